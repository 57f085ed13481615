/*
 * Logs in with the entered username and password, passing the response body to the caller's
 * callback on success and showing a toast otherwise.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.LoginRequest
import com.alrivan.data.model.LoginResponse
import com.alrivan.data.remote.RetrofitClient

internal suspend fun performLogin(
    context: Context,
    username: MutableState<String>,
    password: MutableState<String>,
    onLoginSuccess: (LoginResponse) -> Unit
) {
    try {
        val response = RetrofitClient.instance.login(LoginRequest(username.value, password.value))
        if (response.isSuccessful) {
            // A null body throws here and is caught below as a connection error, as is any
            // exception from the callback.
            onLoginSuccess(response.body()!!)
        } else {
            Toast.makeText(context, "로그인 실패", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "연결 오류", Toast.LENGTH_SHORT).show()
    }
}
