/*
 * Submits a sign-up request, attaching store details only for the OWNER role, with region and
 * category resolved to IDs from the caller's selections. On a successful response it shows a
 * toast, then calls onClearFields before onSuccessLogin; any exception ends in an error toast
 * instead.
 */
package com.alrivan

import android.content.Context
import android.widget.Toast
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.SignUpRequest
import com.alrivan.data.model.StoreInfo
import com.alrivan.data.remote.RetrofitClient

internal suspend fun requestSignUp(
    context: Context,
    allRegions: List<RegionResponse>,
    addressDo: String,
    addressSi: String,
    role: String,
    storeName: String,
    selectedCategory: CategoryResponse?,
    bizNumber: String,
    addressDetail: String,
    storePhone: String,
    operatingHours: String,
    username: String,
    password: String,
    nickname: String,
    phone: String,
    onClearFields: () -> Unit,
    onSuccessLogin: () -> Unit
) {
    try {
        // 선택한 시/도, 시/군/구와 일치하는 지역의 ID를 찾습니다 (없으면 0)
        val matchedRegion = allRegions.find { it.addressDo == addressDo && it.addressSi == addressSi }
        // No region with both names equal leaves regionId at 0, which is still sent rather than
        // rejected.
        val regionId = matchedRegion?.id ?: 0L

        // 사장님인 경우에만 StoreInfo 데이터 세팅
        var storeInfoObj: StoreInfo? = null
        // Any other role string, including OWNER in a different case, sends storeInfo as null.
        if (role == "OWNER") {
            storeInfoObj = StoreInfo(
                storeName = storeName,
                categoryId = selectedCategory?.id ?: 0L,
                regionId = regionId,
                bizNumber = bizNumber,
                addressDetail = addressDetail,
                storePhone = storePhone,
                operatingHours = operatingHours,
                staffPassword = "1234"
            )
        }

        val response = RetrofitClient.instance.signUp(
            SignUpRequest(username, password, nickname, phone, role, storeInfo = storeInfoObj)
        )
        // An unsuccessful response that throws nothing shows no message and leaves the fields
        // untouched.
        if (response.isSuccessful) {
            Toast.makeText(context, "가입 성공!", Toast.LENGTH_SHORT).show()
            onClearFields()
            onSuccessLogin()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "서버 통신 오류", Toast.LENGTH_SHORT).show()
    }
}
