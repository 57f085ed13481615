package com.alrivan

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alrivan.ui.theme.ALRIVANTheme

/**
 * Entry screen for owners. It reads the store context from the intent extras and forwards it to
 * every child screen opened from the menu.
 */
class OwnerMainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 인텐트로 전달받은 storeId와 userId
        val currentStoreId = intent.getLongExtra("STORE_ID", 0L)
        // A missing STORE_ID or USER_ID extra yields 0L, which is passed on unchanged to the
        // dashboard and to child screens.
        val currentUserId = intent.getLongExtra("USER_ID", 0L)
        // The fallback name is used when STORE_NAME is absent or null.
        val initialStoreName = intent.getStringExtra("STORE_NAME") ?: "우리 매장"

        setContent {
            // ✅ 라이트 모드 고정, 동적 색상 미사용
            ALRIVANTheme(darkTheme = false, dynamicColor = false) {
                // ✅ Surface로 전체 배경색 지정
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFF8FAFC)
                ) {
                    // On logout, AUTH_PREFS is cleared before AuthActivity starts, so the login
                    // screen starts with no stored login data.
                    OwnerDashboardScreen(
                        storeId = currentStoreId,
                        userId = currentUserId,
                        storeName = initialStoreName,
                        onLogout = {
                            // 1. 로컬 저장 로그인 정보 삭제
                            val sharedPref = getSharedPreferences("AUTH_PREFS", MODE_PRIVATE)
                            sharedPref.edit().clear().apply()

                            // 2. 로그인 화면으로 복귀
                            val intent = android.content.Intent(this, AuthActivity::class.java)
                            // 이전 스택을 모두 지우고 새로운 태스크로 시작
                            intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()

                            Toast.makeText(this, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show()
                        },
                        onMenuClick = { menuTitle ->
                            // ✅ 메뉴 타이틀에 따라 적절한 자식 화면으로 이동 (해당 없는 항목은 무시)
                            val targetActivity: Class<*>? = when (menuTitle) {
                                "상품 관리" -> PrizeManagementActivity::class.java
                                "QR 관리" -> QRManagementActivity::class.java
                                "당첨 확률" -> ProbabilityManagementActivity::class.java
                                "통계/분석" -> StatisticsActivity::class.java
                                "매장 설정" -> StoreSettingActivity::class.java
                                "공지/알림" -> NoticeManagementActivity::class.java
                                else -> null
                            }

                            if (targetActivity != null) {
                                // Only the six exact titles above reach here. Any other title
                                // opens nothing.
                                val intent = android.content.Intent(this, targetActivity).apply {
                                    // ✅ 다음 화면에서도 storeId, userId, storeName을 쓸 수 있도록 전달
                                    putExtra("STORE_ID", currentStoreId)
                                    putExtra("USER_ID", currentUserId)
                                    // This forwards the intent's name, not any name the dashboard
                                    // loads later from the server.
                                    putExtra("STORE_NAME", initialStoreName)
                                }
                                // This activity is not finished here, so Back from the child
                                // returns to the dashboard.
                                startActivity(intent)
                            }
                        }
                    )
                }
            }
        }
    }
}
