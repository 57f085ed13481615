/*
 * Bundles a user's nickname and phone; password may be omitted and is then null.
 */
package com.alrivan.data.model

data class UserRequest(
    val nickname: String,
    val phone: String,
    val password: String? = null
)
