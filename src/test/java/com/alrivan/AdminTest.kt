/*
 * Robolectric tests of the administrator screens, run against the local server process that
 * Backend starts before each test. Each test logs in as the built-in admin account through the API
 * and starts AdminMainActivity with that user ID. It then drives the Compose UI through Ui by
 * visible text. Results are checked on screen and through direct API calls, such as trying a login
 * after a deactivation. tearDown destroys every controller a test opened before Ui drops its root
 * callback.
 */
package com.alrivan

import android.app.Activity
import android.content.Intent
import com.alrivan.data.model.LoginRequest
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    private val api get() = RetrofitClient.instance
    private val controllers = mutableListOf<ActivityController<*>>()
    private fun canLogIn(username: String, password: String) = runBlocking { api.login(LoginRequest(username, password)).isSuccessful }
    /**
     * Counts nodes whose text contains the word 가입 with a space on each side; the summary test
     * expects one such row per month shown, so 6 by default and 3 after choosing 3개월.
     */
    private fun monthRows() = Ui.nodes().count { n -> with(Ui) { n.texts() }.any { " 가입 " in it } }

    @Before fun setUp() { Backend.start(); Ui.install() }
    /**
     * Controllers are destroyed first, and uninstall then idles three more times before it clears
     * the roots.
     */
    @After fun tearDown() { controllers.forEach { it.pause().stop().destroy() }; Ui.uninstall() }

    private fun admin(): Activity {
        // Requires an admin account with this password to already exist on the server; the !!
        // fails the test on an empty body.
        val adminId = runBlocking { api.login(LoginRequest("admin", "admin1234")).body()!!.userId }
        return Ui.start(AdminMainActivity::class.java, "USER_ID" to adminId).also { controllers += it }.get()
    }

    @Test fun usersAreDeactivatedReactivatedAndGivenATemporaryPassword() {
        val customer = Accounts.customer()
        admin()
        // Each action is reached by clicking the user's username first; the status line then shows
        // the nickname, the role and the state.
        Ui.click(customer.username); Ui.click("비활성화")
        Ui.waitText("${customer.nickname} · CUSTOMER · 비활성")
        assertFalse(canLogIn(customer.username, customer.password))
        Ui.click(customer.username); Ui.click("활성화")
        Ui.waitText("${customer.nickname} · CUSTOMER · 활성")
        Ui.click(customer.username); Ui.click("비밀번호 초기화")
        // Waits for the temporary-password line, then strips its prefix so the remaining text can
        // be used as the new password in a real login.
        Ui.waitUntil("a temporary password") { Ui.nodes().any { n -> with(Ui) { n.texts() }.any { it.startsWith("임시 비밀번호: ") } } }
        val temp = Ui.nodes().flatMap { with(Ui) { it.texts() } }.first { it.startsWith("임시 비밀번호: ") }.removePrefix("임시 비밀번호: ")
        assertTrue(canLogIn(customer.username, temp))
        // With the server stopped, moving from store search back to member management must show
        // the network-error toast rather than crash.
        Backend.offline { Ui.click("매장 검색"); Ui.click("회원 관리"); Ui.waitToast("서버 통신 오류") }
    }

    @Test fun storesAreSearchedByNameAndOpenedAsAdmin() {
        val storeName = Accounts.unique("관리 대상 ")
        // The store name is unique in the run, so the search below can match only this owner's
        // store.
        val storeId = Accounts.login(Accounts.owner(storeName)).storeId!!
        val activity = admin()
        Ui.click("매장 검색")
        Ui.type("매장 이름", "없는 매장 이름"); Ui.click("검색")
        Ui.waitText("검색 결과가 없습니다.")
        Ui.type("없는 매장 이름", storeName); Ui.click("검색")
        // Index 1 skips the search field, which now also holds the store name, and clicks the
        // result row.
        Ui.click(storeName, 1)
        val proxy = Ui.started(activity)
        assertEquals(OwnerMainActivity::class.java.name, proxy.component!!.className)
        assertEquals(storeId, proxy.getLongExtra("STORE_ID", 0))
        assertTrue(proxy.getBooleanExtra("IS_ADMIN_MODE", false))

        // Robolectric only records started intents, so the dashboard is launched separately in
        // admin mode to check that its banner finishes it.
        val dashboard = Ui.start(OwnerMainActivity::class.java, "STORE_ID" to storeId, "STORE_NAME" to storeName, "IS_ADMIN_MODE" to true).also { controllers += it }.get()
        Ui.click("🚨 최고관리자 대리 접속 중 (클릭 시 복귀)")
        assertTrue(dashboard.isFinishing)
    }

    @Test fun summaryByMonthsThenLogOut() {
        Accounts.customer()
        val activity = admin()
        Ui.click("통계 요약")
        Ui.waitUntil("six months") { monthRows() == 6 }
        Ui.click("3개월")
        Ui.waitUntil("three months") { monthRows() == 3 }
        Ui.click("로그아웃")
        val auth = Ui.started(activity)
        assertEquals(AuthActivity::class.java.name, auth.component!!.className)
        // Flags are compared exactly, so any extra flag on the logout intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, auth.flags)
    }
}
