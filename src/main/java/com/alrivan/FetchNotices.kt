package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.NoticeResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 매장의 공지사항 목록을 불러옴
fun fetchNotices(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    storeId: Long,
    noticeList: MutableState<List<NoticeResponse>>
) {
    scope.launch {
        isLoading.value = true
        try {
            val res = RetrofitClient.instance.getNotices(storeId)
            if (res.isSuccessful) noticeList.value = res.body() ?: emptyList()
        } catch (e: Exception) {
            Log.e("NOTICE_FETCH", e.message.toString())
        } finally {
            isLoading.value = false
        }
    }
}
