package com.alrivan.data.model

/** 아이디 찾기 요청 */
data class FindIdRequest(
    val nickname: String,
    val phone: String,
    val role: String,
    val bizNumber: String? = null // 사업자 번호 (선택)
)
