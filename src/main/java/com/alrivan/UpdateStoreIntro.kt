/*
 * Saves only the store's intro text. Every other StoreInfo field is copied from storeData and the
 * request goes to updateStoreDetail. A successful response leads to a toast, a refreshStoreData
 * call and a return of currentSubScreen to 0.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreInfo
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient

import kotlinx.coroutines.CoroutineScope

internal suspend fun updateStoreIntro(
    intro: String,
    storeId: Long,
    context: Context,
    storeData: MutableState<StoreResponse?>,
    scope: CoroutineScope,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>,
    currentSubScreen: MutableIntState
) {
    // Each copied field needs a fallback because storeData may hold null. In that case name,
    // number, address, phone and hours fall back to empty text, and category and region fall back
    // to 0.
    val req = StoreInfo(
        storeData.value?.storeName ?: "",
        storeData.value?.categoryId ?: 0L,
        storeData.value?.regionId ?: 0L,
        storeData.value?.bizNumber ?: "",
        storeData.value?.addressDetail ?: "",
        storeData.value?.storePhone ?: "",
        storeData.value?.operatingHours ?: "",
        null, intro,
        storeData.value?.staffPassword ?: "1234"
    )
    val res = RetrofitClient.instance.updateStoreDetail(storeId, req)
    // On failure nothing is shown and the sub-screen does not change.
    if (res.isSuccessful) {
        Toast.makeText(context, "문구 저장 완료", Toast.LENGTH_SHORT).show()
        refreshStoreData(scope, storeId, storeData, regionList, categoryList)
        currentSubScreen.intValue = 0
    }
}
