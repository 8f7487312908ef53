package com.daltavia.base.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.apm.init.SdkLauncher
import com.daltavia.app.App
import com.daltavia.base.push.push.getui.DaltaviaGTService
import com.igexin.sdk.message.GTTransmitMessage
import com.daltavia.ui.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PushNotifyTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun noticesPushedThroughGetuiShowTheirNotificationsWhichOpenTheMessageScreen() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // As App's start does for a logged-in member: the push SDKs start and the app's push observer registers.
        SdkLauncher.initialize(app, "1001", "")
        val getui = Robolectric.buildService(DaltaviaGTService::class.java).create().get()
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
        generateSequence { shadowOf(app).nextStartedService }
            .filter { it.component?.className == PushNotifyService::class.java.name }
            .forEach { Robolectric.buildService(PushNotifyService::class.java, it).create().startCommand(0, 1) }
        val deadline = System.currentTimeMillis() + 10_000
        while (manager.allNotifications.size < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        val shown = manager.allNotifications.associateBy { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }
        assertEquals(setOf("新访客", "新的喜欢"), shown.keys)
        val visitor = shown.getValue("新访客")
        assertEquals("林晓 来看过你", visitor.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(visitor.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("reload_tab", opens.action)
        assertEquals("notify_recent_visitor", opens.getStringExtra("notify_from"))
    }
}
