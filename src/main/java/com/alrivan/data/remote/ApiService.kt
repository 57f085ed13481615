/*
 * Declares every HTTP endpoint the app calls as a Retrofit suspend method, and RetrofitClient
 * builds one lazily created instance of it with the Gson converter. Request objects are sent as
 * JSON bodies, ids fill path segments, and plain values become URL-encoded query strings. Each
 * method returns Response<T>, so a non-2xx status comes back as a value with isSuccessful false
 * and a null body() rather than as a thrown exception. Network failures still throw from the
 * suspend call.
 */
package com.alrivan.data.remote

import com.alrivan.StatisticsResponse
import com.alrivan.data.model.BizStatusRequest
import com.alrivan.data.model.BizStatusResponse
import com.alrivan.data.model.CategoryResponse
import com.alrivan.data.model.CouponResponse
import com.alrivan.data.model.CouponUseRequest
import com.alrivan.data.model.DashboardSummary
import com.alrivan.data.model.FindIdRequest
import com.alrivan.data.model.LoginRequest
import com.alrivan.data.model.LoginResponse
import com.alrivan.data.model.NoticeRequest
import com.alrivan.data.model.NoticeResponse
import com.alrivan.data.model.PrizeRequest
import com.alrivan.data.model.PrizeResponse
import com.alrivan.data.model.RegionResponse
import com.alrivan.data.model.ResetPwRequest
import com.alrivan.data.model.RewardItemResponse
import com.alrivan.data.model.ScanConfirmRequest
import com.alrivan.data.model.ScanRequest
import com.alrivan.data.model.ScanResponse
import com.alrivan.data.model.SignUpRequest
import com.alrivan.data.model.StampLogResponse
import com.alrivan.data.model.StoreInfo
import com.alrivan.data.model.StoreResponse
import com.alrivan.data.model.UserRequest
import com.alrivan.data.model.UserResponse

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method is suspend and must be called from a coroutine, where Retrofit runs the request and
 * resumes with the Response.
 */
interface ApiService {
    // --- 로그인 (Login) ---
    @POST("api/auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    // --- 메인 화면 (Dashboard) ---
    @GET("api/stamps/count/{userId}/{storeId}")
    suspend fun getStampCount(
        @Path("userId") userId: Long,
        @Path("storeId") storeId: Long
    ): Response<Int>

    /**
     * An empty JSON array parses to an empty list, but a failing status leaves body() null, so
     * callers must tell these two cases apart.
     */
    @GET("api/coupons/{userId}")
    suspend fun getMyCoupons(@Path("userId") userId: Long): Response<List<CouponResponse>>

    /**
     * Entries keep the order the server sends them in, because nothing here sorts them.
     */
    @GET("api/stamps/history/{userId}")
    suspend fun getStampHistory(@Path("userId") userId: Long): Response<List<StampLogResponse>>


    // --- 검색 화면 (Search) ---
    @GET("api/auth/check-username")
    suspend fun checkUsername(@Query("username") username: String): Response<Boolean>

    /**
     * Takes no parameters, and Gson maps each array element to a CategoryResponse.
     */
    @GET("api/categories")
    suspend fun getCategories(): Response<List<CategoryResponse>>

    /**
     * Like getCategories, this takes no input and maps each element, here to a RegionResponse.
     */
    @GET("api/regions")
    suspend fun getRegions(): Response<List<RegionResponse>>

    /**
     * Both parts are required non-null strings, and Retrofit percent-encodes any non-ASCII text in
     * them.
     */
    @GET("api/stores/search")
    suspend fun searchStores(
        @Query("addressDo") addressDo: String,
        @Query("addressSi") addressSi: String
    ): Response<List<StoreResponse>>


    // --- 스캔 화면 (Scan) ---
    @POST("api/stamps/confirm")
    suspend fun confirmStamp(@Body request: ScanConfirmRequest): Response<ScanResponse>

    /**
     * scanStamp and confirmStamp share the ScanResponse result type but post different request
     * types to separate paths.
     */
    @POST("api/stamps/scan")
    suspend fun scanStamp(@Body request: ScanRequest): Response<ScanResponse>

    // 동전 넣기 시뮬레이션 API
    @POST("api/stores/{storeId}/simulate-earn")
    suspend fun simulateEarn(@Path("storeId") storeId: Long): Response<String>


    // --- 인증 및 회원가입 (Auth) ---
    @POST("api/auth/check-biz")
    suspend fun checkBizStatus(@Body request: BizStatusRequest): Response<BizStatusResponse>

    /**
     * With Unit as the type, only the status code tells whether signup succeeded.
     */
    @POST("api/auth/signup")
    suspend fun signUp(@Body request: SignUpRequest): Response<Unit>

    /**
     * verifyUser and resetPassword post the same ResetPwRequest type, but verifyUser expects a
     * JSON boolean back.
     */
    @POST("api/auth/verify-user")
    suspend fun verifyUser(@Body request: ResetPwRequest): Response<Boolean>

    /**
     * Gson parses the reply object into string pairs, and no key is read here.
     */
    @POST("api/auth/reset-pw")
    suspend fun resetPassword(@Body request: ResetPwRequest): Response<Map<String, String>>

    /**
     * The reply has the same map shape as resetPassword, but the request is a FindIdRequest.
     */
    @POST("api/auth/find-id")
    suspend fun findUsername(@Body request: FindIdRequest): Response<Map<String, String>>


    // --- 사장님 전용 (Store) ---
    @GET("api/stores/owner/dashboard/{storeId}")
    suspend fun getDashboardStats(@Path("storeId") storeId: Long): Response<DashboardSummary>

    /**
     * This shares StoreResponse with searchStores, so any change to that model affects both calls.
     */
    @GET("api/stores/owner/{storeId}")
    suspend fun getStoreDetail(@Path("storeId") storeId: Long): Response<StoreResponse>

    /**
     * ResponseBody is returned unconverted, so the caller must read or close it.
     */
    @PUT("api/stores/owner/{storeId}/detail")
    suspend fun updateStoreDetail(
        @Path("storeId") storeId: Long,
        @Body request: StoreInfo
    ): Response<ResponseBody>

    /**
     * The rate travels as a decimal query value on a body-less PUT, and no range check is made
     * here.
     */
    @PUT("api/stores/owner/{storeId}/lucky-rate")
    suspend fun updateLuckyRate(
        @Path("storeId") storeId: Long,
        @Query("luckyRate") luckyRate: Int
    ): Response<ResponseBody>

    /**
     * period passes through unchanged, so the server sets which values it accepts.
     */
    @GET("api/stores/owner/statistics/{storeId}")
    suspend fun getStoreStatistics(
        @Path("storeId") storeId: Long,
        @Query("period") period: String
    ): Response<StatisticsResponse>

    // --- 사장님: 프로필 이미지 업로드 ---
    @Multipart
    @POST("api/stores/owner/{storeId}/profile-image")
    suspend fun uploadProfileImage(
        @Path("storeId") storeId: Long,
        @Part image: MultipartBody.Part
    ): Response<ResponseBody>


    // --- 공지사항 (Notice) ---
    @POST("api/stores/{storeId}/notices")
    suspend fun createNotice(
        @Path("storeId") storeId: Long,
        @Body request: NoticeRequest
    ): Response<Unit>

    /**
     * Both ids fill path segments, and the body is the same NoticeRequest type that createNotice
     * posts.
     */
    @PUT("api/stores/{storeId}/notices/{noticeId}")
    suspend fun updateNotice(
        @Path("storeId") storeId: Long,
        @Path("noticeId") noticeId: Long,
        @Body request: NoticeRequest
    ): Response<Unit>

    /**
     * No body is sent, so success is read from the status code alone.
     */
    @DELETE("api/stores/{storeId}/notices/{noticeId}")
    suspend fun deleteNotice(
        @Path("storeId") storeId: Long,
        @Path("noticeId") noticeId: Long
    ): Response<Unit>

    /**
     * Reads from the same path that createNotice posts to, and only the HTTP method differs.
     */
    @GET("api/stores/{storeId}/notices")
    suspend fun getNotices(@Path("storeId") storeId: Long): Response<List<NoticeResponse>>


    // --- 쿠폰, 경품 (Coupon / Prize) ---
    @POST("api/coupons/use")
    suspend fun useCoupon(@Body request: CouponUseRequest): Response<Unit>

    /**
     * Posts to a fixed path, while update and delete below put a prizeId in the path.
     */
    @POST("api/owner/prizes/add")
    suspend fun addPrize(@Body request: PrizeRequest): Response<Unit>

    /**
     * Keyed by storeId, whereas updatePrize and deletePrize are keyed by prizeId.
     */
    @GET("api/owner/prizes/{storeId}")
    suspend fun getPrizes(@Path("storeId") storeId: Long): Response<List<PrizeResponse>>

    /**
     * Sends the same PrizeRequest body as addPrize, but as a PUT aimed at an existing prize id.
     */
    @PUT("api/owner/prizes/{prizeId}")
    suspend fun updatePrize(
        @Path("prizeId") prizeId: Long,
        @Body request: PrizeRequest
    ): Response<Unit>

    /**
     * Unlike the other deletes, this expects a String body rather than Unit.
     */
    @DELETE("api/owner/prizes/{prizeId}")
    suspend fun deletePrize(@Path("prizeId") prizeId: Long): Response<String>

    /**
     * Lists a store's RewardItemResponse items under the stamps path.
     */
    @GET("api/stamps/rewards/{storeId}")
    suspend fun getStoreRewards(@Path("storeId") storeId: Long): Response<List<RewardItemResponse>>

    /**
     * Gson serializes the map as a JSON object, so mapOf("k" to "v") becomes {"k":"v"}, and the
     * key names must match what the server reads.
     */
    @PATCH("api/stores/{storeId}/staff-password")
    suspend fun updateStaffPassword(
        @Path("storeId") storeId: Long,
        @Body request: Map<String, String>
    ): Response<Unit>


    // --- 회원 정보 관리 (User) ---
    @GET("/api/users/{id}")
    suspend fun getUserInfo(@Path("id") id: Long): Response<UserResponse>

    /**
     * Like getUserInfo, this path starts with a slash, so Retrofit resolves it from the host root
     * and drops any path segment in BASE_URL, while the other paths are appended after it.
     */
    @PUT("/api/users/{id}")
    suspend fun updateUser(@Path("id") id: Long, @Body request: UserRequest): Response<Unit>

    @DELETE("api/users/{userId}")
    suspend fun deleteUser(@Path("userId") userId: Long): Response<ResponseBody>

    // 회원 정보 수정 관련 (닉네임은 Query Parameter, 비밀번호는 로그에 남지 않도록 Body)
    @PUT("api/users/{userId}/nickname")
    suspend fun updateUserNickname(
        @Path("userId") userId: Long,
        @Query("nickname") nickname: String
    ): Response<ResponseBody>

    /**
     * The map is sent as a JSON body, as in updateStaffPassword.
     */
    @PUT("api/users/{userId}/password")
    suspend fun updatePassword(
        @Path("userId") userId: Long,
        @Body request: Map<String, String>
    ): Response<ResponseBody>


    // --- 관리자 전용 (Admin) ---
    @GET("api/admin/users")
    suspend fun getAllUsers(): Response<List<UserResponse>>

    /**
     * active is a String, so whatever text the caller passes, such as "true", is sent verbatim.
     */
    @PATCH("api/admin/users/{userId}/status")
    suspend fun updateUserStatus(
        @Path("userId") userId: Long,
        @Query("active") active: String
    ): Response<Unit>

    /**
     * No body is sent, and any result comes back as a string map.
     */
    @PATCH("api/admin/users/{userId}/reset-password")
    suspend fun resetUserPassword(@Path("userId") userId: Long): Response<Map<String, String>>

    /**
     * An empty string is still sent, producing query= in the URL.
     */
    @GET("api/admin/stores/search")
    suspend fun searchStoresByName(@Query("query") query: String): Response<List<StoreResponse>>

    /**
     * Gson picks the value types for Any, so JSON numbers arrive as Double and callers must cast
     * them.
     */
    @GET("api/admin/summary")
    suspend fun getAdminSummary(@Query("months") months: Int): Response<Map<String, Any>>
}
