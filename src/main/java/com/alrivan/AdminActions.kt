package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.model.UserResponse
import com.alrivan.data.remote.RetrofitClient

// 회원의 활성 상태를 바꾸고 목록을 다시 불러옴
suspend fun toggleUserStatus(context: Context, user: UserResponse, userList: MutableState<List<UserResponse>>, isLoading: MutableState<Boolean>) {
    try {
        val res = RetrofitClient.instance.updateUserStatus(user.userId, if (user.active == "Y") "N" else "Y")
        if (!res.isSuccessful) Toast.makeText(context, "상태 변경 실패", Toast.LENGTH_SHORT).show()
        refreshUserList(userList, isLoading)
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}

// 회원 비밀번호를 임시 비밀번호로 초기화하고 그 값을 돌려줌
suspend fun resetUserPasswordTemp(context: Context, userId: Long): String? {
    try {
        val res = RetrofitClient.instance.resetUserPassword(userId)
        if (res.isSuccessful) return res.body()?.values?.firstOrNull()
        Toast.makeText(context, "초기화 실패", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
    return null
}

// 이름으로 매장을 검색
suspend fun searchStoresForAdmin(context: Context, query: String, stores: MutableState<List<StoreResponse>?>) {
    try {
        val res = RetrofitClient.instance.searchStoresByName(query)
        if (res.isSuccessful) stores.value = res.body() ?: emptyList()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}

// 최근 몇 개월의 가입 요약을 불러옴
suspend fun loadAdminSummary(context: Context, months: Int, summary: MutableState<Map<String, Any>?>) {
    try {
        val res = RetrofitClient.instance.getAdminSummary(months)
        if (res.isSuccessful) summary.value = res.body()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
