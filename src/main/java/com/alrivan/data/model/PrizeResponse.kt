package com.alrivan.data.model

// 경품 정보 응답
data class PrizeResponse(
    val id: Long,
    val prizeName: String,
    val prizeType: String,
    val itemRate: Int,
    val addedCount: Int,
    val description: String
) {
    // addedCount의 별칭
    val requiredStamps: Int get() = addedCount
}
