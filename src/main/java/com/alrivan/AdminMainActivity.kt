/*
 * Hosts the admin home screen, passing it the user id read from the launching intent.
 */
package com.alrivan

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.alrivan.ui.theme.ALRIVANTheme

class AdminMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Yields 0 when the launching intent carries no USER_ID extra.
        val adminId = intent.getLongExtra("USER_ID", 0L)

        setContent {
            ALRIVANTheme {
                AdminMainScreen(adminId)
            }
        }
    }
}
