/*
 * Uploads an image picked by URI as the store's image and, when the server accepts it, refreshes
 * the store, region and category states.
 */
package com.alrivan

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.remote.RetrofitClient

import kotlinx.coroutines.CoroutineScope

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

suspend fun uploadStoreImage(
    context: Context,
    uri: Uri,
    storeId: Long,
    scope: CoroutineScope,
    storeData: MutableState<StoreResponse?>,
    regionList: MutableState<List<RegionResponse>>,
    categoryList: MutableState<List<CategoryResponse>>
) {
    // uriToFile turns the URI into a file so that it can become the request body.
    val file = uriToFile(context, uri)
    // Wraps the file as form field image, with its own name and the type image/jpeg.
    val body = MultipartBody.Part.createFormData("image", file.name, file.asRequestBody("image/jpeg".toMediaTypeOrNull()))
    val res = RetrofitClient.instance.uploadProfileImage(storeId, body)
    // A failed upload is dropped without a message.
    if (res.isSuccessful) refreshStoreData(scope, storeId, storeData, regionList, categoryList)
}
