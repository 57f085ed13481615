/*
 * Saves a new region id and address detail by sending a StoreInfo that copies every other field
 * from storeData. On success it calls refreshStoreData and sets currentSubScreen to 0.
 */
package com.alrivan

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreInfo
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient

import kotlinx.coroutines.CoroutineScope

internal suspend fun updateStoreRegionDetail(
    regId: Long,
    detail: String,
    storeId: Long,
    storeData: MutableState<StoreResponse?>,
    scope: CoroutineScope,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>,
    currentSubScreen: MutableIntState
) {
    // regId and detail take the region and address-detail positions. introText is passed through
    // unchanged, so it may be null.
    val req = StoreInfo(
        storeData.value?.storeName ?: "",
        storeData.value?.categoryId ?: 0L,
        regId,
        storeData.value?.bizNumber ?: "",
        detail,
        storeData.value?.storePhone ?: "",
        storeData.value?.operatingHours ?: "",
        null, storeData.value?.introText,
        storeData.value?.staffPassword ?: "1234"
    )
    val res = RetrofitClient.instance.updateStoreDetail(storeId, req)
    // No toast is shown here, even on success. A failed response leaves storeData and
    // currentSubScreen untouched.
    if (res.isSuccessful) {
        refreshStoreData(scope, storeId, storeData, regionList, categoryList)
        currentSubScreen.intValue = 0
    }
}
