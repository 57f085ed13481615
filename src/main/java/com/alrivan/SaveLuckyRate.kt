/*
 * Checks the typed rate before sending it to updateLuckyRate and reports every outcome with a
 * toast.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import com.alrivan.data.remote.RetrofitClient

// 당첨 확률(0~100%)을 저장
suspend fun saveLuckyRate(context: Context, storeId: Long, rateText: String) {
    // Text such as "abc", "101" or "-1" stops here without a request; both 0 and 100 are accepted.
    val rate = rateText.toIntOrNull()
    if (rate == null || rate !in 0..100) {
        Toast.makeText(context, "0~100 사이의 숫자를 입력해 주세요.", Toast.LENGTH_SHORT).show()
        return
    }
    try {
        val res = RetrofitClient.instance.updateLuckyRate(storeId, rate)
        Toast.makeText(context, if (res.isSuccessful) "당첨 확률이 저장되었습니다." else "저장 실패", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
