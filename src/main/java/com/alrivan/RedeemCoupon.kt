/*
 * Sends a coupon id and the staff password to useCoupon. Only a successful response shows the
 * success toast and calls onUsed. Any other status is reported as a wrong password, and an
 * exception shows a network-error toast.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import com.alrivan.data.model.CouponUseRequest
import com.alrivan.data.remote.RetrofitClient

// 직원이 매장 비밀번호를 입력해 쿠폰을 사용 처리
suspend fun redeemCoupon(context: Context, couponId: Long, staffPassword: String, onUsed: () -> Unit) {
    try {
        val res = RetrofitClient.instance.useCoupon(CouponUseRequest(couponId, staffPassword))
        if (res.isSuccessful) {
            Toast.makeText(context, "쿠폰이 사용되었습니다.", Toast.LENGTH_SHORT).show()
            onUsed()
        } else {
            Toast.makeText(context, "직원 비밀번호가 틀렸습니다.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
