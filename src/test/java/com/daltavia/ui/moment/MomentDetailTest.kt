/*
 * Opens a moment from the home feed into MomentDetailActivity, likes it and comments on it there,
 * then posts first comments on the first-comments page. Both tests wait with waitFor for
 * asynchronous results and judge views by whether they are drawn, not only by their texts. The
 * like and one comment are sent inside blocks synchronized on the server.MomentArea class. Their
 * sending state is checked before each block ends. The comment helper always focuses the input
 * before typing and sending.
 */
package com.daltavia.ui.moment

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.business.moment.ui.activity.CommentFirstActivity as FirstCommentsActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.moment.view.CommentInputView
import com.daltavia.ui.moment.view.CommentItemView
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.Loading
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MomentDetailTest {

    companion object {
        /**
         * Runs once before the class's tests and sets java.vm.name for the whole JVM.
         */
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startServer() {
        // Only the server starts before each test; each test saves its own logged-in member.
        server.StubServer.start()
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 15 s of wall time, each round sleeping 50 ms and advancing the looper
        // 200 ms; on timeout it returns quietly and the next assertion reports the failure.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    private fun items(recycler: RecyclerView): List<View> {
        // Idling first lets pending binding and layout settle, so the children read are the
        // current rows.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    // Laid out with a size and drawn, at least in part, inside its window.
    private fun drawn(view: View) = view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())

    /**
     * Gathers every TextView's text under a view depth-first, in child order; other leaf views add
     * nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns null when no toast was shown. Otherwise it returns the toast's own text if that is
     * non-empty, or else the first non-empty text inside its custom view, which must then exist.
     */
    private fun toast(): String? =
        ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast()?.takeIf { t -> t.isNotEmpty() } ?: texts(it.view!!).firstOrNull { t -> t.isNotEmpty() } }

    private fun comment(detail: MomentDetailActivity, text: String) {
        val input = detail.findViewById<CommentInputView>(R.id.commentInputView)
        // The field is tapped first to give it focus, before the text is set and the send button
        // tapped.
        Finger.tap(input.findViewById(R.id.editText))
        input.findViewById<EditText>(R.id.editText).setText(text)
        Finger.tap(input.findViewById(R.id.commentButton))
    }

    @Test
    fun aMomentOpensFromTheFeedAndTheCommentsPostedShowUnderIt() {
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one RecommendMomentFragment must sit among the moment tab's child fragments, or
        // single() throws.
        val feed = main.supportFragmentManager.findFragmentByTag("moment")!!.childFragmentManager.fragments
            .filterIsInstance<RecommendMomentFragment>().single()
        waitFor { feed.momentList.isNotEmpty() }
        // The first bound MomentItemView in the feed is opened, and its text is kept to compare
        // with the detail page.
        val item = items(feed.requireView().findViewById(R.id.recyclerView)).filterIsInstance<MomentItemView>().first()
        val content = item.findViewById<TextView>(R.id.text_content).text.toString()
        Finger.tap(item.findViewById(R.id.text_content))
        shadowOf(Looper.getMainLooper()).idle()

        // The tap on the text must start MomentDetailActivity, and the detail page is built from
        // that very intent.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MomentDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, started).setup().get()
        val recycler = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { recycler.adapter != null && items(recycler).filterIsInstance<MomentItemView>().isNotEmpty() }
        assertEquals(content, items(recycler).filterIsInstance<MomentItemView>().single().findViewById<TextView>(R.id.text_content).text.toString())
        // The moment's text must be drawn inside the window, not merely laid out.
        assertTrue("the moment's text is not drawn", drawn(items(recycler).filterIsInstance<MomentItemView>().single().findViewById(R.id.text_content)))

        // 点赞 counts the like on the moment (every row holds a video player, whose ProgressBar is also a loading); while
        // the like sends (the stand-in kept busy), the page's own Loading covers the list and takes a second tap.
        val shown = items(recycler).filterIsInstance<MomentItemView>().single()
        // Scrolls so the row's bottom meets the list's bottom: a 2400 px row in an 1800 px list
        // scrolls by 600 px. When the row is shorter, the negative offset leaves the list at its
        // top.
        recycler.scrollBy(0, shown.height - recycler.height)
        val loading = detail.findViewById<Loading>(R.id.loading)
        // The assertions in this block run while the test thread holds the monitor of the
        // server.MomentArea class; the like's result is only awaited after the block ends.
        synchronized(Class.forName("server.MomentArea")) {
            Finger.tap(shown.findViewById(R.id.img_praise))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val over = Rect().also { loading.getGlobalVisibleRect(it) }
            val list = Rect().also { recycler.getGlobalVisibleRect(it) }
            // The Loading must be drawn, and its visible rect must contain the whole visible rect
            // of the list.
            assertTrue("the page's Loading ${over.toShortString()} does not cover the list ${list.toShortString()}", drawn(loading) && over.contains(list))
            // and is drawn (the page sets only its visibility): a spinner's ring on a box whose ground stands out from the page.
            val spinner = loading.findViewById<ImageView>(R.id.iv_loading_ground)
            assertTrue("spinner ${spinner.drawable}", drawn(spinner) && spinner.drawable.intrinsicWidth > 0 && spinner.drawable.intrinsicHeight > 0 && spinner.background != null)
            val root = detail.window.decorView
            // The whole window is drawn into one bitmap, so pixels of the spinner, its box and the
            // page behind can be compared.
            val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            val at = IntArray(2).also { spinner.getLocationInWindow(it) }
            // Pixels at the spinner's horizontal center, 4 px below and 4 px above its top edge,
            // must differ, so the box stands apart from the page.
            val (box, page) = screen.getPixel(at[0] + spinner.width / 2, at[1] + 4) to screen.getPixel(at[0] + spinner.width / 2, at[1] - 4)
            // The ring is sampled one tenth of the drawable's height below the top padding, e.g.
            // 20 px down for a 200 px drawable, and must differ from the box.
            val ring = screen.getPixel(at[0] + spinner.width / 2, at[1] + spinner.paddingTop + spinner.drawable.intrinsicHeight / 10)
            assertTrue("box %08x on page %08x, ring %08x".format(box, page, ring), box != page && ring != box)
            val second = runCatching { Finger.tap(shown.findViewById(R.id.img_praise)) }.exceptionOrNull()
            // The second tap must make Finger.tap fail with a message naming the covering loading.
            assertTrue("a tap on the list while the like sends: ${second?.message}", second?.message?.contains("covered by loading") == true)
        }
        waitFor { items(recycler).filterIsInstance<MomentItemView>().single().findViewById<TextView>(R.id.text_praise_count).text.toString() == "1" }
        // Once the count reads 1, the Loading must be hidden again.
        assertFalse(loading.isShown)
        assertEquals("1", items(recycler).filterIsInstance<MomentItemView>().single().findViewById<TextView>(R.id.text_praise_count).text.toString())

        detail.findViewById<CommentInputView>(R.id.commentInputView).findViewById<TextView>(R.id.commentButton).let { assertTrue(drawn(it)); assertEquals("评论", it.text.toString()) }
        comment(detail, "")
        shadowOf(Looper.getMainLooper()).idle()
        // The empty-comment toast may carry its text directly or inside a custom view; either
        // passes.
        assertTrue(ShadowToast.getTextOfLatestToast() == "请输入评论内容" || texts(ShadowToast.getLatestToast().view!!).contains("请输入评论内容"))
        // The single item is the moment's own row, so no comment was added.
        assertEquals(1, recycler.adapter!!.itemCount)

        // A comment of blanks only goes to the server, whose refusal shows.
        comment(detail, "   ")
        // The refusal is awaited through toast(), which also reads custom toast views.
        waitFor { toast() == "评论内容不能为空" }
        assertEquals("评论内容不能为空", toast())
        assertEquals(1, recycler.adapter!!.itemCount)

        // While a comment sends (the stand-in kept busy until it is checked), the list keeps its height and its row shows.
        synchronized(Class.forName("server.MomentArea")) {
            comment(detail, "风景真好")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val input = detail.findViewById<CommentInputView>(R.id.commentInputView)
            // The input's own loading must be shown while the comment is being sent.
            assertTrue(input.findViewById<View>(R.id.loading).isShown)
            // its spinner is drawn in the 评论 button's place, clear of the typed text
            val (spinner, button, typed) = listOf(input.findViewById<View>(R.id.loading).findViewById<View>(R.id.iv_loading_ground), input.findViewById(R.id.commentButton), input.findViewById(R.id.editText))
                .map { view -> Rect().also { view.getGlobalVisibleRect(it) } }
            // The spinner must be visible, lie within the 评论 button's bounds and not overlap the
            // text field.
            assertTrue("spinner $spinner, button $button, text $typed", !spinner.isEmpty && button.contains(spinner) && !Rect.intersects(spinner, typed))
            // The list must keep a positive height, and the moment's praise count must still be
            // drawn.
            assertTrue("the list is ${recycler.height} px high", recycler.height > 0 && drawn(items(recycler).filterIsInstance<MomentItemView>().single().findViewById(R.id.text_praise_count)))
        }
        // Two items are expected once the block ends: the moment row and the first comment.
        waitFor { recycler.adapter!!.itemCount == 2 }
        comment(detail, "下次一起去")
        waitFor { recycler.adapter!!.itemCount == 3 }
        // Scrolling to position 2 attaches the last comment's row before the rows are read.
        recycler.scrollToPosition(2)
        val comments = items(recycler).filterIsInstance<CommentItemView>()
        assertTrue("comment rows not drawn", comments.all { drawn(it) })
        // There must be exactly two comment rows besides the moment row.
        assertEquals(2, comments.size)
        val texts = comments.flatMap { texts(it) }
        assertTrue(texts.containsAll(listOf("风景真好", "下次一起去")))
    }

    // J20, the first-comments page (opened with the moment, as the feed opens it): the first comment posted on a
    // moment that has none shows as its row, and a second one shows beside it.
    @Test
    fun aFirstCommentOnAMomentWithNoneShowsOnTheFirstCommentsPage() {
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply { user_id = "1001"; member_id = "1001"; token = "token-1001"; action = "login" })
        // A moment with only moment_id set is passed in the "moment" extra, and once loaded the
        // page must list no comments for it.
        val moment = com.daltavia.feature.moment.common.bean.Moment().apply { moment_id = "5001" }
        val page = Robolectric.buildActivity(FirstCommentsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), FirstCommentsActivity::class.java)
            .putExtra("moment", moment).putExtra("delete_comment_from_page", "新动态详情页")).setup().get()
        val recycler = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The page counts as loaded once its loadingView is hidden; only then is the empty list
        // checked.
        waitFor { !page.findViewById<View>(R.id.loadingView).isShown }
        assertEquals(0, recycler.adapter!!.itemCount)
        val input = page.findViewById<View>(R.id.commentInputView)
        // Focus is given once. The loop then types and sends each comment and waits until the
        // count matches: 1 after the first, 2 after the second.
        Finger.tap(input.findViewById(R.id.editText))
        for ((count, text) in listOf(1 to "沙发", 2 to "板凳")) {
            input.findViewById<EditText>(R.id.editText).setText(text)
            Finger.tap(input.findViewById(R.id.commentButton))
            waitFor { recycler.adapter!!.itemCount == count }
        }
        assertEquals(2, recycler.adapter!!.itemCount)
        // Every row must be drawn, and both comments' texts must appear among the rows.
        assertTrue(items(recycler).all { drawn(it) } && items(recycler).flatMap { texts(it) }.containsAll(listOf("沙发", "板凳")))
    }
}
