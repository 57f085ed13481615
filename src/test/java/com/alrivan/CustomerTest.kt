/*
 * Robolectric tests of the customer screens: picking a store by region and the my-page edits,
 * password change and withdrawal. Each test starts one activity with a USER_ID extra and keeps its
 * controller in ctl for tearDown. Started activities are read from Robolectric's shadow, and data
 * changes are checked through the API.
 */
package com.alrivan

import android.content.Intent
import com.alrivan.data.model.LoginRequest
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CustomerTest {
    private var ctl: ActivityController<*>? = null

    @Before fun setUp() { Backend.start(); Ui.install() }
    @After fun tearDown() { ctl?.pause()?.stop()?.destroy(); Ui.uninstall() }

    /**
     * Starts the given activity with only USER_ID and keeps the controller so tearDown can destroy
     * it.
     */
    private fun <T : android.app.Activity> launch(type: Class<T>, userId: Long): T = Ui.start(type, "USER_ID" to userId).also { ctl = it }.get()

    @Test fun storeListByRegionOpensTheStampCard() {
        // The owner is registered with regionId 4; the test then expects the store under the
        // second district it picks, while the first shows the empty-list message.
        val owner = Accounts.owner(regionId = 4)
        val activity = launch(StoreSelectActivity::class.java, Accounts.login(Accounts.customer()).userId)
        Ui.waitText("부산광역시")
        Ui.click("부산광역시"); Ui.click("해운대구")
        Ui.waitText("이 지역에 등록된 매장이 없습니다.")
        Ui.click("대전광역시"); Ui.click("유성구")
        Ui.waitText(owner.storeInfo!!.storeName)
        Ui.click(owner.storeInfo!!.storeName)
        // Read without waiting: the click's idle is expected to have started MainActivity already,
        // carrying the store name and ID.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(owner.storeInfo!!.storeName, next.getStringExtra("STORE_NAME"))
        assertEquals(Accounts.login(owner).storeId, next.getLongExtra("STORE_ID", 0))
    }

    @Test fun myPageEditsInfoChangesPasswordAndWithdraws() {
        val customer = Accounts.customer()
        val userId = Accounts.login(customer).userId
        val activity = launch(MyPageActivity::class.java, userId)
        Ui.waitText("닉네임: ${customer.nickname}")
        Ui.click("정보 수정")
        // The nickname field is found by its current value and replaced; both the screen and the
        // API must then show the new name.
        Ui.type(customer.nickname, "새닉네임"); Ui.click("저장")
        Ui.waitText("닉네임: 새닉네임")
        assertEquals("새닉네임", runBlocking { RetrofitClient.instance.getUserInfo(userId).body()!!.nickname })

        Ui.type("현재 비밀번호", customer.password); Ui.type("새 비밀번호", "pw5678"); Ui.click("비밀번호 변경하기")
        Ui.waitToast("변경 완료!")
        // The original password no longer works after the change, so the second change must be
        // refused.
        Ui.type("현재 비밀번호", customer.password); Ui.type("새 비밀번호", "pw9999"); Ui.click("비밀번호 변경하기")
        Ui.waitToast("현재 비밀번호가 틀렸습니다.")

        Ui.click("회원 탈퇴")
        Ui.click("모든 데이터 삭제 및 탈퇴")
        Ui.waitToast("회원탈퇴가 완료되었습니다.")
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        // After withdrawal, even the changed password must not log in.
        assertFalse(runBlocking { RetrofitClient.instance.login(LoginRequest(customer.username, "pw5678")).isSuccessful })
        // Runs on the same still-created activity after withdrawal; only the offline toast is
        // checked.
        Backend.offline { Ui.click("비밀번호 변경하기"); Ui.waitToast("서버 통신 오류") }
    }
}
