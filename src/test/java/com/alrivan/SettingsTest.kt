/*
 * Robolectric tests of the owner's statistics and store settings: basic info, region, intro and
 * nickname edits, the staff password, the profile image and withdrawal. setUp registers an owner
 * with store name 설정 가게 and logs in. Screens open with the store ID, user ID and a TARGET_SCREEN
 * extra. The saved values are read back through store, which fetches the store detail from the
 * API.
 */
package com.alrivan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.alrivan.data.model.ScanConfirmRequest
import com.alrivan.data.model.ScanRequest
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val api get() = RetrofitClient.instance
    private var ctl: ActivityController<*>? = null
    private lateinit var owner: com.alrivan.data.model.LoginResponse
    private val storeId get() = owner.storeId!!
    /**
     * Each read makes a new blocking API call, so store reflects the latest save; s below keeps
     * one snapshot for the comparison.
     */
    private val store get() = runBlocking { api.getStoreDetail(storeId).body()!! }

    @Before fun setUp() { Backend.start(); Ui.install(); owner = Accounts.login(Accounts.owner("설정 가게")) }
    @After fun tearDown() { ctl?.pause()?.stop()?.destroy(); Ui.uninstall() }

    /**
     * target defaults to 0; the staff-password test passes 7 to open that screen directly.
     */
    private fun <T : Activity> open(type: Class<T>, target: Int = 0): T =
        Ui.start(type, "STORE_ID" to storeId, "USER_ID" to owner.userId, "TARGET_SCREEN" to target).also { ctl = it }.get()

    @Test fun statisticsPerPeriodCountTheStampLog() {
        runBlocking {
            listOf(2, 1).forEach { stamps ->
                val userId = Accounts.login(Accounts.customer()).userId
                repeat(stamps) {
                    // Each stamp takes a token from simulateEarn, scans it and confirms it with
                    // addedCount 0, so customers with 2 and 1 stamps give 2 visitors and 3 stamps.
                    val scanned = api.scanStamp(ScanRequest(userId, storeId, api.simulateEarn(storeId).body()!!)).body()!!
                    api.confirmStamp(ScanConfirmRequest(userId, storeId, 0, scanned.winIndex, 0, null))
                }
            }
        }
        open(StatisticsActivity::class.java)
        // The default period must count both visitors and all three stamps, with no bonus wins;
        // yesterday must show zero.
        Ui.waitText("방문 고객 2명 (+2)"); Ui.waitText("적립 스탬프 3개 (+3)"); Ui.waitText("보너스 당첨 0회 (0)")
        Ui.click("어제")
        Ui.waitText("방문 고객 0명 (0)"); Ui.waitText("적립 스탬프 0개 (0)")
    }

    @Test fun basicInfoRegionIntroAndNicknameAreSaved() {
        open(StoreSettingActivity::class.java)
        Ui.click("기본 정보")
        Ui.type("설정 가게", "바뀐 가게")
        // The field starts with the business number that Accounts.owner registered; 1234567890
        // must be refused and 1000000009 verified.
        Ui.type("2208162517", "1234567890"); Ui.click("인증")
        Ui.waitToast("유효하지 않은 사업자 번호입니다.")
        Ui.type("1234567890", "1000000009"); Ui.click("인증"); Ui.waitText("인증됨")
        Ui.click("저장하기"); Ui.waitToast("매장 정보가 수정되었습니다.")
        // The address detail field starts as 둔산동 1, as set by Accounts.owner.
        Ui.click("지역/주소"); Ui.click("서울특별시"); Ui.click("마포구"); Ui.type("둔산동 1", "연남동 2"); Ui.click("저장하기")
        Ui.waitText("마포구 연남동 2")
        Ui.click("매장 소개"); Ui.type("매장 소개", "어서 오세요", 1); Ui.click("저장하기"); Ui.waitToast("문구 저장 완료")
        // The nickname field is found by the nickname the API currently reports.
        Ui.click("사장님 닉네임"); Ui.type(store.ownerNickname!!, "새 사장"); Ui.click("저장하기"); Ui.waitToast("닉네임 수정 완료")
        Ui.waitText("새 사장")
        val s = store
        assertEquals(listOf("바뀐 가게", "1000000009", "마포구", "연남동 2", "어서 오세요", "새 사장"),
            listOf(s.storeName, s.bizNumber, s.addressSi, s.addressDetail, s.introText, s.ownerNickname))
        // Offline, saving the intro must show the network-error toast.
        Backend.offline { Ui.click("매장 소개"); Ui.click("저장하기"); Ui.waitToast("서버 통신 오류") }
    }

    @Test fun staffPasswordOpensDirectlyThenImageAndWithdrawal() {
        // TARGET_SCREEN 7 opens the staff-password form without any menu click.
        val activity = open(StoreSettingActivity::class.java, target = 7)
        Ui.type("새 매장 비밀번호", "5678"); Ui.click("저장하기")
        Ui.waitToast("매장 비밀번호 변경 완료")
        assertEquals("5678", store.staffPassword)

        Ui.click("프로필 이미지"); Ui.click("이미지 선택")
        // Image picking is simulated by answering the picker's for-result request with the URI of
        // a temporary file holding four known bytes.
        val picked = File.createTempFile("store", ".jpg").apply { writeBytes(byteArrayOf(9, 8, 7, 6)) }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        Ui.waitUntil("image saved") { Ui.nodes().any { n -> with(Ui) { n.texts() }.any { it.startsWith("등록된 이미지: /") } } }
        // The stored image path is joined to BASE_URL without its trailing slash and fetched, and
        // the served bytes must equal the picked file.
        val served = OkHttpClient().newCall(Request.Builder().url(RetrofitClient.BASE_URL.removeSuffix("/") + store.profileImageUrl).build()).execute()
        assertArrayEquals(picked.readBytes(), served.body!!.bytes())

        // The withdrawal icon sits on the profile-image row; the confirm text appears twice, and
        // index 1 presses the dialog's button.
        Ui.tap(Ui.iconsBeside("프로필 이미지")[0])
        Ui.click("모든 데이터 삭제 및 탈퇴")
        Ui.click("모든 데이터 삭제 및 탈퇴", 1)
        Ui.waitToast("회원탈퇴가 완료되었습니다.")
        assertEquals(AuthActivity::class.java.name, Ui.started(activity).component!!.className)
        // After withdrawal the store detail request must fail.
        assertFalse(runBlocking { api.getStoreDetail(storeId).isSuccessful })
    }
}
