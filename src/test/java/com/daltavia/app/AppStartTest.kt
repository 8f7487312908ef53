/*
 * Starts the app from its splash screen under Robolectric and checks the first-run privacy consent
 * flow. The consent dialog must show its decline button inside the window. Tapping grant must
 * record agreement, run a callback queued beforehand on the main thread, and start the guide
 * screen.
 */
package com.daltavia.app

import android.os.Looper
import android.view.View
import com.daltavia.privacy.PrivacyDialog
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.SplashActivity
import me.daltavia.R
import com.daltavia.testing.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import privacy.PrivacyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppStartTest {

    @After
    fun tearDown() {
        // stopKoin clears the global Koin container, so the next test's application can start it
        // afresh.
        stopKoin()
    }

    @Test
    fun firstStartAsksForPrivacyConsentThenOpensTheGuide() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        val exit = dialog.findViewById<View>(R.id.tv_exit)
        val at = IntArray(2).also { exit.getLocationInWindow(it) }
        // The decline button must be shown with a nonzero height, and its bottom edge (top plus
        // height) must lie inside the root view. If not, the message reports its size and top.
        assertTrue("不同意 is ${exit.width}x${exit.height} at ${at[1]}", exit.isShown && exit.height > 0 && at[1] + exit.height <= exit.rootView.height)

        var ranOn: Thread? = null
        PrivacyManager.runWhenAgreedLater("AppStartTest") { ranOn = Thread.currentThread() }
        Finger.tap(dialog.findViewById<View>(R.id.tv_grant))

        assertTrue(PrivacyManager.isAgreed())
        assertEquals(Looper.getMainLooper().thread, ranOn)
        assertEquals(GuideActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}
