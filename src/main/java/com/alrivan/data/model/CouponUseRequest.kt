package com.alrivan.data.model

// 쿠폰 사용 요청용
data class CouponUseRequest(
    val couponId: Long,          // 대상 쿠폰 ID
    val staffPassword: String
)
