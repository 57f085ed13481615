/*
 * Copies the server's stamp count for a user and store into a Compose int state; an unsuccessful
 * response leaves it unchanged, a null body sets 0, and exceptions are only logged.
 */
package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableIntState
import com.alrivan.data.remote.RetrofitClient

// 서버의 현재 스탬프 개수를 카드에 반영
suspend fun syncStampCount(userId: Long, storeId: Long, displayCount: MutableIntState) {
    try {
        val res = RetrofitClient.instance.getStampCount(userId, storeId)
        if (res.isSuccessful) displayCount.intValue = res.body() ?: 0
    } catch (e: Exception) {
        Log.e("STAMP_SYNC", e.message.toString())
    }
}
