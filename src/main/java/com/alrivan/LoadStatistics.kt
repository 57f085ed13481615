package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.remote.RetrofitClient

// 선택한 기간의 매장 통계를 불러옴
suspend fun loadStatistics(context: Context, storeId: Long, period: String, stats: MutableState<StatisticsResponse?>) {
    try {
        val res = RetrofitClient.instance.getStoreStatistics(storeId, period)
        if (res.isSuccessful) stats.value = res.body()
        else Toast.makeText(context, "통계를 불러오지 못했습니다.", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
