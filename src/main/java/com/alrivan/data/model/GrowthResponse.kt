package com.alrivan.data.model

/** 월별 성장 수치 응답 */
data class GrowthResponse(
    val month: String,
    val count: Long
)
