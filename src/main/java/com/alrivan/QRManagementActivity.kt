/*
 * Shows the QR management screen for one store, reading both its ID and display name from the
 * launching intent before composing the themed content; the screen's back callback closes the
 * activity.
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

class QRManagementActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0L.
        val storeId = intent.getLongExtra("STORE_ID", 0L)
        // A null from a missing STORE_NAME extra is replaced by a fixed fallback name.
        val storeName = intent.getStringExtra("STORE_NAME") ?: "우리 매장"
        
        setContent {
            ALRIVANTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = BackgroundGray
                ) {
                    QRManagementScreen(
                        storeName = storeName,
                        storeId = storeId,
                        onBackClick = { finish() }
                    )
                }
            }
        }
    }
}
