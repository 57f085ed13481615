/*
 * Holds a result type, prize name, added and current counts, winning index and a nullable reward
 * name.
 */
package com.alrivan.data.model

data class ScanResponse(
    val resultType: String,
    val prizeName: String,
    val addedCount: Int,
    val currentCount: Int,
    val winIndex: Int,
    val rewardName: String?
)
