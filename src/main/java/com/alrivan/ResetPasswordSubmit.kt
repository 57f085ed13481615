/*
 * Runs a two-step password reset: step 0 checks the identity fields with the server and moves to
 * step 1, and any other step sends the new password and closes the dialog on success.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.ResetPwRequest
import com.alrivan.data.remote.RetrofitClient

internal suspend fun resetPasswordSubmit(
    context: Context,
    step: MutableState<Int>,
    rId: MutableState<String>,
    rNick: MutableState<String>,
    rPhone: MutableState<String>,
    newPw: MutableState<String>,
    showResetPwDialog: MutableState<Boolean>,
) {
    val api = RetrofitClient.instance
    if (step.value == 0) {
        // The password slot is null because this step only checks identity.
        val res = api.verifyUser(ResetPwRequest(rId.value, rNick.value, rPhone.value, null))
        if (res.isSuccessful && res.body() == true) step.value = 1
        else Toast.makeText(context, "인증 실패", Toast.LENGTH_SHORT).show()
    } else {
        val res = api.resetPassword(ResetPwRequest(rId.value, rNick.value, rPhone.value, newPw.value))
        // On failure nothing is shown and the dialog stays open, and exceptions are not caught in
        // either step.
        if (res.isSuccessful) {
            Toast.makeText(context, "비밀번호 변경 완료!", Toast.LENGTH_SHORT).show()
            showResetPwDialog.value = false
        }
    }
}
