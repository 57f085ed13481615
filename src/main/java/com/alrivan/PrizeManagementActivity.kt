/*
 * Hosts the prize management Compose screen for one store: it reads the store ID from the
 * launching intent, then sets themed full-screen content and lets the screen's back action close
 * this activity.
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

class PrizeManagementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a STORE_ID extra this falls back to 0L.
        val storeId = intent.getLongExtra("STORE_ID", 0L)

        setContent {
            ALRIVANTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    // The back callback calls finish(), ending this activity.
                    PrizeManagementScreen(
                        storeId = storeId,
                        onBack = { finish() }
                    )
                }
            }
        }
    }
}
