/*
 * Hosts the notice management screen for one store: it reads the store ID from the launching
 * intent and shows NoticeManagementScreen inside a full-screen gray Surface in the app theme,
 * finishing the activity when back is pressed.
 */
package com.alrivan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.alrivan.ui.theme.ALRIVANTheme
import com.alrivan.ui.theme.BackgroundGray

class NoticeManagementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 어떤 매장의 공지사항인지 알기 위해 storeId를 받습니다.
        val storeId = intent.getLongExtra("STORE_ID", 0L)

        // A missing STORE_ID extra yields 0, which the screen receives as-is.
        setContent {
            ALRIVANTheme {
                // The Surface fills the window so any area the screen leaves undrawn still shows
                // BackgroundGray.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    // 뒤로가기 버튼 누르면 이 액티비티 종료(finish)
                    NoticeManagementScreen(
                        storeId = storeId,
                        onBackClick = { finish() }
                    )
                }
            }
        }
    }
}
