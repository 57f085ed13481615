/*
 * Shows the login screen and, on success, routes to an activity chosen by the returned role
 * string, passing the user id as the USER_ID extra. This activity then finishes, so pressing back
 * does not return to login.
 */
package com.alrivan

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.alrivan.ui.theme.ALRIVANTheme
import com.alrivan.ui.theme.PastelGray

class AuthActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ALRIVANTheme {
                Surface(modifier = Modifier.fillMaxSize(), color = PastelGray) {

                    // 로그인 성공 시 역할에 따라 다음 화면으로 이동
                    AuthScreen(onLoginSuccess = { loginData ->
                        val role = loginData.role

                        val intent = when (role) {
                            "ADMIN" -> {
                                // AdminMainActivity reads this USER_ID extra to build its screen.
                                Intent(this, AdminMainActivity::class.java).apply {
                                    putExtra("USER_ID", loginData.userId)
                                }
                            }
                            "OWNER" -> {
                                Intent(this, OwnerMainActivity::class.java).apply {
                                    putExtra("USER_ID", loginData.userId)
                                    // A null store id is sent as 0 rather than left out.
                                    putExtra("STORE_ID", loginData.storeId ?: 0L)
                                    // The login nickname is passed as the store name.
                                    putExtra("STORE_NAME", loginData.nickname)
                                }
                            }
                            else -> {
                                // Any role other than ADMIN or OWNER, including an unexpected
                                // string, goes to store selection.
                                Intent(this, StoreSelectActivity::class.java).apply {
                                    putExtra("USER_ID", loginData.userId)
                                }
                            }
                        }
                        startActivity(intent)
                        finish()
                    })
                }
            }
        }
    }
}
