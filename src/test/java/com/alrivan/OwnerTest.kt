/*
 * Robolectric tests of the owner screens: the dashboard, prize, win-rate, QR and notice
 * management. setUp registers an owner with store name 사장님 가게 and logs in. Every activity is
 * opened with that store ID, user ID and name through open, and tearDown destroys each controller.
 * Some state is prepared by direct API calls before a screen opens. The QR test reads the rendered
 * window back with ZXing.
 */
package com.alrivan

import android.app.Activity
import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import com.alrivan.data.model.PrizeRequest
import com.alrivan.data.model.ScanRequest
import com.alrivan.data.remote.RetrofitClient
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class OwnerTest {
    private val api get() = RetrofitClient.instance
    private val controllers = mutableListOf<ActivityController<*>>()
    private lateinit var owner: com.alrivan.data.model.LoginResponse
    /**
     * The owner's login must carry a store ID; the !! fails any test otherwise.
     */
    private val storeId get() = owner.storeId!!

    @Before fun setUp() { Backend.start(); Ui.install(); owner = Accounts.login(Accounts.owner("사장님 가게")) }
    @After fun tearDown() { controllers.forEach { it.pause().stop().destroy() }; Ui.uninstall() }

    private fun <T : Activity> open(type: Class<T>): T =
        Ui.start(type, "STORE_ID" to storeId, "USER_ID" to owner.userId, "STORE_NAME" to "사장님 가게").also { controllers += it }.get()

    @Test fun dashboardAlertsOnTheInitialStaffPasswordAndOpensMenus() {
        val dashboard = open(OwnerMainActivity::class.java)
        Ui.waitText("보안 설정 안내")
        Ui.click("비밀번호 변경하기")
        val settings = Ui.started(dashboard)
        assertEquals(StoreSettingActivity::class.java.name, settings.component!!.className)
        // The notice sends the owner to settings with TARGET_SCREEN 7, the value SettingsTest uses
        // to open the staff-password screen directly.
        assertEquals(7, settings.getIntExtra("TARGET_SCREEN", 0))

        runBlocking {
            // After the staff password changes and an image is uploaded through the API, the
            // reopened dashboard must show the safe status, a 30% win rate and no security notice.
            api.updateStaffPassword(storeId, mapOf("staffPassword" to "5678"))
            api.uploadProfileImage(storeId, MultipartBody.Part.createFormData("image", "a.jpg", byteArrayOf(1, 2, 3).toRequestBody()))
        }
        val again = open(OwnerMainActivity::class.java)
        Ui.waitText("당첨률 30%"); Ui.waitText("보안 안전")
        assertFalse(Ui.exists("보안 설정 안내"))
        Ui.click("Store Profile")
        Ui.waitText("닫기"); Ui.click("닫기")
        Ui.click("상품 관리")
        val menu = Ui.started(again)
        assertEquals(PrizeManagementActivity::class.java.name, menu.component!!.className)
        assertEquals(storeId, menu.getLongExtra("STORE_ID", 0))
    }

    @Test fun prizesAreAddedEditedAndDeleted() {
        open(PrizeManagementActivity::class.java)
        Ui.waitText("등록된 경품이 없습니다.")
        // The add button has no text, so it is taken as the lowest clickable node without text.
        Ui.tap(Ui.nodes().filter { with(Ui) { it.texts() }.isEmpty() && androidx.compose.ui.semantics.SemanticsActions.OnClick in it.config }.maxBy { it.boundsInRoot.bottom })
        Ui.type("보너스 명칭", "두 개 더"); Ui.click("등록하기")
        Ui.waitGone("등록하기"); Ui.waitText("두 개 더")
        // Only the name was typed, yet the saved prize is expected to carry the description 화이팅!.
        assertEquals("화이팅!", runBlocking { api.getPrizes(storeId).body()!!.single().description })
        // Icons beside the prize row, left to right: the first edits and the second deletes.
        Ui.tap(Ui.iconsBeside("두 개 더")[0])
        // Index 1 selects the second node that shows the old name, which is edited in the dialog.
        Ui.type("두 개 더", "세 개 더", 1); Ui.click("수정 완료")
        Ui.waitGone("수정 완료"); Ui.waitText("세 개 더")
        Ui.tap(Ui.iconsBeside("세 개 더")[1])
        Ui.waitText("등록된 경품이 없습니다.")
    }

    @Test fun winRateIsSetAndEachPrizeShowsItsShare() {
        runBlocking {
            // The third arguments, 30 and 10, set each prize's share: 30/(30+10) = 75% and 10/40 =
            // 25%.
            api.addPrize(PrizeRequest("하나 더", "STAMP_BONUS", 30, 1, "", storeId))
            api.addPrize(PrizeRequest("두 개 더", "STAMP_BONUS", 10, 2, "", storeId))
        }
        open(ProbabilityManagementActivity::class.java)
        Ui.waitText("하나 더 · 75%"); Ui.waitText("두 개 더 · 25%")
        // The rate field is found by its current value 30; 101 is out of range and must be
        // refused.
        Ui.type("30", "101"); Ui.click("확률 저장")
        Ui.waitToast("0~100 사이의 숫자를 입력해 주세요.")
        Ui.type("101", "55"); Ui.click("확률 저장")
        Ui.waitToast("당첨 확률이 저장되었습니다.")
        // The accepted value must reach the store record.
        assertEquals(55, runBlocking { api.getStoreDetail(storeId).body()!!.luckyRate })
    }

    /**
     * QR decoding needs real pixels, which native graphics mode provides.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun qrShowsATokenTheStandInAcceptsOnce() {
        val activity = open(QRManagementActivity::class.java)
        Ui.waitText("적립 QR")
        // Polls until the QR code is drawn and decodes.
        Ui.waitUntil("a readable QR") { decodeQr(activity) != null }
        val token = decodeQr(activity)!!
        val customer = Accounts.login(Accounts.customer()).userId
        // The same token must be accepted once and refused the second time.
        assertTrue(runBlocking { api.scanStamp(ScanRequest(customer, storeId, token)).isSuccessful })
        assertFalse(runBlocking { api.scanStamp(ScanRequest(customer, storeId, token)).isSuccessful })
        Ui.click("새 QR 발급")
        // Issuing a new QR must replace the token with a different one.
        Ui.waitUntil("a new token") { decodeQr(activity).let { it != null && it != token } }
    }

    /** The QR on screen, or null while none is drawn yet. */
    private fun decodeQr(activity: Activity): String? {
        // Draws the whole window into an ARGB bitmap and copies its pixels row by row. ZXing then
        // binarizes and decodes them. NotFoundException means no code is drawn yet; any other
        // decode error fails the test.
        val bitmap = activity.window.decorView.drawToBitmap(Bitmap.Config.ARGB_8888)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        return try { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text } catch (e: NotFoundException) { null }
    }

    @Test fun noticesAreAddedEditedAndDeleted() {
        open(NoticeManagementActivity::class.java)
        Ui.waitText("등록된 공지사항이 없습니다.")
        listOf("첫 공지", "둘째 공지").forEach {
            Ui.click("공지 등록"); Ui.type("제목", it); Ui.type("내용", "$it 내용"); Ui.click("저장")
            Ui.waitGone("저장"); Ui.waitText(it)
        }
        // Index 1 edits 첫 공지, so the list is expected to show the newer notice first; index 1 in
        // the next line targets the dialog's field rather than the row.
        Ui.click("수정", 1)
        Ui.type("첫 공지", "고친 공지", 1); Ui.click("저장")
        Ui.waitGone("저장"); Ui.waitText("고친 공지")
        // Index 0 deletes the newest notice, 둘째 공지, leaving only the edited one on the server.
        Ui.click("삭제", 0)
        Ui.waitGone("둘째 공지")
        assertEquals(listOf("고친 공지"), runBlocking { api.getNotices(storeId).body()!!.map { it.title } })
        // Offline, both deleting and saving a new notice must show the network-error toast.
        Backend.offline {
            Ui.click("삭제", 0); Ui.waitToast("서버 통신 오류")
            Ui.click("공지 등록"); Ui.type("제목", "셋째 공지"); Ui.click("저장"); Ui.waitToast("서버 통신 오류")
        }
    }
}
