/*
 * Holds a prize's name and type, both as non-null strings.
 */
package com.alrivan.data.model

data class RewardItemResponse(
    val prizeName: String,
    val prizeType: String
)
