/*
 * Exercises quick matching, relationship invites and the heart-beat list under Robolectric against
 * a stub server, with member 1001 logged in for each test. Screens are built directly from the
 * intents the app records as started. Each test waits by sleeping and idling the main looper until
 * a view, the stub server's state or a shown toast reaches the expected result. Beyond text and
 * server state, several checks measure layout, meaning labels drawn inside their cells and bars.
 * Others measure colour: the contrast ratio of text against the pixel behind it must reach 4.5,
 * the WCAG AA threshold for normal text.
 */
package com.daltavia.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common2.ConfigLoader
import app.message.db.AppDatabaseHolder
import app.util5.GlobalConfigHolder
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.testing.Finger
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.bean.v2.MessageMember
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bussiness.ConversationType
import com.daltavia.ui.message.heart.HeartBeatListActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import privacy.PrivacyManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MatchAndRelationshipTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Retrofit reads this name to choose main-thread callbacks, and the waits below
            // deliver those callbacks by idling the main looper.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        // The stub server must be running before any screen or api call in the test.
        server.StubServer.start()
        PrivacyManager.agreePrivacy()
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
        // Stops the Koin context so none of it carries into the next test's application.
        stopKoin()
        // the router starts screens from the application it first met: the next test's app sets it up again
        ReflectionHelpers.setStaticField(router.Router::class.java, "initState", 0)
    }

    /**
     * Polls the same way as a plain wait: a 50 ms sleep, then 200 ms of virtual looper time per
     * pass, for up to 15 s. When given a description it fails the test on timeout; without one it
     * returns, and the caller's own assertions report the problem.
     */
    private fun waitFor(what: String? = null, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
        // The condition is checked once more after the loop, so a condition met on the final pass
        // does not fail.
        if (what != null && !condition()) fail("waited 15 s for $what")
    }

    /**
     * Collects every TextView's text in depth-first order whether shown or not, so hidden labels
     * count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Scrolls [view] onto the screen as a user would, then taps it where it is drawn. */
    private fun tap(view: View) {
        // With immediate set to true, each scrolling ancestor brings the whole view on screen at
        // once; the idle then settles the layout so the tap lands where the view is drawn.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Finger.tap(view)
    }

    private fun drawnAt(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // A view that is not shown gives an empty Rect at 0,0, so checks on hidden views compare
        // against zeros rather than stale coordinates.
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height).takeIf { view.isShown } ?: Rect()
    }

    /** The contrast ratio of a text colour against the colour that the view's background draws at its centre. */
    private fun contrast(view: TextView): Double {
        // Needs a non-null background and a non-zero size; createBitmap throws on a zero width or
        // height.
        val ground = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.background.apply { setBounds(0, 0, view.width, view.height) }.draw(Canvas(ground))
        // Relative luminance plus 0.05 for the text colour and for the centre pixel of the
        // background alone; the larger over the smaller gives a ratio from 1 to 21. For example,
        // black on white is 1.05 / 0.05 = 21.
        val (a, b) = listOf(view.currentTextColor, ground.getPixel(view.width / 2, view.height / 2)).map { Color.luminance(it) + 0.05 }
        return maxOf(a, b) / minOf(a, b)
    }

    /**
     * Only attached children are read, so cells scrolled out of the list are left out.
     */
    private fun kindCells(kinds: RecyclerView) = (0 until kinds.childCount).map { kinds.getChildAt(it).findViewById<TextView>(R.id.tv_content) }

    /**
     * A toast without that view yields the string "null", because toString on a null text gives
     * it; such entries never match the words searched for.
     */
    private fun toastTexts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map {
        it.view?.findViewById<TextView>(R.id.tv_toast_text)?.text.toString()
    }

    @Test
    fun aQuickMatchOpensTheMatchedConversation() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup()
        val quick = page.get()
        // 邀请视频 reads on the pixel drawn behind it.
        val invite = quick.findViewById<TextView>(R.id.tv_start_invite)
        // One capture of the whole decor view; the pixel one in from each label's top-left corner
        // stands for what is drawn behind its text.
        val shot = quick.window.decorView.let { w -> Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888).also { w.draw(Canvas(it)) } }
        val behind = shot.getPixel(drawnAt(invite).left + 1, drawnAt(invite).top + 1)
        assertTrue("邀请视频: ${Integer.toHexString(behind)}", listOf(invite.currentTextColor, behind).map { Color.luminance(it) + 0.05 }.let { it.max() / it.min() } >= 4.5)
        // So does the page's title, 快速脱单, at the top of the dark page.
        val heading = quick.findViewById<TextView>(R.id.middleTitle)
        val under = shot.getPixel(drawnAt(heading).left + 1, drawnAt(heading).top + 1)
        assertTrue("${heading.text}: ${Integer.toHexString(under)}", heading.text.toString() == "快速脱单" && heading.isShown &&
            listOf(heading.currentTextColor, under).map { Color.luminance(it) + 0.05 }.let { it.max() / it.min() } >= 4.5)
        // 邀请视频 asks first; the ask's 确定 reads on the pixel drawn behind it.
        Finger.tap(quick.findViewById(R.id.layout_invite))
        // The ask's button is checked against the dialog window's own drawing, not the page's
        // capture.
        val ask = ShadowDialog.getLatestDialog()
        val ok = ask.findViewById<TextView>(R.id.bt_single)
        val ground = ask.window!!.decorView.let { w -> Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888).also { w.draw(Canvas(it)) } }
            .getPixel(drawnAt(ok).left + 1, drawnAt(ok).top + 1)
        val (a, b) = listOf(ok.currentTextColor, ground).map { Color.luminance(it) + 0.05 }
        assertTrue("${ok.text}: ${maxOf(a, b) / minOf(a, b)}", ok.text.toString() == "确定" && maxOf(a, b) / minOf(a, b) >= 4.5)
        // 确定 sets the member waiting for a video match at the server, and the label counts down; a tap meanwhile asks nothing new.
        Finger.tap(ok)
        // Matches a label such as 邀请视频(12s), whatever the remaining seconds are.
        waitFor("the countdown") { Regex("邀请视频\\(\\d+s\\)").matches(invite.text) }
        assertTrue(server.SocialArea.waitsForVideoMatch("1001"))
        Finger.tap(quick.findViewById(R.id.layout_invite))
        // The latest dialog must still be that same ask, and it must be closed, so the second tap
        // showed nothing new.
        assertTrue(ShadowDialog.getLatestDialog() === ask && !ask.isShowing)
        Finger.tap(quick.findViewById(R.id.layout_match))
        // peek leaves the intent queued, so the next line can still take it.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MessageUI::class.java.name, started.component!!.className)
        // The expected partner is the first other member whose sex differs from 1001's, and the
        // expected conversation is the one between the two.
        val other = server.Members.others("1001").first { it["sex"] != server.Members.getOrCreate("1001")["sex"] }
        assertEquals(server.MessageArea.between("1001", other["id"] as String), started.getStringExtra("conversation_id"))
        // The quick-match page finishes itself once it opens the chat.
        assertTrue(quick.isFinishing)
        // the closed page cancels the member's wait
        page.pause().stop().destroy()
        waitFor("the cancel") { !server.SocialArea.waitsForVideoMatch("1001") }

        // The chat is the matched member's, and a second round matches another member.
        val chat = Robolectric.buildActivity(MessageUI::class.java, started).setup().get()
        val title = chat.findViewById<View>(R.id.title_bar_binding).findViewById<TextView>(R.id.tv_name)
        waitFor { title.text.isNotEmpty() }
        // The title shows the matched member's nickname as the stub server holds it.
        assertEquals(other["nickname"], title.text.toString())
        Finger.tap(Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup().get()
            .findViewById(R.id.layout_match))
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MessageUI::class.java.name }
        val second = shadowOf(app).nextStartedActivity.getStringExtra("conversation_id")
        // Conversation ids are per member pair, so a different id means a different partner.
        assertTrue(second, second != null && second != started.getStringExtra("conversation_id"))
    }

    @Test
    fun theRelationsWithAMemberShowAndAnUnknownMemberIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Member 2002 is the other side here, as the bound kind checked later is stored for 1001
        // and 2002.
        RelationshipActivity.launch(host, "2002", null, "")
        val relation = Robolectric.buildActivity(RelationshipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val kinds = relation.findViewById<RecyclerView>(R.id.relationship_rv)
        waitFor { (kinds.adapter?.itemCount ?: 0) > 1 }
        // Exactly four kinds, the ones named below.
        assertEquals(4, kinds.adapter!!.itemCount)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val shown = texts(kinds).joinToString()
        assertTrue(shown, listOf("情侣", "闺蜜", "兄弟", "知己").all { shown.contains(it) })
        // each kind's words are drawn whole on one line in its cell
        for (cell in kindCells(kinds)) {
            // The text layout's height must fit within the cell less its compound paddings, so no
            // line is clipped vertically.
            assertTrue("${cell.text} ${cell.height}", cell.layout.height <= cell.height - cell.compoundPaddingTop - cell.compoundPaddingBottom)
            assertEquals(cell.text.toString(), 1, cell.lineCount)
        }

        // A kind tapped where it is drawn is chosen and shows the invite button; once the server takes the invite the screen closes.
        tap(kindCells(kinds).first { it.text.contains("知己") })
        // Looked up again after the tap, since the list may rebind its cells once a kind is
        // chosen.
        val chosen = kindCells(kinds).first { it.text.contains("知己") }
        // Measured on the chosen cell, whose background is the selected one.
        assertTrue("${contrast(chosen)}", contrast(chosen) >= 4.5)
        // the line of roses reads whole, its opening words beside the count
        val cost = relation.findViewById<TextView>(R.id.tv_content)
        val line = cost.parent as ViewGroup
        // texts joins every TextView in the line, hidden or not, so any extra label would break
        // this exact match.
        assertEquals("建立关系所需玫瑰（免费 ）", texts(line).joinToString(""))
        // The first child ends at or before the count view starts, and the count view has width,
        // so the two sit side by side.
        assertTrue(drawnAt(line.getChildAt(0)).right <= drawnAt(cost).left && drawnAt(cost).width() > 0)
        // its free gift wears the 免费 label on its own corner
        val gift = relation.findViewById<RecyclerView>(R.id.gift_rv).getChildAt(0)
        assertEquals("0玫瑰", gift.findViewById<TextView>(R.id.tv_price).text.toString())
        val label = gift.findViewById<TextView>(R.id.tv_label)
        assertEquals("免费", label.text.toString())
        // The label must overlap the gift's image, so it sits on the image's corner rather than
        // apart from it.
        assertTrue("${drawnAt(label)} ${drawnAt(gift.findViewById(R.id.iv_gift))}", Rect.intersects(drawnAt(label), drawnAt(gift.findViewById(R.id.iv_gift))))
        // No text in best_friend may show the word null, which would mean a missing value was
        // printed.
        assertTrue(texts(relation.findViewById(R.id.best_friend)).none { it.contains("null") })
        tap(relation.findViewById(R.id.tv_submit))
        waitFor { relation.isFinishing }
        assertTrue(relation.isFinishing)
        // Proves the invite reached the stub server with the chosen kind, not only that the screen
        // closed.
        assertEquals("知己", server.SocialArea.boundKind("1001", "2002"))

        // 9999 is expected to be unknown to the stub server: a 用户不存在 toast is shown and no kinds
        // are listed.
        RelationshipActivity.launch(host, "9999", null, "")
        val unknown = Robolectric.buildActivity(RelationshipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { toastTexts().any { it.contains("用户不存在") } }
        assertTrue(toastTexts().toString(), toastTexts().any { it.contains("用户不存在") })
        assertEquals(0, unknown.findViewById<RecyclerView>(R.id.relationship_rv).adapter!!.itemCount)
    }

    @Test
    fun aMatchedConversationIsInTheHeartBeatList() {
        val app = RuntimeEnvironment.getApplication()
        // Loads the V3 configuration; its chatMatch_sources later give the sources a matched
        // conversation must carry.
        ConfigLoader.getV3Configurations(app)
        waitFor { GlobalConfigHolder.getV3Config()?.chatMatch_sources != null }
        val quick = Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup().get()
        Finger.tap(quick.findViewById(R.id.layout_match))
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == MessageUI::class.java.name }
        // peek keeps the intent queued, so it is still there to build the chat from below.
        val matched = shadowOf(app).peekNextStartedActivity().getStringExtra("conversation_id")
        // Picks the partner by both opposite sex and the conversation id between them and 1001.
        val other = server.Members.others("1001").first { it["sex"] != server.Members.getOrCreate("1001")["sex"] && server.MessageArea.between("1001", it["id"] as String) == matched }
        // A message from the partner gives the match's conversation something for the main
        // screen's pulls to store.
        server.MessageArea.send(other["id"] as String, "1001", "很高兴认识你")
        val chat = Robolectric.buildActivity(MessageUI::class.java, shadowOf(app).nextStartedActivity).setup()
        val title = chat.get().findViewById<View>(R.id.title_bar_binding).findViewById<TextView>(R.id.tv_name)
        waitFor { title.text.isNotEmpty() }
        chat.pause().stop().destroy()

        // back on the main screen the conversations are pulled; once the match's is stored with its source and the member's name,
        // the heart-beat list lists it
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val sources = GlobalConfigHolder.getV3Config()!!.chatMatch_sources!!.chat_sources
        // Reads type-0 conversations straight from the database until one carries a configured
        // source and the partner's nickname.
        waitFor("the match's conversation stored") {
            AppDatabaseHolder.getDatabaseFor(app).memberDao.queryConversationMembersByType(0).orEmpty()
                .any { it.conversation?.chat_source in sources && it.member?.nick_name == other["nickname"] }
        }
        val heart = Robolectric.buildActivity(HeartBeatListActivity::class.java, Intent(app, HeartBeatListActivity::class.java)).setup().get()
        val list = heart.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val adapter = list.adapter!!
        // Binds a fresh view holder for every position instead of reading attached children, so
        // each row's text is seen whatever the list has laid out.
        val shown = (0 until adapter.itemCount).flatMap { at ->
            texts(adapter.createViewHolder(list, adapter.getItemViewType(at)).also { adapter.bindViewHolder(it, at) }.itemView)
        }
        assertTrue(shown.toString(), shown.contains(other["nickname"]))
        // the list takes the screen's room and draws its rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("${list.width}x${list.height}", list.isShown && list.height > 0)
        // Only children fully laid out within the list's height count, so this proves the nickname
        // is drawn on screen, not just bound.
        val drawn = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.isShown && it.height > 0 && it.bottom <= list.height }
        assertTrue(drawn.flatMap { texts(it) }.toString(), drawn.flatMap { texts(it) }.contains(other["nickname"]))
    }

    @Test
    fun aPaidRelationshipIsRefusedWithoutRosesAndChargedWithThem() {
        val app = RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RelationshipActivity.launch(host, "2002", null, "")
        val relation = Robolectric.buildActivity(RelationshipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val kinds = relation.findViewById<RecyclerView>(R.id.relationship_rv)
        waitFor { (kinds.adapter?.itemCount ?: 0) > 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tap(kindCells(kinds).first { it.text.contains("闺蜜") })
        // the paid kind's gift shows its price and no free label
        val gift = relation.findViewById<RecyclerView>(R.id.gift_rv).getChildAt(0)
        // The paid kind's first gift is priced at 99 roses.
        assertEquals("99玫瑰", gift.findViewById<TextView>(R.id.tv_price).text.toString())
        // the price line is drawn whole above the bottom bar
        val price = Rect().also { gift.findViewById<View>(R.id.tv_price).getGlobalVisibleRect(it) }
        val bottomBar = drawnAt(relation.findViewById(R.id.layout_bottom))
        assertTrue("$price above $bottomBar", price == drawnAt(gift.findViewById(R.id.tv_price)) && price.bottom <= bottomBar.top)
        assertTrue(!gift.findViewById<View>(R.id.tv_label).isShown)
        // The cost line shows the count with its closing bracket and no free wording.
        assertEquals("99 ）", relation.findViewById<TextView>(R.id.tv_content).text.toString())
        val iPay = relation.findViewById<View>(R.id.ll_oneself)
        assertEquals(View.VISIBLE, iPay.visibility)

        // with 0 roses the invite is refused
        Finger.tap(iPay)
        waitFor { toastTexts().any { it.contains("玫瑰不足") } }
        assertTrue(toastTexts().toString(), toastTexts().any { it.contains("玫瑰不足") })
        assertTrue(!relation.isFinishing)

        // with roses bought, the invite for the kind chosen next, 兄弟, goes and costs its 99 roses
        server.MoneyArea.markPaid(server.MoneyArea.order("1001", "p_rose_300", "alipay"))
        tap(kindCells(kinds).first { it.text.contains("兄弟") })
        tap(iPay)
        waitFor { relation.isFinishing }
        assertTrue(relation.isFinishing)
        // 201 is what remains after the 99-rose charge, so the order added 300 roses and the
        // refused invite took none.
        assertEquals(201, server.MoneyArea.roses("1001"))
        // The bound kind is 兄弟, the last one chosen, not the refused 闺蜜.
        assertEquals("兄弟", server.SocialArea.boundKind("1001", "2002"))
    }
}
