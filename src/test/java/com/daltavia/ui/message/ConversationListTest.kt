/*
 * Checks the message tab against texts placed in server.MessageArea. It covers the conversation
 * rows and their unread counts, and whether the counts and the tab badge can be read on what they
 * are drawn on. It checks that reading a chat while a new text arrives clears that row and lowers
 * the badge, and that both hold across a tab switch. It also checks that the 1v1 list's search
 * shows its empty view and that the clear button brings the rows back. Colour checks draw views
 * into bitmaps and require ColorUtils.calculateContrast to be at least 3.0. The helpers lay out
 * and scroll the list, sample pixels, and search a tab for its badge text.
 */
package com.daltavia.ui.message

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.base.service.DaltaviaService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.LiveDiscoveryTest
import com.daltavia.ui.message.fragment.ConversationList1v1Fragment
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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
class ConversationListTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before any test's application is built, so any code that reads java.vm.name
            // sees Dalvik.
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
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 15 s of real time, moving the looper clock on by 200 ms each round. If what
     * is given and the condition is still false, it fails with that text; with no what it returns
     * quietly.
     */
    private fun waitFor(what: String? = null, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        if (what != null && !condition()) fail("waited 15 s for $what")
    }

    @Test
    fun theMessageTabListsTheServersConversationsWithTheirUnreadCounts() {
        // Two texts from 2001 and one from 2002, all to 1001, which gives the unread counts 2 and
        // 1 asserted below.
        server.MessageArea.send("2001", "1001", "你好")
        server.MessageArea.send("2001", "1001", "在吗")
        server.MessageArea.send("2002", "1001", "周末有空吗")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!)
        shadowOf(Looper.getMainLooper()).idle()
        val tab = main.supportFragmentManager.findFragmentByTag("msg") as TabConversationFragment
        val recycler = tab.childFragmentManager.findFragmentByTag("conversations")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Each call measures and lays the list out at 1080 x 4000 px, so all rows exist and
        // reflect the latest data, then keeps only children that have a name view.
        val named = {
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 4000)
            (0 until recycler.childCount).map { recycler.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.tv_name) != null }
        }
        // Waits for more than two named rows; the assert below pins all three names.
        waitFor { named().size > 2 }
        val rows = named()
            .associateBy { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(setOf("林晓", "王磊", "附近的人"), rows.keys)
        val unread = rows.getValue("林晓").findViewById<TextView>(R.id.tv_unread)
        assertEquals("2", unread.text.toString())
        assertEquals(View.VISIBLE, unread.visibility)
        // the count is drawn on a row background it can be read on
        val row = rows.getValue("林晓")
        // Draws the row into a bitmap. Both samples are taken at the badge's vertical middle: one
        // just inside the badge's left edge and one 2 px from the row's right edge, where the row
        // background shows. Window locations are made relative to the row; for example, a badge at
        // window x 900 in a row at x 0 is sampled at x 901.
        val drawn = Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888).also { row.draw(Canvas(it)) }
        val at = IntArray(2).also { unread.getLocationInWindow(it) }
        val rowAt = IntArray(2).also { row.getLocationInWindow(it) }
        val badgeColor = drawn.getPixel(at[0] - rowAt[0] + 1, at[1] - rowAt[1] + unread.height / 2)
        val rowColor = drawn.getPixel(row.width - 2, at[1] - rowAt[1] + unread.height / 2)
        assertTrue("badge ${Integer.toHexString(badgeColor)} on ${Integer.toHexString(rowColor)}",
            unread.width > 0 && ColorUtils.calculateContrast(badgeColor, rowColor) >= 3.0)
        assertEquals("1", rows.getValue("王磊").findViewById<TextView>(R.id.tv_unread).text.toString())
        // each count is read on its badge
        for ((name, counted) in rows) {
            // Rows with no shown count are skipped; each shown count's text colour is compared
            // with the pixel just left of its text.
            val count = counted.findViewById<TextView>(R.id.tv_unread)?.takeIf { it.isShown } ?: continue
            assertTrue("$name's count", ColorUtils.calculateContrast(count.currentTextColor, ground(count)) >= 3.0)
        }
        // Idles 3 s more of looper time, then requires the row count to still be 3, so late
        // refreshes add no duplicate rows.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        assertEquals(3, named().size)
        // the tab's badge counts every unread text: 林晓's 2, 王磊's 1 and the nearby row's 1
        val tabBadge = { badge(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!) }
        waitFor { tabBadge() == "4" }
        assertEquals("4", tabBadge())
        // the tab's badge is read on its colour and drawn whole
        val tabCount = badgeView(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!)!!
        assertTrue(ColorUtils.calculateContrast(tabCount.currentTextColor, ground(tabCount)) >= 3.0)
        // The badge is drawn whole only if some of it is visible and its visible height equals its
        // full height.
        assertTrue(Rect().let { tabCount.getGlobalVisibleRect(it) && it.height() == tabCount.height })

        // Reading a conversation clears its count and the badge's share of it, with a text pushed while it is open.
        // The IM service logs in with the saved login, to have the text pushed.
        val app = RuntimeEnvironment.getApplication()
        // Saves the login where the IM service reads it; the service is then taken from the
        // services that the app has asked to start.
        Register().apply { user_id = "1001"; token = "token-1001" }.doSaveFile()
        // Pops started services until DaltaviaService is found; first() throws if the sequence
        // ends at null without one.
        val im = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DaltaviaService::class.java.name }
        Robolectric.buildService(DaltaviaService::class.java, im).create().startCommand(0, 1)
        // Fetches the row again on each call, since a relayout may bind that conversation to
        // another child view.
        val lin = { named().first { it.findViewById<TextView>(R.id.tv_name).text == "林晓" } }
        Finger.tap(rowOnScreen(recycler, recycler.getChildAdapterPosition(lin())))
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == MessageUI::class.java.name }
        val chat = Robolectric.buildActivity(MessageUI::class.java, intent).setup()
        // Sent only after the chat is set up, so the text arrives while the conversation is open.
        server.MessageArea.send("2001", "1001", "还在吗")
        waitFor("还在吗 in the open chat") { LiveDiscoveryTest.texts(chat.get().findViewById(R.id.recyclerView)).contains("还在吗") }
        // Closing the chat through its lifecycle lets the list see the conversation as read.
        chat.pause().stop().destroy()
        // The badge drops from 4 to 2 because this row's 2 unread texts are cleared.
        waitFor { !lin().findViewById<TextView>(R.id.tv_unread).isShown && tabBadge() == "2" }
        assertEquals(View.GONE, lin().findViewById<TextView>(R.id.tv_unread).visibility)
        assertEquals("2", tabBadge())
        assertEquals(3, named().size)

        // after a tab switch the badge and the read row hold
        val bar = main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs)
        Finger.tap(bar.getTab("home")!!)
        Finger.tap(bar.getTab("msg")!!)
        // Idles 3 s of looper time after switching away and back, so any refresh the switch starts
        // has run before the checks.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
        assertEquals("2", tabBadge())
        assertEquals(View.GONE, lin().findViewById<TextView>(R.id.tv_unread).visibility)

        // the 1v1 list's search that finds no one says so where the list stood
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Hosts the 1v1 list alone in a plain FragmentActivity; commitNow attaches it at once, so
        // its views can be looked up straight away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ConversationList1v1Fragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val search = host.findViewById<EditText>(R.id.editText)
        search.setText("赵")
        // Starts the search the way the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val empty = host.findViewById<View>(R.id.emptyDataLayout)
        waitFor { empty.isShown }
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue("empty view ${empty.width}x${empty.height}", empty.isShown && empty.width > 0 && empty.height > 0)
        // the clear button beside the field brings the list back
        val clear = host.findViewById<View>(R.id.clearImgButton)
        // The clear button's window x is at or past the field's width, so it sits to the right of
        // the field when the field starts at x 0.
        assertTrue(IntArray(2).also { clear.getLocationInWindow(it) }[0] >= search.width)
        Finger.tap(clear)
        // No wait here: the rows must be back as soon as the tap returns.
        assertTrue(list.adapter!!.itemCount > 0 && !empty.isShown)
    }

    /** The row at [position] where the list itself lays it out on the screen, scrolled to as a user scrolls. */
    private fun rowOnScreen(recycler: RecyclerView, position: Int): View {
        // Lays the list out and runs the looper before scrolling, then runs it again so the holder
        // for position exists; the !! fails if it does not.
        recycler.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        recycler.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The ground that the text stands on: the colour drawn just before the text starts. */
    private fun ground(view: TextView): Int =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            .getPixel(view.paddingLeft - 1, view.height / 2)

    /** The unread count drawn on a tab: its shown number. */
    private fun badge(tab: View): String? = badgeView(tab)?.text?.toString()

    /**
     * Searches the tab's views depth first and returns the first shown TextView whose text is
     * digits with an optional trailing plus, such as "4" or "99+"; it returns null when there is
     * none.
     */
    private fun badgeView(tab: View): TextView? = when (tab) {
        is TextView -> tab.takeIf { tab.isShown && tab.text.matches(Regex("\\d+\\+?")) }
        is ViewGroup -> (0 until tab.childCount).firstNotNullOfOrNull { badgeView(tab.getChildAt(it)) }
        else -> null
    }
}
