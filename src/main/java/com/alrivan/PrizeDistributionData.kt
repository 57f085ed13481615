/*
 * Immutable record pairing a prize name and type with a count.
 */
package com.alrivan

data class PrizeDistributionData(
    val prizeName: String,
    val count: Int,
    val prizeType: String
)
