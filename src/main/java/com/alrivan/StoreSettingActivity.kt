package com.alrivan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alrivan.ui.theme.ALRIVANTheme

/**
 * Reads no state of its own; the screen gets everything through intent extras.
 */
class StoreSettingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ✅ Intent에서 전달받은 storeId, userId, targetScreen을 추출 (기본값 설정)
        val storeId = intent.getLongExtra("STORE_ID", 0L)
        // Missing STORE_ID, USER_ID or TARGET_SCREEN extras become 0 and are passed on without any
        // check.
        val userId = intent.getLongExtra("USER_ID", 0L)
        val targetScreen = intent.getIntExtra("TARGET_SCREEN", 0)

        setContent {
            ALRIVANTheme {
                // The screen's back action finishes this activity, returning to whatever launched
                // it.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFF1F5F9)
                ) {
                    // ✅ 화면 진입 시 전달받은 파라미터들을 그대로 Composable 함수에 전달
                    StoreSettingScreen(
                        storeId = storeId,
                        userId = userId,
                        targetScreen = targetScreen,
                        onBack = { finish() }
                    )
                }
            }
        }
    }
}
