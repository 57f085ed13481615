/*
 * Holds the fields returned after login; storeId is nullable.
 */
package com.alrivan.data.model

data class LoginResponse(
    val userId: Long,
    val role: String,
    val nickname: String,
    val storeId: Long?
)
