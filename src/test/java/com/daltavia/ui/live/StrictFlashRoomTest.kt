package com.daltavia.ui.live

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import app.scheme.SchemeIntentModule
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.strict.StrictVideo1V1Activity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.daltavia.testing.Finger
import org.junit.Before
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
import privacy.PrivacyManager
import server.LoveRoomArea
import server.Members

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class StrictFlashRoomTest {
    private val register = Register().apply {
        user_id = "1001"
        member_id = "1001"
        token = "token-1001"
        action = "login"
    }

    @Before
    fun startServer() {
        server.StubServer.start()
        PrivacyManager.agreePrivacy()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private val rooms = mutableListOf<ActivityController<*>>()

    @After
    fun logOutAndStopApp() {
        rooms.reversed().forEach { it.pause().stop().destroy() }
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun anAuthRoomLinkOpensTheFlashRoomWithItsMatchmakerAndTheMember() {
        val matchmaker = Members.others("1001")[0]
        // openAuthRoom creates a room for the matchmaker, and the room_id it returns goes into the
        // link below.
        val roomId = LoveRoomArea.openAuthRoom(matchmaker["id"] as String)["room_id"] as String
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/auth_room?id=$roomId"))
        val opened = waitForStart(main, StrictVideo1V1Activity::class.java.name)
        val room = Robolectric.buildActivity(StrictVideo1V1Activity::class.java, opened).setup().also { rooms += it }.get()
        // The wait ends once the member's own seat shows a name starting with 用户1001, and both
        // seats are then checked exactly.
        waitFor { seatName(room, R.id.two_maleView).startsWith("用户1001") }

        assertEquals(matchmaker["nickname"], seatName(room, R.id.two_presenterView))
        assertEquals("用户1001", seatName(room, R.id.two_maleView))
        val presenter = room.findViewById<android.view.View>(R.id.two_presenterView)
        assertTrue(presenter.findViewById<TextView>(R.id.bottomNickname).run { isShown && width > 0 })

        // A tap on the close button asks before leaving the flash chat.
        Finger.tap(room.findViewById(R.id.iv_strict_flash_1v1_close))
        val ask = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(ask != null && ask.isShowing && LiveDiscoveryTest.texts(ask.window!!.decorView).contains("你正在闪聊中"))

        // 退出 hangs up with the server and the room closes.
        Finger.tap(ask!!.findViewById<TextView>(R.id.bt_negative).also { assertEquals("退出", it.text.toString()) })
        // waitFor returns silently at its deadline, so the assert that follows is what fails if
        // the room never closes.
        waitFor { room.isFinishing }
        assertTrue(room.isFinishing)
    }

    @Test
    fun aLinkToAClosedAuthRoomIsRefused() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/auth_room?id=404404"))
        // Reads every shown toast: the texts of its custom view joined with commas, or else the
        // latest toast's plain text.
        val toasts = { shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map { it.view?.let { v -> LiveDiscoveryTest.texts(v).joinToString() } ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.toString() } }
        waitFor { toasts().isNotEmpty() }

        assertEquals(listOf("房间已关闭"), toasts())
        // nextStartedActivity counts here only if it is the room, so null means main did not start
        // StrictVideo1V1Activity.
        assertNull(shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == StrictVideo1V1Activity::class.java.name })
    }

    private fun seatName(room: android.app.Activity, seat: Int): String =
        room.findViewById<android.view.View>(seat).findViewById<TextView>(R.id.bottomNickname).text.toString()

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }

        // Polls what for up to 20,000 ms, idling the main looper and then sleeping 50 ms between
        // checks, which comes to about 400 rounds at most. It returns without failing on timeout,
        // so callers assert afterwards.
        fun waitFor(what: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!what() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }

        // Each poll takes one started intent off from's queue. Intents that do not match are
        // consumed and lost, and the ?: started part keeps a match once it is found. Throws an
        // AssertionError naming className if none appears within waitFor's 20 s.
        fun waitForStart(from: android.app.Activity, className: String): Intent {
            var started: Intent? = null
            waitFor {
                started = shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == className } ?: started
                started != null
            }
            return started ?: throw AssertionError("$className did not open")
        }
    }
}
