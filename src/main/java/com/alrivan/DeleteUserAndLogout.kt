/*
 * Asks the server to delete the account; only a successful response shows a long toast and then
 * calls performLogout.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import com.alrivan.data.remote.RetrofitClient

// 회원탈퇴 요청 후 성공하면 로그아웃 처리
internal suspend fun deleteUserAndLogout(
    userId: Long,
    context: Context,
    performLogout: () -> Unit
) {
    try {
        val res = RetrofitClient.instance.deleteUser(userId)
        if (res.isSuccessful) {
            Toast.makeText(context, "회원탈퇴가 완료되었습니다.", Toast.LENGTH_LONG).show()
            performLogout()
        }
    } catch (e: Exception) {
        // Any exception from the call lands here with a short toast, and no logout happens.
        Toast.makeText(context, "연결 오류", Toast.LENGTH_SHORT).show()
    }
}
