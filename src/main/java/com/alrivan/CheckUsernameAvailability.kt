/*
 * Asks the server whether a username is free and sets the caller's checked flag only on a true
 * answer, showing a toast and toggling a busy flag around the request.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.remote.RetrofitClient

internal suspend fun checkUsernameAvailability(
    context: Context,
    isCheckingUsername: MutableState<Boolean>,
    username: MutableState<String>,
    isUsernameChecked: MutableState<Boolean>,
) {
    isCheckingUsername.value = true
    try {
        val response = RetrofitClient.instance.checkUsername(username.value)
        // A non-2xx response, a null body or false all count as taken.
        if (response.isSuccessful && response.body() == true) {
            // Only ever set to true here, never reset on a later failure.
            isUsernameChecked.value = true
            Toast.makeText(context, "사용 가능한 아이디입니다.", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "이미 사용 중인 아이디입니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    } finally {
        isCheckingUsername.value = false
    }
}
