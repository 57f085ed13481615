/*
 * Holds a user's account fields; createdAt, bizNumber and storeName may be omitted and then
 * default to null.
 */
package com.alrivan.data.model

data class UserResponse(
    val userId: Long,
    val username: String,
    val nickname: String,
    val phone: String,
    val role: String,
    val createdAt: String? = null,
    val active: String,

    val bizNumber: String? = null,
    val storeName: String? = null
)
