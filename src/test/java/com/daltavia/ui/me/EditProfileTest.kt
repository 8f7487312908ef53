/*
 * Robolectric test that follows the profile deep link to the basic-info screen and edits the
 * profile against the stub server as member 1001. The test checks the saved nickname, its contrast
 * on screen, the footer that unfolds more rows, and the two wheel pickers. rows() forces an
 * off-screen layout to read label-to-value pairs, while row() and onScreen() bring one row back
 * into the window before it is tapped. waitFor is the common wait: it advances the main looper and
 * sleeps in real time until a condition holds or 15 s pass.
 */
package com.daltavia.ui.me

import com.daltavia.testing.Finger
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scheme.SchemeIntentModule
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import com.daltavia.ui.live.LiveDiscoveryTest
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class EditProfileTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before the class's tests, so code that reads java.vm.name sees Dalvik.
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
        })
    }

    @After
    fun logOutAndStopApp() {
        // Resets the member before stopping Koin, the same order as the matchmaker tests.
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Returns quietly when the deadline passes. The assertion that follows each call is what
     * fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        // Each round sleeps 50 ms of real time and advances the main looper by 200 ms of virtual
        // time, so posted delays also run out.
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /**
     * Measures and lays out the list at exactly 1080×8000 so that most rows are bound. It then
     * maps each row's tv_type text to its tv_content text. Rows without tv_type are skipped, and
     * if a label repeats, the later row wins.
     */
    private fun rows(list: RecyclerView): Map<String, String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .mapNotNull { row -> row.findViewById<TextView>(R.id.tv_type)?.let { it.text.toString() to row.findViewById<TextView>(R.id.tv_content).text.toString() } }
            .toMap()
    }

    /**
     * The requestLayout and idle make the list lay itself out again in the window after rows() has
     * sized it. The !! fails if the position is not laid out.
     */
    private fun row(list: RecyclerView, position: Int, id: Int): View {
        list.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    // Scrolls the screen as a finger would until the view is in sight.
    private fun View.onScreen(): View {
        requestRectangleOnScreen(Rect(0, 0, width, height), true)
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    @Test
    fun theProfileLinkOpensBaseInfoAndAnEditedNicknameIsSavedOnTheServer() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The deep link is parsed from MainActivity, and the screen it starts is taken at once
        // from the shadow's queue.
        SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/web_go_new_profile"))
        val controller = Robolectric.buildActivity(BasicInfoActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val info = controller.get()
        // Waits until the info list has more than one row and the edit fragment has its view.
        waitFor { info.mLists.size > 1 && info.supportFragmentManager.findFragmentByTag(EditInfoFragment::class.java.simpleName)?.view != null }
        val list = info.findViewById<RecyclerView>(R.id.rv_edit_info)
        val before = rows(list)
        assertTrue(before.size > 1)
        assertEquals("用户1001", before["昵称"])
        assertEquals("170", before["身高"])

        val nickname = info.mLists.first { it.itemName == "昵称" }
        // rows() measured the list off screen; the window lays it out again, and the row is scrolled into sight.
        list.requestLayout()
        list.scrollToPosition(info.mLists.indexOf(nickname))
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(info.mLists.indexOf(nickname))!!.itemView.findViewById<View>(R.id.ll_root)
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        Finger.tap(row)
        // The tap on the row only records the edit screen's intent, which is built on its own
        // below.
        val edit = shadowOf(info).nextStartedActivity
        assertEquals(EditSingleInfoActivity::class.java.name, edit.component!!.className)
        // The info screen is paused while the edit screen runs. Its result is delivered first,
        // then the screen is resumed, so onActivityResult runs before onResume.
        controller.pause()
        val single = Robolectric.buildActivity(EditSingleInfoActivity::class.java, edit).setup().get()
        val field = single.findViewById<EditText>(R.id.et_single_info)
        // An emptied field leaves "完成" disabled; a sign that names may not hold is refused on submit.
        field.setText("")
        assertFalse(single.findViewById<View>(R.id.tv_single_info_submit).isClickable)
        field.setText("小明$")
        Finger.tap(single.findViewById<View>(R.id.tv_single_info_submit))
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(listOf(single.getString(R.string.nickname_tip_illegal)), LiveDiscoveryTest.texts(ShadowToast.getLatestToast().view!!))
        // After the refused name the edit screen must stay open.
        assertFalse(single.isFinishing)

        field.setText("小明")
        Finger.tap(single.findViewById<View>(R.id.tv_single_info_submit))
        waitFor { single.isFinishing }
        assertEquals("小明", server.Members.get("1001")!!["nickname"])
        // Hands the edit screen's result intent back to the info screen.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, shadowOf(single).resultIntent)
        controller.resume()
        waitFor { rows(list)["昵称"] == "小明" }
        assertEquals("小明", rows(list)["昵称"])
        // the filled 昵称 reads on its row's drawn ground, and the row stands out from the page beside it
        val card = row(list, info.mLists.indexOf(nickname), R.id.cl_item_root).onScreen()
        val screen = info.window.decorView.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888).apply { it.draw(Canvas(this)) } }
        val spot = IntArray(2).also { card.getLocationInWindow(it) }.let { intArrayOf(it[0] + 2, it[1] + card.height / 2) }
        val ground = screen.getPixel(spot[0], spot[1])
        val value = card.findViewById<TextView>(R.id.tv_content)
        assertTrue("${Integer.toHexString(value.currentTextColor)} on ${Integer.toHexString(ground)}", contrast(value.currentTextColor, ground) >= 4.5)
        assertNotEquals(screen.getPixel(spot[0] - 4, spot[1]), ground)

        // a young member's rows end below the window in a footer that unfolds the rest, 微信 and 征友条件 among them
        val footer = row(list, info.mLists.size - 1, R.id.ll_click_root)
        val at = IntArray(2).also { footer.getLocationInWindow(it) }
        // Before scrolling, the footer's top is at or below the window's bottom, so it starts out
        // of sight.
        assertTrue(at[1] >= info.window.decorView.height)
        Finger.tap(footer.onScreen())
        waitFor { info.mLists.any { it.itemName == "微信" } }
        Finger.tap(row(list, info.mLists.indexOfFirst { it.itemName == "微信" }, R.id.ll_root).onScreen())
        assertEquals(EditSingleInfoActivity::class.java.name, shadowOf(info).nextStartedActivity.component!!.className)

        // 征友条件: 年龄 opens two wheels of ages, 最低学历 one of schooling; a tap below the chosen item chooses the next
        Finger.tap(row(list, info.mLists.indexOfFirst { it.itemName == "年龄" }, R.id.ll_root).onScreen())
        var picker = ShadowDialog.getLatestDialog()
        val confirm = picker.findViewById<TextView>(R.id.tv_confirm)
        assertEquals("确定", confirm.text.toString())
        assertEquals("取消", picker.findViewById<TextView>(R.id.tv_cancel).text.toString())
        // The wheel shows 7 rows, so it must be at least 7 × 24 = 168 px high.
        assertTrue(picker.findViewById<View>(R.id.wheel_one).height >= 7 * 24)
        Finger.tap(picker.findViewById(R.id.wheel_one))
        // Tapping one row below on the first wheel and two rows below on the second must save the
        // age range 19-20 on the server and show it in the list.
        tapBelow(picker.findViewById(R.id.wheel_one), 1)
        tapBelow(picker.findViewById(R.id.wheel_two), 2)
        Finger.tap(confirm)
        waitFor { !picker.isShowing }
        assertEquals("19-20", (server.Members.get("1001")!!["relationship_proposal"] as Map<*, *>)["age"])
        assertEquals("19-20", rows(list)["年龄"])

        Finger.tap(row(list, info.mLists.indexOfFirst { it.itemName == "最低学历" }, R.id.ll_root).onScreen())
        picker = ShadowDialog.getLatestDialog()
        // Tapping two rows below on the single schooling wheel must save 本科.
        tapBelow(picker.findViewById(R.id.wheel_one), 2)
        Finger.tap(picker.findViewById(R.id.tv_confirm))
        waitFor { !picker.isShowing }
        assertEquals("本科", (server.Members.get("1001")!!["relationship_proposal"] as Map<*, *>)["education"])
        assertEquals("本科", rows(list)["最低学历"])
    }

    /**
     * Computes the usual contrast ratio, lighter (luminance + 0.05) divided by darker (luminance +
     * 0.05). White on black gives 1.05 / 0.05 = 21.
     */
    private fun contrast(a: Int, b: Int): Double {
        val (x, y) = listOf(a, b).map { Color.luminance(it) + 0.05 }
        return maxOf(x, y) / minOf(x, y)
    }

    // Taps a picker's wheel the given rows below its centre (it shows 7 rows), through its window as Finger does.
    private fun tapBelow(wheel: View, rows: Int) {
        val at = IntArray(2).also { wheel.getLocationInWindow(it) }
        val x = at[0] + wheel.width / 2f
        // For example, a wheel at y = 500 that is 168 px high, with rows = 1, is tapped at 500 +
        // 84 + 24 = 608.
        val y = at[1] + wheel.height / 2f + rows * wheel.height / 7f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Both events share one down time. They are sent through the root view so that they
            // pass the wheel's parents, and each must be consumed.
            val event = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0)
            assertTrue(wheel.rootView.dispatchTouchEvent(event))
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
