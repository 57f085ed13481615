/*
 * Holds a store's details as an immutable value; profileImageUrl and introText default to null,
 * but staffPassword, though nullable, has no default and must be passed.
 */
package com.alrivan.data.model

data class StoreInfo(
    val storeName: String,
    val categoryId: Long,
    val regionId: Long,
    val bizNumber: String,
    val addressDetail: String,
    val storePhone: String,
    val operatingHours: String,
    val profileImageUrl: String? = null,
    val introText: String? = null,
    val staffPassword: String?
)
