/*
 * Carries user and store ids, selected and winning indexes, bonus count and an optional prize
 * name.
 */
package com.alrivan.data.model

data class ScanConfirmRequest(
    val userId: Long,
    val storeId: Long,
    val selectedIndex: Int,
    val winIndex: Int,
    val bonusCount: Int,
    val prizeName: String?
)
