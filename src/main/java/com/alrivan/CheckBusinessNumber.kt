/*
 * Checks the business number in Compose state with the server, setting a busy flag around the call
 * and storing the outcome in verified and editable flags.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.BizStatusRequest
import com.alrivan.data.remote.RetrofitClient

suspend fun checkBusinessNumber(
    context: Context,
    isCheckingBiz: MutableState<Boolean>,
    bizNumber: MutableState<String>,
    isBizVerified: MutableState<Boolean>,
    isBizEditable: MutableState<Boolean>
) {
    isCheckingBiz.value = true

    try {
        val res = RetrofitClient.instance.checkBizStatus(
            BizStatusRequest(listOf(bizNumber.value))
        )
        // Only the first result is read; a missing body or an empty list gives null, which fails
        // the check below.
        val bizData = res.body()?.data?.getOrNull(0)
        if (res.isSuccessful && bizData?.b_stt_cd == "01") {
            isBizVerified.value = true
            // A verified number is locked against further edits.
            isBizEditable.value = false
            Toast.makeText(context, "사업자 인증 성공!", Toast.LENGTH_SHORT).show()
        } else {
            isBizVerified.value = false
            Toast.makeText(context, "유효하지 않은 사업자 번호입니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (_: Exception) {
        Toast.makeText(context, "네트워크 오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
    } finally {
        // Cleared after success, rejection or an exception alike.
        isCheckingBiz.value = false
    }
}
