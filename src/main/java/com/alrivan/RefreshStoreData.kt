/*
 * Reloads the store detail, regions and categories one after another inside a coroutine launched
 * on the given scope, so the call itself returns at once.
 */
package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 매장 정보, 지역 목록, 업종 목록을 다시 불러옴
fun refreshStoreData(
    scope: CoroutineScope,
    storeId: Long,
    storeData: MutableState<StoreResponse?>,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>
) {
    scope.launch {
        try {
            val api = RetrofitClient.instance
            val store = api.getStoreDetail(storeId)
            // An unsuccessful response leaves the previous value in place, while a successful
            // response with no body sets storeData to null.
            if (store.isSuccessful) storeData.value = store.body()
            val regions = api.getRegions()
            if (regions.isSuccessful) regionList.value = regions.body() ?: emptyList()
            val categories = api.getCategories()
            if (categories.isSuccessful) categoryList.value = categories.body() ?: emptyList()
        } catch (e: Exception) {
            // An exception from any of the calls skips the requests that remain, so their states
            // keep their old values.
            Log.e("STORE_REFRESH", e.message.toString())
        }
    }
}
