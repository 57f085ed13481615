/*
 * Smoke test that starts the server and the Ui hooks, then launches AuthActivity and waits for the
 * login text. It renders the window into a PNG file and fails only if that file is empty. Cleanup
 * runs inline, so a failure before it skips the cleanup.
 */
package com.alrivan

import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start: AuthActivity under Robolectric, pointed at the stand-in; its screen is saved as target/app.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncherTest {
    @Test
    fun startsAtLogin() {
        Backend.start()
        Ui.install()
        val ctl = Robolectric.buildActivity(AuthActivity::class.java).setup()
        Ui.waitText("로그인")
        val png = File("target/app.png")
        // Native graphics mode on the class lets drawToBitmap produce real pixels.
        png.outputStream().use { ctl.get().window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        assertTrue(png.length() > 0)
        ctl.pause().stop().destroy()
        Ui.uninstall()
    }
}
