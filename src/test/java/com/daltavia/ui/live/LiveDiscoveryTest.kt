/*
 * Drives the main screen's live tab against the test server. After log-in the youth-mode hint is
 * checked and closed. The tab's room list fills, and its chosen top tab and category strip are
 * checked by text size, weight and position. The first card then opens BaseLiveRoomActivity for
 * 林晓's room. A second test writes a distance label into the server's room data for one guest and
 * reads it back from that guest's card. LiveRoomsTest also uses the companion's waitForList and
 * texts.
 */
package com.daltavia.ui.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.FindLoveFragment
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.TabFindLoveFragment
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.teen_mode.dialog.WelvoMexHintDialog
import com.ogaclejapan.smarttablayout.SmartTabLayout
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the case that opens a room through the router runs first
class LiveDiscoveryTest {

    @Before
    fun startServer() {
        // Each test starts the server and saves member 1001 as logged in; @After resets the login
        // and stops Koin so the next App can start it again.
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
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun theLiveTabListsTheServersRoomsAndOpensOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // After log-in the youth-mode hint shows its words and two finger-sized buttons, as wide as its content (300dp).
        val hint = waitForHint()
        val enter = hint.findViewById<TextView>(R.id.enter_teen_mode_btn)
        val close = hint.findViewById<TextView>(R.id.close_btn)
        // The hint's content view must be 300 dp wide within 1 px: at density 2 that is 600 px, so
        // 599 to 601 passes.
        assertEquals(300 * main.resources.displayMetrics.density, hint.findViewById<View>(android.R.id.content).width.toFloat(), 1f)
        assertTrue(texts(hint.window!!.decorView).toString(), texts(hint.window!!.decorView).any { it.startsWith("为呵护未成年人") })
        // Both buttons must be shown, wider than 100 px and at least 24 px high; the message gives
        // the text and size of the one that failed.
        for (button in listOf(enter, close)) assertTrue("${button.text} ${button.width}x${button.height}", button.isShown && button.width > 100 && button.height >= 24)
        Finger.tap(close)
        assertTrue(!hint.isShowing)

        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
        val list = waitForList(main)

        val texts = texts(list)
        assertTrue(texts.toString(), texts.any { it.contains("陈静") } && texts.any { it.contains("孙悦") })
        // The chosen tab, 相亲, is marked larger (20sp against 16sp) and bold.
        val tabs = main.findViewById<SmartTabLayout>(R.id.stl_cupid)
        val chosen = tabs.getTabAt(0).findViewById<TextView>(R.id.title)
        val other = tabs.getTabAt(1).findViewById<TextView>(R.id.title)
        assertEquals("相亲", chosen.text.toString())
        // Text sizes are in pixels, so sp is turned into px with scaledDensity: at 2.0 the chosen
        // tab must measure 40 px and the other 32 px, each within 0.5 px.
        val sp = main.resources.displayMetrics.scaledDensity
        assertEquals(20 * sp, chosen.textSize, 0.5f)
        assertEquals(16 * sp, other.textSize, 0.5f)
        assertTrue(chosen.typeface.isBold && !other.typeface.isBold)
        // The category strip (推荐) lies over its list.
        val categories = generateSequence(list.parent as View) { it.parent as? View }.firstNotNullOf { it.findViewById<RecyclerView>(R.id.rv_category_tab) }
        // The strip is found by climbing from the list's parent through its ancestors until one
        // contains rv_category_tab; firstNotNullOf throws if none does.
        assertTrue(texts(categories).toString(), texts(categories).contains("推荐") && categories.isShown)
        // In window coordinates the strip's bottom may touch the list's top but not pass it.
        assertTrue(top(categories) + categories.height <= top(list))
        // Its categories stand side by side within the window, and a tap on each marks it as the chosen one.
        val category = { i: Int -> categories.findViewHolderForAdapterPosition(i)!!.itemView }
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the !! in category fails if a category is off screen.
        assertEquals(listOf("推荐", "好看", "好听"), (0 until 3).flatMap { texts(category(it)) })
        // For each neighbouring pair the left one ends at or before the next begins, and all share
        // the first one's top, so the three sit in one row.
        for (i in 1 until 3) assertTrue(left(category(i - 1)) + category(i - 1).width <= left(category(i)) && top(category(i)) == top(category(0)))
        assertTrue(left(category(2)) + category(2).width <= main.window.decorView.width)
        // Tapping 2, then 1, then 0 changes the choice every time and ends on 推荐 again; after each
        // tap only the tapped category's title may be bold.
        for (i in listOf(2, 1, 0)) {
            Finger.tap(category(i))
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue((0 until 3).all { category(it).findViewById<TextView>(R.id.text_tab_title).typeface.isBold == (it == i) })
        }
        // The list is looked up again through the fragment manager and must again hold rooms and
        // attached rows after the category taps.
        waitForList(main)
        // The three rooms take two rows, the odd last one alone; scrolled to the end, the last row shows its room.
        val last = list.adapter!!.itemCount - 1
        // last is the adapter's final position; the looper has to run after the scroll before that
        // position has a holder.
        list.scrollToPosition(last)
        shadowOf(Looper.getMainLooper()).idle()
        val cell = list.findViewHolderForAdapterPosition(last)!!.itemView.findViewById<View>(R.id.video1)
        assertTrue(texts(cell).toString(), cell.isShown && texts(cell).any { it.isNotBlank() })
        // Back at the top, position 0 is laid out again so its card can be tapped.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(first.isShown && first.height > 0)
        Finger.tap(first.findViewById(R.id.video1))
        // nextStartedActivity returns the intent the tap started, which Robolectric records
        // instead of launching.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(BaseLiveRoomActivity::class.java.name, opened.component!!.className)
        val room = opened.getSerializableExtra(BaseLiveRoomActivity.getExtraRoom()) as VideoRoom
        assertEquals("林晓", room.member.nickname)
    }

    @Test
    fun theLiveTabShowsAGuestsLabelOnTheirCard() {
        // 林晓's room seats 陈静, whose card the server gives a distance label and no markers
        val rooms = ReflectionHelpers.getStaticField<Map<String, Map<String, Any?>>>(server.LiveArea::class.java, "ROOMS")
        // The server's static ROOMS map is read by reflection and the guest's member map is
        // changed in place, so the next reply carries the label; the finally block removes it so
        // later tests see the data as before.
        @Suppress("UNCHECKED_CAST")
        val guest = rooms.values.first { it["name"] == "林晓的相亲房" }["invite_female"].let { (it as Map<String, Any?>)["member"] as MutableMap<String, Any?> }
        guest["label"] = "1.2km"
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
            val list = waitForList(main)
            // A row may hold a video1 and a video2 card; listOfNotNull drops any the row lacks,
            // and the first card whose text starts with 陈静 is used.
            val card = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { listOfNotNull(it.findViewById<View>(R.id.video1), it.findViewById<View>(R.id.video2)) }
                .first { texts(it).any { t -> t.startsWith("陈静") } }
            val label = card.findViewById<TextView>(R.id.text_distance)
            assertTrue(texts(card).toString(), label.isShown && label.text.toString() == "1.2km")
        } finally {
            guest.remove("label")
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }

        /**
         * In up to 100 rounds, each running the main looper and then sleeping 50 ms, this finds
         * the live_love tab by tag, then its first FindLoveFragment child, then that fragment's
         * list. The list is returned once its adapter holds more than one item and at least one
         * row is attached. A step still missing, such as a fragment not yet added, just waits for
         * the next round; after about 5 s the test fails, listing the activity's fragments.
         */
        fun waitForList(main: MainActivity): RecyclerView {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                val tab = main.supportFragmentManager.findFragmentByTag("live_love") as? TabFindLoveFragment
                val list = tab?.childFragmentManager?.fragments?.filterIsInstance<FindLoveFragment>()?.firstOrNull()
                    ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                if (list != null && (list.adapter?.itemCount ?: 0) > 1 && list.childCount > 0) return list
                Thread.sleep(50)
            }
            throw AssertionError("the live tab shows no rooms: " + main.supportFragmentManager.fragments)
        }

        /**
         * Window coordinates, so views in one window can be compared; left below reads the x value
         * from the same array.
         */
        private fun top(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[1]

        private fun left(view: View): Int = IntArray(2).also { view.getLocationInWindow(it) }[0]

        /**
         * Only the latest dialog is looked at, and only if it is a showing WelvoMexHintDialog; a
         * hint under a later dialog is not found.
         */
        private fun waitForHint(): WelvoMexHintDialog {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                (ShadowDialog.getLatestDialog() as? WelvoMexHintDialog)?.takeIf { it.isShowing }?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("no youth-mode hint after log-in")
        }

        /**
         * Depth-first texts of every TextView under the view; views that are neither TextView nor
         * ViewGroup add nothing.
         */
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
