/*
 * Carries prize fields sent for one store, identified by storeId.
 */
package com.alrivan.data.model

data class PrizeRequest(
    val prizeName: String,
    val prizeType: String,
    val itemRate: Int,
    val addedCount: Int,
    val description: String,
    val storeId: Long
)
