package com.alrivan

/**
 * [HourlyVisit] - 시간대별 방문자 데이터   /   hour=시간대  count=방문자 수
 */
data class HourlyVisit(val hour: String, val count: Int)
