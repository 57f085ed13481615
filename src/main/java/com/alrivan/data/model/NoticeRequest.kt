package com.alrivan.data.model

// 공지사항 등록/수정 요청
data class NoticeRequest(
    val title: String,
    val content: String
)
