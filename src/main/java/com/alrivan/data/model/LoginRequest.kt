package com.alrivan.data.model

// 로그인 요청
data class LoginRequest(
    val username: String,
    val password: String
)
