/*
 * Sends the current and new passwords held in two Compose states to the server for one user and
 * reports the outcome in a short toast.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.remote.RetrofitClient

suspend fun changePassword(
    userId: Long,
    context: Context,
    onComplete: () -> Unit,
    currentPw: MutableState<String>,
    newPw: MutableState<String>
) {
    val res = RetrofitClient.instance.updatePassword(
        userId,
        mapOf("currentPassword" to currentPw.value, "newPassword" to newPw.value)
    )
    if (res.isSuccessful) {
        Toast.makeText(context, "변경 완료!", Toast.LENGTH_SHORT).show()
        // Runs only after a successful response, once the toast is shown.
        onComplete()
    } else {
        Toast.makeText(context, "현재 비밀번호가 틀렸습니다.", Toast.LENGTH_SHORT).show()
    }
}
