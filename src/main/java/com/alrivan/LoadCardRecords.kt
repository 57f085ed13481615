package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.CouponResponse
import com.alrivan.data.model.RewardItemResponse
import com.alrivan.data.model.StampLogResponse
import com.alrivan.data.remote.RetrofitClient

// 내 쿠폰, 적립 내역, 매장 보상 목록을 불러옴
suspend fun loadCardRecords(
    userId: Long,
    storeId: Long,
    coupons: MutableState<List<CouponResponse>>,
    history: MutableState<List<StampLogResponse>>,
    rewards: MutableState<List<RewardItemResponse>>
) {
    try {
        val api = RetrofitClient.instance
        api.getMyCoupons(userId).body()?.let { coupons.value = it }
        api.getStampHistory(userId).body()?.let { history.value = it }
        api.getStoreRewards(storeId).body()?.let { rewards.value = it }
    } catch (e: Exception) {
        Log.e("CARD_RECORDS", e.message.toString())
    }
}
