package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope

// [1] 매장 비밀번호 변경
suspend fun changeStaffPassword(
    newStaffPw: String,
    storeId: Long,
    context: Context,
    scope: CoroutineScope,
    storeData: MutableState<StoreResponse?>,
    regionList: MutableState<List<RegionResponse>?>,
    categoryList: MutableState<List<CategoryResponse>?>,
    currentSubScreen: MutableIntState
) {
    try {
        // [2] 매장 비밀번호 수정 API 호출
        val body = mapOf("staffPassword" to newStaffPw)
        val res = RetrofitClient.instance.updateStaffPassword(storeId, body)

        // isSuccessful is true only for 2xx statuses. Other codes do not throw and land in the
        // else branch.
        if (res.isSuccessful) {
            // Only on success is the store data refreshed and the view sent back to settings main
            // (sub screen 0). On failure the user stays here to retry.
            Toast.makeText(context, "매장 비밀번호 변경 완료", Toast.LENGTH_SHORT).show()
            // [3] 최신 정보 다시 가져오기
            refreshData(scope, storeId, storeData, regionList, categoryList)
            // [4] 설정 메인으로 돌아가기
            currentSubScreen.intValue = 0
        } else {
            Toast.makeText(context, "변경 실패", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Any thrown exception, such as a failed connection, ends here, leaving stored data and
        // the current screen unchanged.
        Toast.makeText(context, "네트워크 오류", Toast.LENGTH_SHORT).show()
    }
}
