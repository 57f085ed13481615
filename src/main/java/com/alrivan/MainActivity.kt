/*
 * Reads a user ID, store ID and store name from the launching intent and renders LuckyStampApp
 * with them inside the app theme.
 */
package com.alrivan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.alrivan.ui.theme.ALRIVANTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 인텐트로 전달받은 데이터를 수신합니다. (기본값 1L 설정)
        val receivedUserId = intent.getLongExtra("USER_ID", 1L)
        val receivedStoreId = intent.getLongExtra("STORE_ID", 1L)
        // A missing or null STORE_NAME extra falls back to a fixed default name, so LuckyStampApp
        // always gets a non-null name.
        val receivedStoreName = intent.getStringExtra("STORE_NAME") ?: "스탬픽 (Stampick)"

        setContent {
            ALRIVANTheme {
                LuckyStampApp(
                    userId = receivedUserId,
                    storeId = receivedStoreId,
                    storeName = receivedStoreName
                )
            }
        }
    }
}
