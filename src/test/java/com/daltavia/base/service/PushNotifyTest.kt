package com.daltavia.base.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.daltavia.app.App
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.message.bean.PushMsg
import org.json.JSONObject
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
    fun pushedNoticesShowTheirNotificationsWhichOpenTheMessageScreen() {
        val app = RuntimeEnvironment.getApplication()
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        listOf(
            """{"type":"recent_visitor","title":"新访客","desc":"林晓 来看过你","content":"2001"}""",
            """{"type":"like_me","title":"新的喜欢","desc":"王磊 喜欢了你","content":"2002"}""",
        ).forEach {
            val intent = Intent("show_vivo_push").setClass(app, PushNotifyService::class.java)
                .putExtra("push_msg", PushMsg(JSONObject(it)))
            Robolectric.buildService(PushNotifyService::class.java, intent).create().startCommand(0, 1)
        }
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
