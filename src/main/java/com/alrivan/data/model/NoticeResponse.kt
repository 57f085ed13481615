/*
 * Holds one notice item; Gson maps each JSON key to its matching property through @SerializedName,
 * and createdAt stays a raw String.
 */
package com.alrivan.data.model

import com.google.gson.annotations.SerializedName

data class NoticeResponse(
    @SerializedName("id") val id: Long,                 // 공지사항 ID
    @SerializedName("title") val title: String,         // 제목
    @SerializedName("content") val content: String,     // 내용
    @SerializedName("createdAt") val createdAt: String  // 작성일
)
