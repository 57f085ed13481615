package com.alrivan.data.model

// 대시보드 요약 정보
data class DashboardSummary(
    val todayCount: Long,
    val diffCount: Int,
    val newUserCount: Int
)
