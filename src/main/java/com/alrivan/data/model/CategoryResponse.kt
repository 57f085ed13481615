package com.alrivan.data.model

// 업종 조회 응답
data class CategoryResponse(
    val id: Long,
    val name: String
)
