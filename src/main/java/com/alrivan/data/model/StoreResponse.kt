package com.alrivan.data.model

// 가게 전용
data class StoreResponse(
    val id: Long,
    val storeName: String,
    val categoryId: Long,
    val categoryName: String?,
    val addressSi: String,    // 예: 대전시
    val addressDetail: String?, // 예: 서구 둔산동
    val luckyRate: Int,       // 행운지수
    val profileImageUrl: String?,
    val operatingHours: String?,
    val storePhone: String?,
    val regionId: Long,
    val bizNumber: String?,
    val ownerNickname: String?,
    val introText: String?,
    val staffPassword: String?
)
