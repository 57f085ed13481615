/*
 * Opens the store settings screen for one store and holds a helper that changes that store's staff
 * password. StoreSettingActivity copies STORE_ID, USER_ID and TARGET_SCREEN from its intent into
 * StoreSettingScreen and closes itself when the screen calls onBack. changeStaffPassword is a
 * suspend function, so it must run in a coroutine. It sends the new password, reports the outcome
 * with a toast, and on success refreshes the caller's store, region and category states and sets
 * currentSubScreen back to 0.
 */
package com.alrivan

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient
import com.alrivan.ui.theme.ALRIVANTheme
import kotlinx.coroutines.CoroutineScope

class StoreSettingActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ✅ Intent에서 전달받은 storeId, userId, targetScreen을 추출 (기본값 설정)
        val storeId = intent.getLongExtra("STORE_ID", 0L)
        val userId = intent.getLongExtra("USER_ID", 0L)
        val targetScreen = intent.getIntExtra("TARGET_SCREEN", 0)

        setContent {
            ALRIVANTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Color(0xFFF1F5F9)
                ) {
                    // ✅ 화면 진입 시 전달받은 파라미터들을 그대로 Composable 함수에 전달
                    StoreSettingScreen(
                        storeId = storeId,
                        userId = userId,
                        targetScreen = targetScreen,
                        onBack = { finish() }
                    )
                }
            }
        }
    }
}

// 매장 비밀번호 변경
suspend fun changeStaffPassword(
    newStaffPw: String,
    storeId: Long,
    context: Context,
    scope: CoroutineScope,
    storeData: MutableState<StoreResponse?>,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>,
    currentSubScreen: MutableIntState
) {
    try {
        // 매장 비밀번호 수정 API 호출
        val body = mapOf("staffPassword" to newStaffPw)
        // newStaffPw goes out unchanged in a one-entry map under the key staffPassword, addressed
        // by storeId.
        val res = RetrofitClient.instance.updateStaffPassword(storeId, body)

        // isSuccessful covers only 2xx status codes, so any other HTTP reply reaches the else
        // branch rather than the catch and leaves the sub-screen where it was.
        if (res.isSuccessful) {
            Toast.makeText(context, "매장 비밀번호 변경 완료", Toast.LENGTH_SHORT).show()
            // 최신 정보 다시 가져오기
            refreshStoreData(scope, storeId, storeData, regionList, categoryList)
            // 설정 메인으로 돌아가기
            currentSubScreen.intValue = 0
        } else {
            Toast.makeText(context, "변경 실패", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "네트워크 오류", Toast.LENGTH_SHORT).show()
    }
}
