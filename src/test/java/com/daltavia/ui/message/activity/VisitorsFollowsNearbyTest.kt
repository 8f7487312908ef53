/*
 * Drives the visitor list, the follow list, the nearby page, the who-likes-me page, a chat and the
 * membership page after seeding the server through server.SocialArea, server.Members and
 * server.MessageArea. Each test builds activities with Robolectric and polls with waitFor until
 * asynchronous loads land on the main looper. It then checks both the rows' texts and where their
 * views are drawn. logIn runs before every test and logOutAndStopApp after it, so each test starts
 * as member 1001 unless it switches member itself, as the last test does.
 */
package com.daltavia.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.ProductVipsActivity
import com.daltavia.ui.pay.PayMethodsActivity
import com.daltavia.ui.message.TabConversationFragment
import api.ApiManager
import app.message.db.AppDatabaseHolder
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.FollowListActivity
import com.daltavia.ui.base.view.LikeMatchingDialog
import com.daltavia.ui.message.SayHiCardListActivity
import me.daltavia.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VisitorsFollowsNearbyTest {

    companion object {
        /**
         * Runs once before any test of the class and sets java.vm.name for the whole JVM the tests
         * run in; nothing here resets it afterwards.
         */
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        // The server is started before the member is saved, so it is running before any activity
        // is built.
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
        // Clearing the member, the ApiManager instance and the Koin context leaves nothing for the
        // next test's App to inherit; stopKoin lets the next App start Koin again without an
        // already-started error.
        ExtCurrentMember.resetCurrentMember()
        ApiManager.clearInstance()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for at most 15 s of wall-clock time and returns quietly on timeout, so a condition
        // that never holds shows up as the failure of the assertion that follows.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // Each round sleeps 50 ms of real time and then advances the main looper 200 ms of
            // virtual time; a condition that stays false costs at most about 300 rounds, or about
            // 60 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun shownTexts(activity: Activity, textId: Int): Set<String> {
        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits until the adapter holds more than one item; a list that should show exactly one
        // item would wait the full 15 s before being read.
        waitFor { (recycler.adapter?.itemCount ?: 0) > 1 }
        // Measuring and laying out at a fixed 1080 by 4000 px attaches the rows as children, so
        // they can be read without a real screen.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        // Rows without a view of textId are skipped, and collecting into a set ignores row order
        // and collapses repeated texts.
        return (0 until recycler.childCount).mapNotNull { recycler.getChildAt(it).findViewById<TextView>(textId)?.text?.toString() }.toSet()
    }

    private fun drawnAt(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Gives the view's bounds in window coordinates, or an empty Rect at 0,0 when the view or
        // an ancestor is not shown, so layout checks on a hidden view fail.
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height).takeIf { view.isShown } ?: Rect()
    }

    @Test
    fun visitorsFollowersAndNearbyMembersComeFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // Members 2001 and 2003 each record a visit to 1001, who must see exactly those two
        // nicknames.
        server.SocialArea.visit("2001", "1001")
        server.SocialArea.visit("2003", "1001")
        val visitors = Robolectric.buildActivity(VisitorRecordActivity::class.java, Intent(app, VisitorRecordActivity::class.java)).setup().get()
        assertEquals(setOf("林晓", "陈静"), shownTexts(visitors, R.id.nickname))

        // Here 1001 follows 2002 and 2004, and the follow list opened with the "likes" extra must
        // show exactly their two nicknames.
        server.SocialArea.follow("1001", "2002")
        server.SocialArea.follow("1001", "2004")
        val intent = Intent(app, FollowListActivity::class.java).putExtra("conversation_type", "likes")
        val followers = Robolectric.buildActivity(FollowListActivity::class.java, intent).setup().get()
        assertEquals(setOf("王磊", "赵阳"), shownTexts(followers, R.id.tv_follow_item_nickname))
        // each row's age chip one line high, its city beside it
        val rows = followers.findViewById<RecyclerView>(R.id.recyclerView)
        for (row in (0 until rows.childCount).map { rows.getChildAt(it) }) {
            // Both rects come from drawnAt, so a hidden chip gives height 0 and fails the range
            // check below.
            val (age, city) = listOf(R.id.ll_follow_item_age, R.id.ll_follow_item_location).map { drawnAt(row.findViewById(it)) }
            // The chip must be at least 1 px high but less than twice tv_info_text's height; with
            // a 40 px info text that allows 1 to 79 px. It must also end at or before the city's
            // left edge.
            assertTrue("$age $city", age.height() in 1 until 2 * row.findViewById<View>(R.id.tv_info_text).height && age.right <= city.left && city.width() > 0)
            // its 发消息 whole on one line, readable on a ground the button's size
            val button = row.findViewById<View>(R.id.bt_follow_item_chat)
            val (word, ground) = button.findViewById<TextView>(R.id.buttonText) to button.findViewById<View>(R.id.buttonLayout)
            assertEquals("发消息", word.text.toString())
            // One line, no ellipsized characters and a line width within the view's width together
            // mean the label shows whole.
            assertTrue("${word.layout.lineCount} ${word.layout.getLineWidth(0)} ${word.width}", word.layout.lineCount == 1 && word.layout.getEllipsisCount(0) == 0 && word.layout.getLineWidth(0) <= word.width)
            // The ground must fill exactly the button's bounds and contain the label's bounds.
            assertTrue("${drawnAt(word)} ${drawnAt(ground)} ${drawnAt(button)}", drawnAt(ground) == drawnAt(button) && drawnAt(ground).contains(drawnAt(word)))
            // Only the ground is drawn into its own bitmap, so the pixel at (1,1) is its own color
            // without the row behind it.
            val drawn = Bitmap.createBitmap(ground.width, ground.height, Bitmap.Config.ARGB_8888).also { ground.draw(Canvas(it)) }.getPixel(1, 1)
            // ColorUtils.calculateContrast throws when the background color is not opaque, so a
            // translucent ground fails here with an exception rather than a false assertion.
            assertTrue(ColorUtils.calculateContrast(word.currentTextColor, drawn) >= 4.5)
        }

        val nearby = Robolectric.buildActivity(NearbyActivity::class.java, Intent(app, NearbyActivity::class.java)).setup().get()
        val top = nearby.findViewById<View>(R.id.head_top).findViewById<TextView>(R.id.tv_nickname)
        waitFor { top.text.isNotEmpty() }
        // The expected order comes from server.Members.others for 1001: the first member goes in
        // the top cell and the second in the right cell.
        val others = server.Members.others("1001").map { it["nickname"] }
        assertEquals(others[0], top.text.toString())
        assertEquals(others[1], nearby.findViewById<View>(R.id.head_right).findViewById<TextView>(R.id.tv_nickname).text.toString())
        // each member's avatar stands beside the name, and the distance under the name
        shadowOf(Looper.getMainLooper()).idle()
        for (cell in listOf(R.id.head_top, R.id.head_right, R.id.head_center).map { nearby.findViewById<View>(it) }) {
            val (head, name, distance) = listOf(R.id.iv_head, R.id.tv_nickname, R.id.tv_distance).map { drawnAt(cell.findViewById(it)) }
            assertTrue("$head $name $distance", !name.isEmpty && !distance.isEmpty && !head.isEmpty)
            // The avatar must end at or before the start of both the name and the distance, and
            // the name must end at or above the distance's top.
            assertTrue("$head $name $distance", head.right <= name.left && head.right <= distance.left && name.bottom <= distance.top)
        }

        // "换一批" shows the server's next batch.
        Finger.tap(nearby.findViewById(R.id.tv_change))
        waitFor { top.text.toString() != others[0] }
        // After the tap, the top cell must show the sixth member of that same list, at index 5.
        assertEquals(others[5], top.text.toString())
    }

    @Test
    fun theLikeMeLinkListsWhoLikesMeAndTheNearbyRowOpensNearby() {
        val app = RuntimeEnvironment.getApplication()
        // This time 2001 and 2003 follow 1001, so they are the ones the likes page must list.
        server.SocialArea.follow("2001", "1001")
        server.SocialArea.follow("2003", "1001")
        // a /people_like_me link (as a push opens it) opens 喜欢我的人 with who likes the member
        val link = Intent(app, MainActivity::class.java).setData(Uri.parse("daltavia://app/people_like_me?title=喜欢我的人"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // peekNextStartedActivity only looks at the queue; the next line takes the intent off it,
        // so the later check of the nearby tap sees what that tap started.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className?.contains("Container") == true }
        val opened = shadowOf(app).nextStartedActivity
        // The started activity's class is known only by name, so it is loaded by reflection and
        // built with the very intent that started it.
        @Suppress("UNCHECKED_CAST")
        val likes = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        assertEquals(setOf("林晓", "陈静"), shownTexts(likes, R.id.nickname))

        // the message tab shows the 附近的人 row, which opens the nearby members
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!)
        val tab = main.supportFragmentManager.findFragmentByTag("msg") as TabConversationFragment
        val rows = tab.childFragmentManager.findFragmentByTag("conversations")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // This is a lambda rather than a value, so each call scans the children as they are at
        // that moment while rows appear or are rebound.
        val nearbyRow = { (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text == "附近的人" } }
        waitFor { nearbyRow() != null }
        Finger.tap(nearbyRow()!!)
        assertEquals(NearbyActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun decliningTheMatchDialogOfWhoLikesMeOpensNoCashier() {
        val app = RuntimeEnvironment.getApplication()
        server.SocialArea.follow("2001", "1001")
        server.SocialArea.follow("2003", "1001")
        val likes = Robolectric.buildActivity(SayHiCardListActivity::class.java, Intent(app, SayHiCardListActivity::class.java)).setup().get()
        // Collects every RecyclerView under a view depth-first, a view's descendants before the
        // view itself.
        fun lists(v: View): List<RecyclerView> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty() + listOfNotNull(v as? RecyclerView)
        // The first list that is shown and has more than one child row is taken as the likes list.
        val rows = { lists(likes.window.decorView).firstOrNull { it.isShown && it.childCount > 1 } }
        waitFor { rows() != null }
        // its tab is brought up, as a swipe to it does
        val page = generateSequence(rows()!! as View) { it.parent as? View }.first { it.parent is ViewPager }
        (page.parent as ViewPager).setCurrentItem(page.left / (page.parent as ViewPager).width, false)
        // Idling lets the page switch take effect before the queue of started activities is
        // drained below; each read of nextStartedActivity removes one entry.
        shadowOf(Looper.getMainLooper()).idle()
        // (the cashier that the list opens by itself on its first page is set aside)
        while (shadowOf(app).nextStartedActivity != null) continue
        // a member without membership who taps a face gets the match dialog; its 放弃 at once closes it,
        // and its 500 ms auto-confirm then opens no cashier
        Finger.tap(rows()!!.getChildAt(0).findViewById(R.id.iv_avatar))
        val dialog = ShadowDialog.getLatestDialog()
        // Only a LikeMatchingDialog that is still showing passes; another dialog class or a
        // dismissed one fails.
        assertTrue("$dialog", dialog is LikeMatchingDialog && dialog.isShowing)
        Finger.tap(dialog.findViewById(R.id.like_matching_negative_bt))
        // Two seconds of looper time cover the 500 ms delay several times over, so any delayed
        // confirm has already run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(!dialog.isShowing && ShadowDialog.getShownDialogs().none { it.isShowing })
        // Null means nothing was started after the drain above.
        assertEquals(null, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun followingBackFromTheChatPutsTheMemberInTheFollowList() {
        val app = RuntimeEnvironment.getApplication()
        // A member freshly created on the server replaces 1001 for this test, so its follow list
        // holds only what this test sets up.
        val me = server.Members.create(null)["id"] as String
        ExtCurrentMember.save(app, Register().apply { user_id = me; member_id = me; token = "token-$me"; action = "login" })
        // Cleared right after the member switch, as logOutAndStopApp does between tests.
        ApiManager.clearInstance()
        // The new member follows 2004 and is followed by 2003, whom the chat then offers to follow
        // back.
        server.SocialArea.follow(me, "2004")
        server.SocialArea.follow("2003", me)
        // Sending the message yields a conversation id, which links the local rows written below
        // to it.
        val conversationId = server.MessageArea.send("2003", me, "你好")["conversation_id"] as String
        val db = AppDatabaseHolder.getDatabaseFor(app)
        // The conversation and the sender's nickname are written to the local database, and the
        // chat opens on them with the "sync" extra set to false.
        db.memberDao.insertConversations(listOf(V2ConversationBean().apply {
            id = conversationId
            user_id = "2003"
            conversation_type = ConversationType.NORMAL
        }))
        db.msgDao.insertMessageMember(MessageMember().apply { id = "2003"; nick_name = "陈静" })

        val intent = Intent(app, MessageUI::class.java).putExtra("conversation_id", conversationId).putExtra("sync", false)
        val chat = Robolectric.buildActivity(MessageUI::class.java, intent).setup().get()
        val followBack = chat.findViewById<TextView>(R.id.tv_conversation_setting_action)
        // Waits until the action is both shown and labelled 回关 before tapping it.
        waitFor { followBack.isShown && followBack.text == "回关" }
        Finger.tap(followBack)
        // The tap counts as done once the action is hidden or shows another label.
        waitFor { !followBack.isShown || followBack.text != "回关" }

        val likes = Intent(app, FollowListActivity::class.java).putExtra("conversation_type", "likes")
        val following = Robolectric.buildActivity(FollowListActivity::class.java, likes).setup().get()
        val names = shownTexts(following, R.id.tv_follow_item_nickname)
        // The list must now hold both the member followed back and the one followed at setup, and
        // must not hold the third nickname.
        assertTrue(names.toString(), names.containsAll(listOf("陈静", "赵阳")) && !names.contains("孙悦"))

        // the membership page, which a member without membership is sent to, names each of the server's products whole
        val vips = Robolectric.buildActivity(ProductVipsActivity::class.java, Intent(app, ProductVipsActivity::class.java)).setup().get()
        val products = vips.findViewById<ViewGroup>(R.id.products_area)
        // More than one child means the products have arrived; idling then runs their layout.
        waitFor { products.childCount > 1 }
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until products.childCount).map { products.getChildAt(it).findViewById<TextView>(R.id.text_time) }
        // There must be exactly two product rows, in this order.
        assertEquals(listOf("1个月会员", "3个月会员"), rows.map { it.text.toString() })
        // Each product name must be drawn and laid out on one line.
        assertTrue(rows.all { !drawnAt(it).isEmpty && it.layout.lineCount == 1 })
        // the row's price and its month price stand beside its name, and a tap on it goes to paying
        val first = products.getChildAt(0)
        // Reading left to right, the name ends before the price starts, and the price ends before
        // the view with id root begins.
        assertTrue(drawnAt(rows[0]).right <= drawnAt(first.findViewById(R.id.text_price)).left && drawnAt(first.findViewById(R.id.text_price)).right <= drawnAt(first.findViewById(R.id.root)).left)
        Finger.tap(first.findViewById(R.id.root))
        // The first activity started after the tap must be PayMethodsActivity.
        assertEquals(PayMethodsActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
