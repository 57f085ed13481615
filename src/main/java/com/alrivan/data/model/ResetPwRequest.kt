package com.alrivan.data.model

/** 비밀번호 재설정 요청 */
data class ResetPwRequest(
    val username: String,
    val nickname: String,
    val phone: String,
    val newPassword: String? = null // 비밀번호 재설정 시 필요
)
