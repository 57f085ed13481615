package com.alrivan

import android.util.Log
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.UserResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 회원 정보를 불러와 화면 상태와 수정 입력칸에 채움
fun loadUserData(
    scope: CoroutineScope,
    userId: Long,
    userInfo: MutableState<UserResponse?>,
    editNickname: MutableState<String>,
    editPhone: MutableState<String>,
    isLoading: MutableState<Boolean>
) {
    scope.launch {
        isLoading.value = true
        try {
            val res = RetrofitClient.instance.getUserInfo(userId)
            val user = res.body()
            if (res.isSuccessful && user != null) {
                userInfo.value = user
                editNickname.value = user.nickname
                editPhone.value = user.phone
            }
        } catch (e: Exception) {
            Log.e("USER_LOAD", e.message.toString())
        } finally {
            isLoading.value = false
        }
    }
}
