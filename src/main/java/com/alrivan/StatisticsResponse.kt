package com.alrivan

// APIレスポンス
data class StatisticsResponse(
    val customerCount: Int,
    val totalStamps: Int,
    val jackpotCount: Int,
    val customerGrowth: String,
    val stampGrowth: String,
    val jackpotGrowth: String,
    val prizeDistributions: List<PrizeDistribution>,
    val hourlyVisits: List<HourlyVisit>,
    val dayVisits: List<DayVisit>
)
