/*
 * Sends the chosen index to the confirm-stamp call, along with the win index, added count and
 * prize name from the earlier scan result. On success it stores the reply, switches the game to
 * "REVEALED" and opens the result dialog 1200 ms later. The loading flag stays raised for the
 * whole call.
 */
package com.alrivan

import androidx.compose.runtime.MutableState
import com.alrivan.data.model.ScanConfirmRequest
import com.alrivan.data.model.ScanResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.delay

suspend fun confirmStampAndReveal(
    userId: Long,
    storeId: Long,
    index: Int,
    isLoading: MutableState<Boolean>,
    scanResult: MutableState<ScanResponse?>,
    confirmResult: MutableState<ScanResponse?>,
    gameState: MutableState<String>,
    showResultDialog: MutableState<Boolean>
) {
    try {
        isLoading.value = true
        // scanResult must already hold a value; if it is null this throws before any request, and
        // finally still clears the loading flag.
        val req = ScanConfirmRequest(
            userId,
            storeId,
            index,
            scanResult.value!!.winIndex,
            scanResult.value!!.addedCount,
            scanResult.value!!.prizeName
        )
        val res = RetrofitClient.instance.confirmStamp(req)
        // On an unsuccessful response only the loading flag changes.
        if (res.isSuccessful) {
            confirmResult.value = res.body()
            gameState.value = "REVEALED"
            delay(1200)
            showResultDialog.value = true
        }
    } finally {
        isLoading.value = false
    }
}
