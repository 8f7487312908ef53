/*
 * Walks member 3201 through blocking, a kept setting and the blacklist. First it blocks 2001
 * directly through ApiManager. It then blocks 2002 from the member page's menu and confirm dialog
 * and waits until SettingsArea records it. Next it taps a switch in SettingActivity and reads it
 * back in a fresh SettingActivity. Finally it opens BlackListActivity, checks that two rows are
 * listed, and removes the first through two dialogs, so one remains both in the list and on the
 * server.
 */
package com.daltavia.ui.me

import android.graphics.Rect
import com.daltavia.testing.Finger
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import server.SettingsArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingsBlacklistTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before any test's application is built, so any code that reads java.vm.name
            // sees Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A getter, so each use returns the application of the current test rather than one cached
     * from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3201"
            member_id = "3201"
            token = "token-3201"
            action = "login"
        })
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 20 s of real time. Unlike the other tests' helpers, idle() runs only the
     * tasks due now and does not move the looper clock, so posts with a delay stay pending. On
     * timeout it returns quietly.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aSettingIsKeptAMembersPageBlocksAndTheBlacklistListsMembersAndRemovesOne() {
        // Blocks 2001 ahead of time, so the blacklist holds two members once 2002 is added; this
        // is the 2 asserted further down.
        ApiManager.getInstance().blockMember("2001", "block").execute()
        val page = Robolectric.buildActivity(MemberNewDetailActivity::class.java, Intent(app, MemberNewDetailActivity::class.java).putExtra("target_id", "2002")).setup().get()
        waitFor { page.findViewById<TextView>(R.id.tv_nickname).text.isNotEmpty() }
        Finger.tap(page.findViewById<View>(R.id.image_nav_right))
        val menu = shadowOf(app).latestPopupWindow.contentView as ListView
        // Finds the menu entry by its text, not by a fixed index, so the entry order can change.
        val block = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "拉黑" }
        // ListView children are only the visible rows, so the adapter index is offset by
        // firstVisiblePosition; for example, entry 5 with first visible 3 is child 2.
        Finger.tap(menu.getChildAt(block - menu.firstVisiblePosition))
        // A list clicks its item once the pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positive))
        // Checks the block on the server side, not only in the UI.
        waitFor { SettingsArea.blocked("3201", "2002") }

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        Finger.tap(settings.findViewById<SwitchButton>(R.id.sb_set_dialog))
        // A second activity reads the setting afresh, so isOpened being false shows that the tap
        // was saved rather than only drawn.
        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertFalse(again.findViewById<SwitchButton>(R.id.sb_set_dialog).isOpened)

        val row = settings.findViewById<View>(R.id.black_list)
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        Finger.tap(row)
        // The blacklist is built from the intent that the settings row actually started.
        val blacklist = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val list = blacklist.findViewById<RecyclerView>(R.id.recycler)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // Two rows: 2001 blocked through the API and 2002 blocked through the page.
        assertEquals(2, list.adapter!!.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("林晓", first.findViewById<TextView>(R.id.nickName).text.toString())

        Finger.tap(first.findViewById<View>(R.id.layout))
        // The row tap opens a dialog with a cancel-block button; that button opens a second
        // confirm dialog, which the idle lets appear before getLatestDialog is read again.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelBlack))
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positive))
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
        // The server's page 1 of blocked relations must agree with the list after the removal.
        assertEquals(1, ApiManager.getInstance().getBlockedRelations(1).execute().body()!!.size)
    }
}
