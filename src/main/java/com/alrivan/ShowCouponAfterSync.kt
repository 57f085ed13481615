/*
 * Refreshes the count first, then opens the coupon dialog 300 ms later.
 */
package com.alrivan

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showCouponAfterSync(syncCount: suspend () -> Unit, showCouponDialog: MutableState<Boolean>) {
    syncCount()
    delay(300)
    showCouponDialog.value = true
}
