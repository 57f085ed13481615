/*
 * Robolectric tests of the sign-in screens: login routing per role, owner sign-up, finding a
 * username and the two-step password reset. Accounts are made fresh through the API, so each test
 * uses names unique in the run. Every AuthActivity is kept in controllers and destroyed in
 * tearDown. Outcomes are read from the intent the screen starts, from toasts, or from the API.
 */
package com.alrivan

import android.app.Activity
import com.alrivan.data.model.LoginRequest
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val controllers = mutableListOf<ActivityController<AuthActivity>>()

    @Before fun setUp() { Backend.start(); Ui.install() }
    @After fun tearDown() { controllers.forEach { it.pause().stop().destroy() }; Ui.uninstall() }

    /**
     * Reinstalls Ui so roots from earlier, still-created AuthActivity windows are dropped and
     * lookups such as 아이디 find only the new screen's fields.
     */
    private fun launch(): Activity { Ui.uninstall(); Ui.install(); return Robolectric.buildActivity(AuthActivity::class.java).setup().also { controllers += it }.get() }
    /**
     * Types into the fields found by their label text and presses login; the caller waits for
     * whatever the screen does next.
     */
    private fun logIn(username: String, password: String): Activity = launch().also {
        Ui.type("아이디", username); Ui.type("비밀번호", password); Ui.click("로그인")
    }

    @Test fun logInRoutesEachRoleAndRefusesAWrongPassword() {
        val customer = Accounts.customer()
        // A wrong password must leave the user on the screen with a failure toast.
        logIn(customer.username, "wrong")
        Ui.waitToast("로그인 실패")

        // A customer goes to store selection, carrying the same user ID that a direct API login
        // returns.
        val c = Ui.started(logIn(customer.username, customer.password))
        assertEquals(StoreSelectActivity::class.java.name, c.component!!.className)
        assertEquals(Accounts.login(customer).userId, c.getLongExtra("USER_ID", 0))

        val owner = Accounts.owner()
        val o = Ui.started(logIn(owner.username, owner.password))
        assertEquals(OwnerMainActivity::class.java.name, o.component!!.className)
        assertEquals(Accounts.login(owner).storeId, o.getLongExtra("STORE_ID", 0))

        // The built-in admin account routes to the admin screen.
        assertEquals(AdminMainActivity::class.java.name, Ui.started(logIn("admin", "admin1234")).component!!.className)
    }

    @Test fun signUpAsOwnerChecksNameAndBusinessNumberThenLogsIn() {
        val activity = launch()
        Ui.click("회원가입")
        Ui.click("사장님")
        Ui.waitText("카페")
        // With the server stopped, the business-number check must show the network-error toast
        // before any field is filled.
        Backend.offline { Ui.click("인증"); Ui.waitToast("서버 통신 오류") }
        val taken = Accounts.customer().username
        Ui.type("아이디", taken); Ui.click("중복 확인")
        Ui.waitToast("이미 사용 중인 아이디입니다.")
        val name = Accounts.unique("new")
        // The username field is now found by its current value, the taken name, and overwritten;
        // the duplicate check must then show 확인됨.
        Ui.type(taken, name); Ui.click("중복 확인"); Ui.waitText("확인됨")
        Ui.type("비밀번호", "pw1234"); Ui.type("닉네임", "새사장"); Ui.type("전화번호", "010-1")
        Ui.type("매장 이름", "새 가게")
        // The category list is loaded again after the offline step, so the test waits for 카페
        // before clicking it.
        Ui.waitText("카페"); Ui.click("카페")
        Ui.click("대전광역시"); Ui.click("서구")
        Ui.type("상세 주소", "둔산동"); Ui.type("매장 전화번호", "042-1"); Ui.type("영업 시간", "9-18")
        Ui.type("사업자 번호", "1234567890"); Ui.click("인증")
        // The test expects 1234567890 to be refused and 2208162517 to be verified; it does not
        // compute the rule itself.
        Ui.waitToast("유효하지 않은 번호")
        Ui.type("1234567890", "2208162517"); Ui.click("인증"); Ui.waitText("인증됨")
        Ui.click("가입하기")

        val o = Ui.started(activity)
        assertEquals(OwnerMainActivity::class.java.name, o.component!!.className)
        val store = runBlocking { RetrofitClient.instance.getStoreDetail(o.getLongExtra("STORE_ID", 0)).body()!! }
        // The staff password was never typed in the form, yet the stored record is expected to
        // hold 1234.
        assertEquals(listOf("새 가게", "카페", "서구", "1234"), listOf(store.storeName, store.categoryName, store.addressSi, store.staffPassword))
    }

    @Test fun findUsernameByNicknameAndPhone() {
        val customer = Accounts.customer()
        launch()
        Ui.click("아이디 찾기")
        Ui.type("닉네임", customer.nickname); Ui.type("전화번호", customer.phone)
        Ui.click("찾기")
        Ui.waitText("찾은 아이디: ${customer.username}")
    }

    @Test fun resetPasswordInTwoSteps() {
        launch()
        Ui.click("비밀번호 재설정")
        // The identity check is first tried offline and must show the network-error toast.
        Backend.offline { Ui.click("본인 확인"); Ui.waitToast("서버 통신 오류") }
        val customer = Accounts.customer()
        Ui.type("가입한 아이디", customer.username); Ui.type("닉네임", customer.nickname); Ui.type("전화번호", "000")
        // A wrong phone must fail verification; the same field is then found by its current value
        // 000 and corrected.
        Ui.click("본인 확인"); Ui.waitToast("인증 실패")
        Ui.type("000", customer.phone); Ui.click("본인 확인")
        Ui.waitText("새 비밀번호")
        Ui.type("새 비밀번호", "newpw"); Ui.click("변경하기")
        Ui.waitToast("비밀번호 변경 완료!")
        // The new password must work against the server, not only on screen.
        assertTrue(runBlocking { RetrofitClient.instance.login(LoginRequest(customer.username, "newpw")).isSuccessful })
    }
}
