/*
 * Logs in as member 1001 and walks from the home tab's member list to one member's page. From
 * there it follows the member, opens a chat and sends texts, receives the member's reply through
 * the IM service, and files a report. Each screen is built by hand from the intent that the
 * previous one started. The stub server's data (Members, SettingsArea) serves as both the source
 * of what the screens should show and the record of what the app sent. Before each test the server
 * is started, a member is saved and privacy is agreed. After it, the member is reset and Koin is
 * stopped, so each test begins logged in as the same member.
 */
package com.daltavia.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.base.service.DaltaviaService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.report_center.ReportCenterActivity
import me.daltavia.R
import com.daltavia.testing.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import privacy.PrivacyManager
import server.SettingsArea
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class HomeFeedTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        server.StubServer.start()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }.also { it.doSaveFile() })
        PrivacyManager.agreePrivacy() // as at the launcher's consent: the app's requests then carry the member's id
    }

    @After
    fun logOutAndStopApp() {
        // Clearing the saved member means the next test's login starts from nothing.
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Unlike idle(), idleFor also advances the clock by 200 ms each round, so delayed
        // main-thread tasks run too. The wait ends after 15 s without failing.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @Test
    fun theHomeTabListsTheServersMembersAndACardOpensThatMembersPageWhichReportsThem() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.findFragmentByTag("home")!!
        // Idling lets the home fragment commit its child fragments before they are looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        // The list page is reached through two nested child fragment managers: "home_parent"
        // inside "home", then page "0" inside that.
        val list = home.childFragmentManager.findFragmentByTag("home_parent")!!.childFragmentManager.findFragmentByTag("0")!!
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (recycler.adapter?.itemCount ?: 0) > 1 }
        // The list should hold every member the server has except the logged-in member 1001.
        val others = server.Members.others("1001")
        assertEquals(others.size, recycler.adapter!!.itemCount)

        shadowOf(Looper.getMainLooper()).idle()
        // Only the rows on screen are read, so just the first two names are compared with the
        // server's order.
        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }.filter { it.isShown && it.height > 0 }
        val names = rows.map { it.findViewById<TextView>(R.id.text_name).text.toString() }
        assertTrue(names.toString(), names.size > 1 && names.take(2) == others.take(2).map { it["nickname"] })
        assertEquals(main.window.decorView.width, recycler.width)

        // The index follows the server's order, which the list was just checked to keep; -1 means
        // no such member, and row() would then fail.
        val zhao = others.indexOfFirst { it["nickname"] == "赵阳" }
        Finger.tap(recycler.row(zhao).findViewById(R.id.layout_item))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MemberNewDetailActivity::class.java.name, started.component!!.className)
        // The page is opened for the tapped member's server id, passed as "target_id".
        assertEquals(others[zhao]["id"], started.getStringExtra("target_id"))

        val page = Robolectric.buildActivity(MemberNewDetailActivity::class.java, started).setup().get()
        val nickname = page.findViewById<TextView>(R.id.tv_nickname)
        val album = page.findViewById<RecyclerView>(R.id.gv_album)
        waitFor { nickname.text.isNotEmpty() && (album.adapter?.itemCount ?: 0) > 1 }
        val drawn = { view: View -> view.isShown && view.width > 0 && view.height > 0 }
        val memberId = page.findViewById<TextView>(R.id.tv_id)
        assertEquals("赵阳", nickname.text.toString())
        assertTrue(memberId.text.toString(), memberId.text.endsWith("ID：${others[zhao]["id"]}") && drawn(nickname) && drawn(memberId))
        // Two album cells are laid out.
        assertEquals(2, album.childCount)
        assertTrue((0 until album.childCount).all { drawn(album.getChildAt(it)) })
        // 关注, and the 发消息 that it turns to, read in white on the ground drawn under them.
        val follow = page.findViewById<TextView>(R.id.tv_follow)
        // The view is drawn to a bitmap and pixel (1, 1), near its corner, is taken as the ground.
        // It is recomputed on each call because the ground may change once the button changes
        // state.
        val ground = { Bitmap.createBitmap(follow.width, follow.height, Bitmap.Config.ARGB_8888).also { follow.draw(Canvas(it)) }.getPixel(1, 1) }
        waitFor { follow.text.toString() == "关注" }
        // 4.5:1 is the WCAG minimum contrast for normal text.
        assertTrue("关注: ${contrast(follow.currentTextColor, ground())}", drawn(follow) && contrast(follow.currentTextColor, ground()) >= 4.5)
        Finger.tap(follow)
        waitFor { follow.text.toString() == "发消息" }
        assertTrue("发消息: ${contrast(follow.currentTextColor, ground())}", drawn(follow) && contrast(follow.currentTextColor, ground()) >= 4.5)
        Finger.tap(follow)
        // peek leaves the intent queued, so the next line still reads the same chat intent.
        assertEquals(207, shadowOf(page).peekNextStartedActivityForResult().requestCode)
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MessageUI::class.java.name, chat.component!!.className)
        // the IM service that the main screen starts brings the texts that others send
        val im = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }.first { it.component?.className == DaltaviaService::class.java.name }
        // The service is created, then started with flags 0 and start id 1.
        Robolectric.buildService(DaltaviaService::class.java, im).create().startCommand(0, 1)
        val ui = Robolectric.buildActivity(MessageUI::class.java, chat).setup().get()
        val title = ui.findViewById<TextView>(R.id.tv_name)
        waitFor { title.text.toString() == "赵阳" }
        assertTrue(title.text.toString(), title.text.toString() == "赵阳" && drawn(title))
        // two texts typed and sent show in the chat's list, and so does 赵阳's answer to the first
        val messages = ui.findViewById<RecyclerView>(R.id.recyclerView)
        val chatted = listOf("你好", "周末有空吗", "你好，我是赵阳，在深圳")
        // The next text is sent only after the previous one shows, which keeps the two sends in
        // order. The third entry is the member's reply and is only waited for.
        for (text in chatted.take(2)) {
            ui.findViewById<TextView>(R.id.input_edit_text).text = text
            Finger.tap(ui.findViewById(R.id.input_send_button_new))
            // Only texts inside the window count, so a message scrolled out of sight would not be
            // found.
            waitFor { shownTexts(messages).contains(text) }
        }
        waitFor { shownTexts(messages).containsAll(chatted) }
        assertTrue(shownTexts(messages).toString(), shownTexts(messages).containsAll(chatted))

        Finger.tap(page.findViewById(R.id.image_nav_right))
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        val report = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "举报" }
        // Children of a ListView are indexed from its first visible position, not from adapter
        // position 0.
        Finger.tap(menu.getChildAt(report - menu.firstVisiblePosition))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // a list answers a tap once its pressed state has shown
        val reportCenter = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ReportCenterActivity::class.java.name, reportCenter.component!!.className)
        // The report center gets the member's id as "member_id".
        assertEquals(others[zhao]["id"], reportCenter.getStringExtra("member_id"))
        val center = Robolectric.buildActivity(ReportCenterActivity::class.java, reportCenter).setup().get()
        val reasons = center.findViewById<RecyclerView>(R.id.rv_report_first)
        waitFor { (reasons.adapter?.itemCount ?: 0) > 0 }
        // The first first-level reason is chosen, then the first reason of the second list that it
        // fills.
        Finger.tap(reasons.row(0).findViewById(R.id.rv_layout))
        Finger.tap(center.findViewById<RecyclerView>(R.id.rv_report_second).row(0).findViewById(R.id.rv_layout))
        center.findViewById<EditText>(R.id.et_reason).setText("资料里的照片不是本人")
        // onScreen scrolls the submit button into view before the tap.
        Finger.tap(center.findViewById<View>(R.id.tv_submit).onScreen())
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_negative))
        waitFor { SettingsArea.reports().isNotEmpty() }
        val sent = SettingsArea.reports().single()
        // The stub records the report with the member's id as target and "1" as the reason for the
        // rows chosen.
        assertEquals(listOf(others[zhao]["id"], "1"), listOf(sent["target"], sent["reason"]))
    }

    // The texts laid out and drawn, at least in part, inside the window.
    private fun shownTexts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * This is the WCAG contrast ratio, (L1 + 0.05) / (L2 + 0.05) with the lighter colour on top,
     * so the argument order does not matter. White on black gives 1.05 / 0.05 = 21, and equal
     * colours give 1.
     */
    private fun contrast(a: Int, b: Int): Double {
        val (x, y) = listOf(a, b).map { Color.luminance(it) + 0.05 }
        return maxOf(x, y) / minOf(x, y)
    }

    /**
     * Idling first lays out pending adapter changes. A position that has no bound holder makes the
     * !! throw, so the position must already be laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView.onScreen()
    }

    // Scrolls the screen as a finger would until the view is in sight.
    private fun View.onScreen(): View {
        // The whole view's rect is requested with immediate set, so the scrolling parents jump to
        // it without animating.
        requestRectangleOnScreen(Rect(0, 0, width, height), true)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }
}
