/*
 * Shows the owner's store-selection screen for one user id and routes from it to three other
 * activities. onCreate reads USER_ID once, and every click handler captures that same value, so
 * the my-page and store intents both carry it. The top bar has a my-page button and a logout
 * button. StoreSelectScreen fills the padded body and reports a chosen store's id and name back
 * through onStoreClick, which opens MainActivity.
 */
package com.alrivan

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alrivan.ui.theme.ALRIVANTheme
import com.alrivan.ui.theme.PastelGray

class StoreSelectActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent has no USER_ID extra this falls back to 1L, and that value is then
        // passed on to MyPageActivity, StoreSelectScreen and MainActivity.
        val userId = intent.getLongExtra("USER_ID", 1L)

        setContent {
            ALRIVANTheme {
                // ✅ Scaffold로 상단바와 배경색 구성
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text("사장님 페이지") },
                            actions = {
                                // ✅ 마이페이지로 이동하는 버튼
                                IconButton(onClick = {
                                    val intent = Intent(this@StoreSelectActivity, MyPageActivity::class.java)
                                    intent.putExtra("USER_ID", userId)
                                    startActivity(intent)
                                }) {
                                    Icon(Icons.Default.Person, contentDescription = "마이페이지")
                                }

                                // 로그아웃 버튼
                                IconButton(onClick = {
                                    val sharedPref = getSharedPreferences("AUTH_PREFS", MODE_PRIVATE)
                                    sharedPref.edit().clear().apply()
                                    val intent = Intent(this@StoreSelectActivity, AuthActivity::class.java).apply {
                                        // Clearing AUTH_PREFS before launching AuthActivity drops
                                        // the stored login. NEW_TASK with CLEAR_TASK then empties
                                        // the whole task, so Back cannot return to this or earlier
                                        // screens, and finish() ends this activity right away.
                                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    }
                                    startActivity(intent)
                                    finish()
                                    Toast.makeText(this@StoreSelectActivity, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()
                                }) {
                                    Icon(Icons.AutoMirrored.Filled.ExitToApp, contentDescription = "로그아웃")
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = Color.White
                            )
                        )
                    },
                    containerColor = PastelGray
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // StoreSelectScreen gets the user id and calls back with the tapped
                        // store's id and name. This activity is not finished there, so Back from
                        // MainActivity returns to the store list.
                        StoreSelectScreen(
                            userId = userId,
                            onStoreClick = { storeId, storeName ->
                                val intent = Intent(this@StoreSelectActivity, MainActivity::class.java)
                                intent.putExtra("USER_ID", userId)
                                intent.putExtra("STORE_ID", storeId)
                                intent.putExtra("STORE_NAME", storeName)
                                startActivity(intent)
                            }
                        )
                    }
                }
            }
        }
    }
}
