/*
 * Posts the user, store and scanned token to scanStamp. On success it stores the body in
 * scanResult and sets gameState to "READY". Otherwise it only shows a toast and leaves both states
 * unchanged.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.ScanRequest
import com.alrivan.data.model.ScanResponse
import com.alrivan.data.remote.RetrofitClient

// 스캔한 매장 QR 토큰을 보내 행운 상자 추첨 결과를 받음
suspend fun scanStoreQr(
    context: Context,
    userId: Long,
    storeId: Long,
    token: String,
    scanResult: MutableState<ScanResponse?>,
    gameState: MutableState<String>
) {
    try {
        val res = RetrofitClient.instance.scanStamp(ScanRequest(userId, storeId, token))
        if (res.isSuccessful) {
            // The body is stored as it is, even when it is null.
            scanResult.value = res.body()
            gameState.value = "READY"
        } else {
            Toast.makeText(context, "유효하지 않은 QR입니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
