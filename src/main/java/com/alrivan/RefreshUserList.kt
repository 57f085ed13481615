/*
 * Fetches all users from the remote API into Compose state, and always clears the loading flag
 * afterwards, even when the call throws.
 */
package com.alrivan

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.UserResponse
import com.alrivan.data.remote.RetrofitClient

suspend fun refreshUserList(
    userList: MutableState<List<UserResponse>>,
    isLoading: MutableState<Boolean>
) {
    try {
        val res = RetrofitClient.instance.getAllUsers()
        if (res.isSuccessful) {
            // A successful response with no body sets an empty list; an unsuccessful response
            // leaves the previous list in place.
            userList.value = res.body() ?: emptyList()
        }
    } finally {
        isLoading.value = false
    }
}
