/*
 * Fetches the stores for a province and city pair into stores. A successful response with no body
 * becomes an empty list, so callers can tell "searched, none found" apart from null, "not searched
 * yet". Failures show a toast and keep the old value.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient

// 선택한 시/도, 시/군/구의 매장 목록을 불러옴
suspend fun searchRegionStores(
    context: Context,
    addressDo: String,
    addressSi: String,
    stores: MutableState<List<StoreResponse>?>
) {
    try {
        val res = RetrofitClient.instance.searchStores(addressDo, addressSi)
        if (res.isSuccessful) stores.value = res.body() ?: emptyList()
        else Toast.makeText(context, "매장 검색 실패", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
