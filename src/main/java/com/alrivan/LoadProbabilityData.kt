package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.PrizeResponse
import com.alrivan.data.remote.RetrofitClient

// 매장의 당첨 확률과 경품 목록을 불러옴
suspend fun loadProbabilityData(storeId: Long, luckyRate: MutableState<String>, prizes: MutableState<List<PrizeResponse>>) {
    try {
        RetrofitClient.instance.getStoreDetail(storeId).body()?.let { luckyRate.value = it.luckyRate.toString() }
        RetrofitClient.instance.getPrizes(storeId).body()?.let { prizes.value = it }
    } catch (e: Exception) {
        Log.e("PROBABILITY_LOAD", e.message.toString())
    }
}
