/*
 * Shows one store's statistics: reads the store id from the launching intent, then displays the
 * statistics screen full-size on a gray themed surface.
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

class StatisticsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no "STORE_ID" extra, storeId is 0 and the screen still opens.
        val storeId = intent.getLongExtra("STORE_ID", 0L)

        setContent {
            ALRIVANTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    // Going back finishes this activity.
                    StatisticsScreen(
                        storeId = storeId,
                        onNavigateBack = { finish() }
                    )
                }
            }
        }
    }
}
