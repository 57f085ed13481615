package com.alrivan

/**
 * [DayVisit] - 요일별 방문자 데이터   /   day=요일   count=방문자 수
 */
data class DayVisit(val day: String, val count: Int)
