/*
 * Runs the app end to end under Robolectric against a stub server. A member logs in by phone
 * through the splash, guide, login and captcha screens, and then every screen is sent to the
 * background. Getui transmit messages are fed to the push service, each PushNotifyService start
 * they cause is run by hand, and the test waits for two notifications. Their titles, texts and tap
 * intent are then checked.
 */
package com.daltavia.base.service

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.daltavia.app.App
import com.daltavia.base.push.push.getui.DaltaviaGTService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.igexin.sdk.message.GTTransmitMessage
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.CaptchaActivity
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.NewLoginActivity
import com.daltavia.ui.login.SplashActivity
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.MemberArea
import server.Members
import server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushNotifyTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @After
    fun stopApp() {
        // The logged-in member is cleared along with Koin, so a later test starts logged out.
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun waitFor(what: () -> Boolean) {
        // Polls for up to 20 seconds, idling the main looper every 50 ms so callbacks and started
        // activities can appear. On timeout it returns without error and leaves the caller's
        // assertions to fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Every controller opened is kept here, so the test can pause and stop all the screens at once
     * to put the app in the background.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** The screen of [type], started by [from] (the launcher's when null), as the user sees it. */
    private fun <T : Activity> open(type: Class<T>, from: Activity?): T {
        // Waits until the previous screen has started something, then builds the new screen from
        // that exact intent. Taking nextStartedActivity also removes it, so the next wait starts
        // from an empty queue.
        from?.let { waitFor { shadowOf(it).peekNextStartedActivity() != null } }
        return Robolectric.buildActivity(type, from?.let { shadowOf(it).nextStartedActivity }).also { opened.add(it) }.setup().get()
    }

    @Test
    fun noticesPushedThroughGetuiRightAfterAPhoneLogInShowTheirNotificationsWhichOpenTheMessageScreen() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A member logs in by phone from the launcher, and the pushes come in the same run.
        StubServer.start()
        val phone = "13900139000"
        Members.create(phone)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val splash = open(SplashActivity::class.java, null)
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_grant))
        val guide = open(GuideActivity::class.java, splash)
        Finger.tap(guide.findViewById<View>(R.id.layout_phoneLogin))
        val login = open(NewLoginActivity::class.java, guide)
        Finger.tap(login.findViewById<View>(R.id.privacy_cb))
        login.findViewById<EditText>(R.id.daltavia_phone_number).setText(phone)
        Finger.tap(login.findViewById<View>(R.id.daltavia_btn_captcha))
        val captcha = open(CaptchaActivity::class.java, login)
        // The code is the stub server's record of the last code sent to this phone. Entering it is
        // all that is needed, since the test then only waits for the next screen to start.
        captcha.findViewById<EditText>(R.id.phoneCodeInput).setText(MemberArea.lastCode(phone))
        waitFor { shadowOf(captcha).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(captcha).nextStartedActivity.component!!.className)
        // The member leaves the app: the pushes come while it is in the background, where they show as notifications.
        opened.forEach { it.pause().stop() }
        val getui = Robolectric.buildService(DaltaviaGTService::class.java).create().get()
        // Three payloads go in with distinct task and message ids. The middle one is the JSON text
        // null, and only two notifications are expected, so it must produce none.
        listOf(
            """{"type":"recent_visitor","title":"新访客","desc":"林晓 来看过你","content":"2001"}""",
            "null",
            """{"type":"like_me","title":"新的喜欢","desc":"王磊 喜欢了你","content":"2002"}""",
        ).forEachIndexed { i, payload ->
            getui.onReceiveMessageData(app, GTTransmitMessage().apply {
                taskId = "task-$i"
                messageId = "msg-$i"
                this.payload = payload.toByteArray()
            })
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records started services, so each PushNotifyService intent is drained
        // from the queue and run by hand through create and startCommand.
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == PushNotifyService::class.java.name }
            .forEach { Robolectric.buildService(PushNotifyService::class.java, it).create().startCommand(0, 1) }
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to 10 seconds and advances the looper clock by 100 ms on each pass, so delayed
        // posts come due.
        while (manager.allNotifications.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        // The notifications are keyed by title, so the expected set of titles holds only if the
        // two titles differ.
        val shown = manager.allNotifications.associateBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        assertEquals(setOf("新访客", "新的喜欢"), shown.keys)
        val visitor = shown.getValue("新访客")
        assertEquals("林晓 来看过你", visitor.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent wrapped by the notification's PendingIntent. Tapping the
        // notification opens MainActivity with the reload_tab action and a notify_from extra
        // naming the recent-visitor notice.
        val opens = shadowOf(visitor.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("reload_tab", opens.action)
        assertEquals("notify_recent_visitor", opens.getStringExtra("notify_from"))
    }
}
