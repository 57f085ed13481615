package com.alrivan

import android.app.Activity
import android.content.Context
import android.content.Intent

// 로컬 로그인 정보를 지우고 로그인 화면을 새 태스크로 엶
fun logoutToAuth(context: Context) {
    context.getSharedPreferences("AUTH_PREFS", Context.MODE_PRIVATE).edit().clear().apply()
    context.startActivity(Intent(context, AuthActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    })
    (context as? Activity)?.finish()
}
