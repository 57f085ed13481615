/*
 * Builds a full StoreInfo from the edited name, category, business number, phone and hours plus
 * values copied from storeData, and sends it with updateStoreDetail. On success it shows a toast,
 * calls refreshStoreData with the shared store, region and category states, and then sets
 * currentSubScreen to 0.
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

internal suspend fun updateStoreBasicInfo(
    name: String,
    catId: Long,
    bizNum: String,
    phone: String,
    hours: String,
    storeId: Long,
    context: Context,
    storeData: MutableState<StoreResponse?>,
    scope: CoroutineScope,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>,
    currentSubScreen: MutableIntState
) {
    // Fields not edited on this screen are carried over from the loaded store data
    val req = StoreInfo(
        name, catId,
        storeData.value?.regionId ?: 0L,
        bizNum,
        storeData.value?.addressDetail ?: "",
        phone, hours, null,
        storeData.value?.introText,
        storeData.value?.staffPassword ?: "1234"
    )
    // The whole record is sent. If storeData holds null, the fallbacks seen above (for example
    // region 0) are submitted as real values.
    val res = RetrofitClient.instance.updateStoreDetail(storeId, req)
    // A failed response is ignored: no toast, no refresh, and the sub-screen stays where it is.
    if (res.isSuccessful) {
        Toast.makeText(context, "매장 정보가 수정되었습니다.", Toast.LENGTH_SHORT).show()
        refreshStoreData(scope, storeId, storeData, regionList, categoryList)
        currentSubScreen.intValue = 0
    }
}
