package com.alrivan.data.model

/**
 * 지역명 정보 응답 모델 (시/도 및 시/군/구)
 */
data class RegionResponse(
    val id: Long,
    val addressDo: String,  // 시/도
    val addressSi: String   // 시/군/구
)
