/*
 * Records a store name, an added count and a creation time kept as a string.
 */
package com.alrivan.data.model

data class StampLogResponse(
    val storeName: String,
    val addedCount: Int,
    val createdAt: String
)
