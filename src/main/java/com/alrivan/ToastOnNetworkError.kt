package com.alrivan

import android.content.Context
import android.widget.Toast
import java.io.IOException

// 네트워크 단계를 실행하고, 연결이 끊겨 던져진 오류는 앱을 멈추는 대신 알림으로 보여줌
suspend fun toastOnNetworkError(context: Context, step: suspend () -> Unit) {
    try {
        step()
    } catch (e: IOException) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
