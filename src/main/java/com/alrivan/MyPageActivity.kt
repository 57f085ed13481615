/*
 * Hosts the my-page screen: it reads the user ID from the launching intent and shows MyPageScreen
 * in the app theme, finishing itself on back.
 */
package com.alrivan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.alrivan.ui.theme.ALRIVANTheme

class MyPageActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 넘겨받은 유저의 고유 ID 받기
        val userId = intent.getLongExtra("USER_ID", -1L)

        setContent {
            ALRIVANTheme {
                // Without a USER_ID extra, userId is -1 and is passed on unchanged.
                MyPageScreen(
                    userId = userId,
                    onBackClick = { finish() } // 뒤로가기 시 이 액티비티 종료
                )
            }
        }
    }
}
