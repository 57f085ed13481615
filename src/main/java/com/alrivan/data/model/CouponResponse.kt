/*
 * Holds one coupon record for Gson to fill from JSON; expiry and use times may be null.
 */
package com.alrivan.data.model

import com.google.gson.annotations.SerializedName

/**
 * isUsed maps the JSON key "isUsed" to an Int, not a Boolean.
 */
data class CouponResponse(
    val id: Long,
    val couponName: String,
    val couponType: String,
    val storeName: String,
    val expiredAt: String?,
    @SerializedName("isUsed") val isUsed: Int,
    val createdAt: String,
    val usedAt: String?
)
