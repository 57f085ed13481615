/*
 * Pairs a success flag with a message that may be null.
 */
package com.alrivan.data.model

data class SimpleResponse(
    val success: Boolean,
    val message: String?
)
