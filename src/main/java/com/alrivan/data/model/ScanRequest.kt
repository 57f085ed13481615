/*
 * Bundles user and store ids with a QR token string.
 */
package com.alrivan.data.model

data class ScanRequest(
    val userId: Long,
    val storeId: Long,
    val qrToken: String
)
