/*
 * Sends the edited nickname and phone number to the server; on success it shows a toast, leaves
 * edit mode and calls loadUserData with the same state holders.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.alrivan.data.model.UserRequest
import com.alrivan.data.model.UserResponse
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.CoroutineScope

// 수정한 닉네임/전화번호를 저장하고 성공하면 정보를 다시 불러옴
internal suspend fun updateUserInfo(
    userId: Long,
    context: Context,
    editNickname: MutableState<String>,
    editPhone: MutableState<String>,
    isEditMode: MutableState<Boolean>,
    scope: CoroutineScope,
    userInfo: MutableState<UserResponse?>,
    isLoading: MutableState<Boolean>
) {
    try {
        // The request takes the edit fields' values at the moment of the call.
        val request = UserRequest(editNickname.value, editPhone.value)
        val res = RetrofitClient.instance.updateUser(userId, request)
        if (res.isSuccessful) {
            Toast.makeText(context, "정보가 수정되었습니다.", Toast.LENGTH_SHORT).show()
            // Edit mode is switched off before the reload is started.
            isEditMode.value = false
            loadUserData(scope, userId, userInfo, editNickname, editPhone, isLoading)
        }
    } catch (e: Exception) {
        // Exceptions only show a short toast; a non-successful response shows nothing and keeps
        // edit mode on.
        Toast.makeText(context, "오류 발생", Toast.LENGTH_SHORT).show()
    }
}
