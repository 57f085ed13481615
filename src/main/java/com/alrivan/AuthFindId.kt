/*
 * Looks up a username by nickname, phone and role over Retrofit, passing it to onSuccess, or shows
 * a toast on a rejected response or any thrown exception.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import com.alrivan.data.model.FindIdRequest
import com.alrivan.data.remote.RetrofitClient

internal suspend fun requestFindId(
    context: Context,
    findNick: String,
    findPhone: String,
    findRole: String,
    onSuccess: (String) -> Unit
) {
    try {
        val response = RetrofitClient.instance.findUsername(
            FindIdRequest(findNick, findPhone, findRole, null)
        )
        if (response.isSuccessful) {
            // A null body or missing username key still calls onSuccess, with an empty string.
            val foundId = response.body()?.get("username") ?: ""
            onSuccess(foundId)
        } else {
            Toast.makeText(context, "일치하는 정보가 없습니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "통신 오류", Toast.LENGTH_SHORT).show()
    }
}
