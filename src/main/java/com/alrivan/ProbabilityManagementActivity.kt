/*
 * Launches the probability tab screen for a single store, taking the store ID from the intent
 * extras and wrapping the screen in the app theme on a full-size gray surface.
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

class ProbabilityManagementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read on each onCreate; a missing extra gives 0L, which is passed on unchanged.
        val storeId = intent.getLongExtra("STORE_ID", 0L)

        setContent {
            ALRIVANTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    // The back click finishes the activity.
                    ProbabilityTabScreen(
                        storeId = storeId,
                        onBackClick = { finish() }
                    )
                }
            }
        }
    }
}
