/*
 * Fetches one store's detail and today's statistics through the Retrofit client and writes the
 * results into Compose state holders owned by the caller, so the screen recomposes as each value
 * lands. The loading flag is raised before the first request and lowered in finally, however the
 * requests end.
 */
package com.alrivan

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.alrivan.data.remote.RetrofitClient
import java.io.IOException

internal suspend fun loadOwnerDashboard(
    context: Context,
    storeId: Long,
    isLoading: MutableState<Boolean>,
    storeName: MutableState<String>,
    luckyRate: MutableIntState,
    profileImageUrl: MutableState<String?>,
    staffPassword: MutableState<String>,
    showInitialPwdAlert: MutableState<Boolean>,
    todayStats: MutableState<StatisticsResponse?>
) {
    isLoading.value = true
    try {
        val storeResponse = RetrofitClient.instance.getStoreDetail(storeId)
        if (storeResponse.isSuccessful) {
            val data = storeResponse.body()
            if (data != null) {
                storeName.value = data.storeName
                luckyRate.intValue = data.luckyRate
                profileImageUrl.value = data.profileImageUrl
                // A null password from the server becomes "1234", which the check below then
                // treats as the initial password, so the change alert is raised.
                staffPassword.value = data.staffPassword ?: "1234"

                // 초기 비밀번호 그대로면 변경 안내 표시
                if (staffPassword.value == "1234") {
                    // This function only ever sets the flag; the dashboard's dialog callbacks are
                    // what clear it.
                    showInitialPwdAlert.value = true
                }
            }
        }

        // Statistics are still requested when the store response failed or had no body, but not
        // after an exception; a failed statistics response keeps the previous value.
        val statsResponse = RetrofitClient.instance.getStoreStatistics(storeId, "오늘")
        if (statsResponse.isSuccessful) {
            todayStats.value = statsResponse.body()
        }
    } catch (e: Exception) {
        Log.e("DASHBOARD_FETCH", e.message.toString())
        // A lost connection is shown; a cancelled load (the screen paused) is not.
        if (e is IOException) Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    } finally {
        isLoading.value = false
    }
}
