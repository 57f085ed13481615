/*
 * Renames a user on the server and, on success, reloads the store data and sets the sub-screen
 * index to 0; a failed response changes nothing and shows no message.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient

import kotlinx.coroutines.CoroutineScope

suspend fun updateNickname(
    userId: Long,
    newNickname: String,
    context: Context,
    scope: CoroutineScope,
    storeId: Long,
    storeData: MutableState<StoreResponse?>,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>,
    currentSubScreen: MutableIntState
) {
    val res = RetrofitClient.instance.updateUserNickname(userId, newNickname)
    if (res.isSuccessful) {
        Toast.makeText(context, "닉네임 수정 완료", Toast.LENGTH_SHORT).show()
        // Hands the caller's scope and the store, region and category states to refreshStoreData.
        refreshStoreData(scope, storeId, storeData, regionList, categoryList)
        currentSubScreen.intValue = 0
    }
}
