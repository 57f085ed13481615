/*
 * Holds a prize name with its count and type label.
 */
package com.alrivan

data class PrizeDistribution(
    val prizeName: String,
    val count: Int,
    val prizeType: String
)
