/*
 * Collects account fields and a role; store info defaults to null when omitted.
 */
package com.alrivan.data.model

data class SignUpRequest(
    val username: String,
    val password: String,
    val nickname: String,
    val phone: String,
    val role: String,
    val storeInfo: StoreInfo? = null
)
