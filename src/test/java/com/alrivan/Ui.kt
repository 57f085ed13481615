/*
 * Shared test helpers: Ui finds Compose semantics nodes by visible text and drives them, Backend
 * runs the local python server process, and Accounts registers fresh users through the API. Ui
 * sees only windows created after install(), because it collects view roots through
 * ViewRootForTest's creation callback. Tests therefore call Backend.start and Ui.install before
 * launching activities, and Ui.uninstall after destroying them. Every action idles the main looper
 * once. Every wait polls with idle until its condition holds or its timeout passes.
 */
package com.alrivan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.alrivan.data.model.LoginRequest
import com.alrivan.data.model.LoginResponse
import com.alrivan.data.model.SignUpRequest
import com.alrivan.data.model.StoreInfo
import com.alrivan.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Drives Compose screens of activities started with Robolectric.buildActivity (see shared/TESTING.md). */
object Ui {
    /**
     * View roots reported by the callback since the last install; stale ones stay until cleared
     * but are filtered out in nodes().
     */
    private val roots = mutableListOf<ViewRootForTest>()
    fun install() { roots.clear(); ViewRootForTest.onViewCreatedCallback = { roots += it } }
    /**
     * Three idles flush pending work from destroyed activities before the hook is removed.
     */
    fun uninstall() { repeat(3) { idle() }; ViewRootForTest.onViewCreatedCallback = null; roots.clear() }
    /**
     * Detached roots are skipped; merged semantics puts a button's label text on its clickable
     * node.
     */
    fun nodes(): List<SemanticsNode> = roots.filter { it.view.isAttachedToWindow }
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
    /**
     * Joins shown text, an editable value and content descriptions, so a field matches both its
     * visible text and its current value, which is why tests retype a field by passing its old
     * value.
     */
    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
    fun exists(text: String) = nodes().any { text in it.texts() }
    fun node(text: String, index: Int = 0): SemanticsNode {
        // Waits until more than index nodes match; index counts matches in nodes() order across
        // all live roots.
        waitUntil("node '$text' #$index") { nodes().count { text in it.texts() } > index }
        return nodes().filter { text in it.texts() }[index]
    }
    /**
     * Fails if the node has no click action.
     */
    fun click(text: String, index: Int = 0) { node(text, index).config[SemanticsActions.OnClick].action!!.invoke(); idle() }
    /** Clickable nodes with no text (icon buttons) on the row of [text], left to right. */
    fun iconsBeside(text: String): List<SemanticsNode> {
        // A node counts as beside the row when its vertical center lies within twice the row's
        // height of the row's center; a 40-pixel row accepts centers within 80 pixels.
        val row = node(text).boundsInRoot
        return nodes().filter { it.texts().isEmpty() && SemanticsActions.OnClick in it.config && kotlin.math.abs(it.boundsInRoot.center.y - row.center.y) < 2 * row.height }
            .sortedBy { it.boundsInRoot.left }
    }
    fun tap(node: SemanticsNode) { node.config[SemanticsActions.OnClick].action!!.invoke(); idle() }
    fun type(text: String, value: String, index: Int = 0) {
        // SetText replaces the whole content of the field rather than appending.
        node(text, index).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
    // Each step lays the windows out again: after the soft keyboard's show request Robolectric schedules no traversal by itself
    fun idle() { roots.forEach { it.view.invalidate(); it.view.requestLayout() }; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    /**
     * The deadline is in real time while each idle advances the looper's clock by 16 milliseconds.
     * The condition is checked before the deadline, so it gets at least one try. A timeout lists
     * every node's texts.
     */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 5_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle(); if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out: $what; have ${nodes().map { it.texts() }}")
            Thread.sleep(10)
        }
    }
    fun waitText(text: String, timeoutMs: Long = 5_000) = waitUntil("text '$text'", timeoutMs) { exists(text) }
    /** Launches an activity with its extras (Long, Int, String or Boolean values). */
    fun <T : Activity> start(type: Class<T>, vararg extras: Pair<String, Any>): ActivityController<T> {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        // Long, Int and Boolean keep their types; any other value becomes its toString, so a
        // Double arrives as a String extra.
        extras.forEach { (k, v) -> when (v) { is Long -> intent.putExtra(k, v); is Int -> intent.putExtra(k, v); is Boolean -> intent.putExtra(k, v); else -> intent.putExtra(k, v.toString()) } }
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup()
    }
    fun started(activity: Activity): Intent {
        // Peeks first so waiting does not consume the intent, then takes it; a second call waits
        // for the next start.
        waitUntil("an activity started") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
    fun waitGone(text: String) = waitUntil("'$text' gone") { !exists(text) }
    /**
     * Compares only the latest toast, so a matching toast followed by another one is not seen.
     */
    fun waitToast(text: String) = waitUntil("toast '$text'") { ShadowToast.getTextOfLatestToast() == text }
}

/** The backend stand-in (stubs/server.py), started once per test JVM unless alrivan.baseUrl names one. */
object Backend {
    private var proc: Process? = null
    /**
     * Starts as 0 and is replaced by the port the server prints, so offline relaunches reuse the
     * first port.
     */
    private var port = "0"
    fun start() {
        // Returns early when the property is already set, by the caller or by an earlier start, so
        // one process serves the whole JVM.
        if (!System.getProperty("alrivan.baseUrl").isNullOrBlank()) return
        launch()
        // The hook stops the process when the JVM exits, since no test stops it.
        Runtime.getRuntime().addShutdownHook(Thread { stop() })
        System.setProperty("alrivan.baseUrl", "http://127.0.0.1:$port/")
    }
    /** Runs [block] with the stand-in stopped (the device offline), then starts it again, empty, on the same port. */
    fun offline(block: () -> Unit) {
        // Fails when an external server was named, because then no process is owned here.
        checkNotNull(proc) { "offline needs the tests' own stand-in" }
        stop()
        // Relaunches in finally, so the server returns even when the block throws.
        try { block() } finally { launch() }
    }
    private fun launch() {
        proc = ProcessBuilder("python3", "stubs/server.py", port).redirectErrorStream(true).start()
        // Blocks until the first output line and takes the text after its last colon as the port;
        // any other line printed first would give a wrong port.
        port = proc!!.inputStream.bufferedReader().readLine()!!.substringAfterLast(':').trim()
    }
    /**
     * Waits up to 5 seconds for the process to exit.
     */
    private fun stop() { proc?.run { destroy(); waitFor(5, TimeUnit.SECONDS) } }
}

/** Accounts made through the app's own API, with names unique in the run. */
object Accounts {
    private var n = 0
    /**
     * Remainder of nanoTime plus a counter, e.g. c1234567890; the counter keeps two calls in the
     * same nanosecond distinct.
     */
    fun unique(prefix: String) = "$prefix${System.nanoTime() % 1_000_000_000}${n++}"
    fun customer(nickname: String = unique("손님"), phone: String = unique("010")): SignUpRequest {
        val req = SignUpRequest(unique("c"), "pw1234", nickname, phone, "CUSTOMER")
        // check fails the test when sign-up is refused, such as for a taken name.
        runBlocking { check(RetrofitClient.instance.signUp(req).isSuccessful) }
        return req
    }
    fun owner(storeName: String = unique("가게"), regionId: Long = 3): SignUpRequest {
        // Other tests rely on these values: business number 2208162517, address 둔산동 1 and staff
        // password 1234.
        val info = StoreInfo(storeName, 1, regionId, "2208162517", "둔산동 1", "042-000-0000", "09-18", staffPassword = "1234")
        val req = SignUpRequest(unique("o"), "pw1234", unique("사장"), unique("010"), "OWNER", info)
        runBlocking { check(RetrofitClient.instance.signUp(req).isSuccessful) }
        return req
    }
    fun login(req: SignUpRequest): LoginResponse = runBlocking {
        // Logs in with the signed-up credentials; the !! fails when the login returns no body.
        RetrofitClient.instance.login(LoginRequest(req.username, req.password)).body()!!
    }
}
