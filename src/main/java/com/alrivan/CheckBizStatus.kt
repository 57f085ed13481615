/*
 * Sends the business number to the server and sets the caller's verified flag when the first
 * result's status code matches, with a toast either way.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.alrivan.data.model.BizStatusRequest
import com.alrivan.data.remote.RetrofitClient

// 사업자 상태조회 (b_stt_cd == "01"이면 인증)
internal suspend fun checkBizStatus(
    context: Context,
    isCheckingBiz: MutableState<Boolean>,
    bizNumber: MutableState<String>,
    isBizVerified: MutableState<Boolean>,
) {
    // The busy flag is cleared in finally even if the call throws, but exceptions still reach the
    // caller.
    isCheckingBiz.value = true
    try {
        val res = RetrofitClient.instance.checkBizStatus(BizStatusRequest(listOf(bizNumber.value)))
        // A missing body or empty list gives null, so the check fails.
        val data = res.body()?.data?.getOrNull(0)
        if (res.isSuccessful && data?.b_stt_cd == "01") {
            isBizVerified.value = true
            Toast.makeText(context, "인증 성공!", Toast.LENGTH_SHORT).show()
        } else Toast.makeText(context, "유효하지 않은 번호", Toast.LENGTH_SHORT).show()
    } finally { isCheckingBiz.value = false }
}
