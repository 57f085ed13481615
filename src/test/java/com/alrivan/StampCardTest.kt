/*
 * Robolectric tests of the customer stamp card in MainActivity: filling a card through scans and
 * box draws, taking the reward coupon, and redeeming a coupon with the staff password. Scanning is
 * simulated by answering the card's for-result request with ZXing's scan-result extra. Valid
 * tokens come from the server's simulateEarn call. Prizes and the win rate are set through the API
 * before the card opens.
 */
package com.alrivan

import android.app.Activity
import android.content.Intent
import com.alrivan.data.model.PrizeRequest
import com.alrivan.data.model.ScanConfirmRequest
import com.alrivan.data.model.ScanRequest
import com.alrivan.data.remote.RetrofitClient
import com.google.zxing.client.android.Intents
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class StampCardTest {
    private val api get() = RetrofitClient.instance
    private var ctl: ActivityController<MainActivity>? = null

    @Before fun setUp() { Backend.start(); Ui.install() }
    @After fun tearDown() { ctl?.pause()?.stop()?.destroy(); Ui.uninstall() }

    private fun card(userId: Long, storeId: Long): Activity =
        Ui.start(MainActivity::class.java, "USER_ID" to userId, "STORE_ID" to storeId, "STORE_NAME" to "단골 가게").also { ctl = it }.get()

    /** The camera's answer: the scanner activity returns the QR's text. */
    private fun scan(activity: Activity, token: String) {
        // The scan button must start an activity for result; the reply carries the token under
        // Intents.Scan.RESULT, and idle lets the card handle it.
        Ui.click("QR 스캔하기")
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, token))
        Ui.idle()
    }
    /**
     * Asks the server for a fresh token for the store; the !! fails on an empty body.
     */
    private fun token(storeId: Long) = runBlocking { api.simulateEarn(storeId).body()!! }

    @Test fun scansFillACardAndDrawTheReward() {
        val storeId = Accounts.login(Accounts.owner()).storeId!!
        runBlocking {
            api.addPrize(PrizeRequest("대박 9개", "STAMP_BONUS", 10, 9, "", storeId))
            api.addPrize(PrizeRequest("아메리카노", "REWARD", 10, 0, "", storeId))
            // A rate of 100 lets every scan lead to a box draw.
            api.updateLuckyRate(storeId, 100)
        }
        val userId = Accounts.login(Accounts.customer()).userId
        val activity = card(userId, storeId)
        // A fresh card shows 0 of 10 stamps, and an unknown token must be refused.
        Ui.waitText("스탬프 0/10")
        scan(activity, "not-a-token")
        Ui.waitToast("유효하지 않은 QR입니다.")

        var rounds = 0
        while (!Ui.exists("🎉 스탬프 10개 완성!")) {
            // rounds++ < 10 allows ten scans; an eleventh pass fails with "card never filled".
            check(rounds++ < 10) { "card never filled" }
            scan(activity, token(storeId))
            Ui.waitText("상자 1"); Ui.click("상자 1")
            Ui.waitText("확인"); Ui.click("확인")
            // The wait is longer than the 5-second default while the draw result settles.
            Ui.waitUntil("next round", 8_000) { Ui.exists("QR 스캔하기") || Ui.exists("🎉 스탬프 10개 완성!") }
        }
        Ui.waitText("보상: 아메리카노")
        Ui.click("쿠폰 받기")
        Ui.waitText("🎟 아메리카노")
        val coupons = runBlocking { api.getMyCoupons(userId).body()!! }
        // Exactly one coupon is expected, named after the REWARD prize, with isUsed 0.
        assertEquals(listOf("아메리카노" to 0), coupons.map { it.couponName to it.isUsed })
        scan(activity, token(storeId)); Ui.waitText("상자 1")
        // A box opened while offline must show the network-error toast.
        Backend.offline { Ui.click("상자 1"); Ui.waitToast("서버 통신 오류") }
    }

    @Test fun redeemsACouponWithTheStaffPasswordAndShowsRecords() {
        val storeId = Accounts.login(Accounts.owner()).storeId!!
        val userId = Accounts.login(Accounts.customer()).userId
        runBlocking {
            api.addPrize(PrizeRequest("쿠키", "REWARD", 5, 0, "", storeId))
            repeat(10) {
                // Ten scan-and-confirm pairs echo each scan's winIndex, addedCount and prizeName
                // back, filling the card through the API alone.
                val scanned = api.scanStamp(ScanRequest(userId, storeId, token(storeId))).body()!!
                api.confirmStamp(ScanConfirmRequest(userId, storeId, 0, scanned.winIndex, scanned.addedCount, scanned.prizeName))
            }
        }
        card(userId, storeId)
        Ui.click("내 쿠폰")
        Ui.waitText("사용하기"); Ui.click("사용하기")
        // 0000 is wrong; the field then shows four bullets, is found by that masked text, and is
        // given 1234, the staff password set in Accounts.owner.
        Ui.type("직원 비밀번호", "0000"); Ui.click("사용 처리")
        Ui.waitToast("직원 비밀번호가 틀렸습니다.")
        Ui.type("\u2022".repeat(4), "1234"); Ui.click("사용 처리")
        Ui.waitToast("쿠폰이 사용되었습니다.")
        Ui.waitText("사용 완료")

        Ui.click("적립 내역")
        // The records list must show ten entries ending in +1.
        Ui.waitUntil("ten stamp records") { Ui.nodes().count { n -> with(Ui) { n.texts() }.any { it.endsWith("+1") } } == 10 }
        Ui.click("매장 보상")
        Ui.waitText("쿠키 · 10개 완성 보상")
    }
}
