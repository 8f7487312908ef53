/*
 * Drives the masked-room and masked-chat screens under Robolectric against a stub server started
 * for each test, with member 1001 saved as the logged-in user before each test and cleared after
 * it. Every test opens a fragment inside StandardContainerActivity by its class name and idles the
 * main looper until the list holds what it needs. It then reads the rows' nickname text and
 * compares it with what the stub server's areas report. A tapped row is checked through the intent
 * Robolectric records as started, and one test builds LiveMaskActivity from that intent to go on
 * into the room.
 */
package com.daltavia.ui.message

import com.daltavia.testing.Finger
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.live.mask.room.api.MaskRoomApi
import app.container.ContainerLauncher
import app.message.PullMsgQueue
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.container.activity.StandardContainerActivity
import com.daltavia.ui.live.group.fragment.RecommendCoverFaceListFragment
import com.daltavia.ui.live.mask.LiveMaskActivity
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.adapter.CoverFaceCommonListAdapter
import com.daltavia.ui.message.bean.v2.PullMsgRequest
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.view.common.EmptyDataView
import me.daltavia.R
import network.ApiClientManager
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
import privacy.PrivacyManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class CoverFaceTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Makes the JVM report itself as Dalvik before the first test; Retrofit checks this
            // name to decide whether to post callbacks to the main thread, and waitFor's looper
            // idling depends on callbacks arriving there.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        server.StubServer.start()
        // The tests seed the server with 1001 as the caller's id, so this saved login must be that
        // member.
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
    }

    @After
    fun logOutAndStopApp() {
        // Runs after every test, including those that never started the queue; only the
        // conversations test starts it.
        PullMsgQueue.stop()
        ExtCurrentMember.resetCurrentMember()
        // Stops the Koin context so none of it carries into the next test's application.
        stopKoin()
    }

    /**
     * Polls for up to 15 s of wall time. Each pass sleeps 50 ms so background network and database
     * work can advance, then idles the paused main looper for 200 ms of virtual time to run the
     * callbacks they posted. On timeout it returns without failing, and the assertions that follow
     * report the problem.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // idleFor also moves the looper's virtual clock, so delayed runnables fire too; each
            // pass adds 200 ms of virtual time however long the real sleep took.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /**
     * Set by open and read by tapRoom and the empty-view test; calling either before open throws,
     * because the property is lateinit.
     */
    private lateinit var container: StandardContainerActivity

    /**
     * Passes the fragment's class name under ContainerLauncher.KEY_FRAGMENT_CLASS, drives the
     * activity through setup (create, start, resume, visible) and returns the first view with id
     * recyclerView in its hierarchy.
     */
    private fun open(fragment: Class<*>): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), StandardContainerActivity::class.java)
            .putExtra(ContainerLauncher.KEY_FRAGMENT_CLASS, fragment.name)
        container = Robolectric.buildActivity(StandardContainerActivity::class.java, intent).setup().get()
        return container.findViewById(R.id.recyclerView)
    }

    /**
     * Reads only the rows that rows can lay out; a row without a nickname view throws on its text.
     */
    private fun titles(recycler: RecyclerView) = rows(recycler).map { it.findViewById<TextView>(R.id.nickname).text.toString() }

    /** Taps the list's row of that title and answers the mask room's intent that it starts. */
    private fun tapRoom(recycler: RecyclerView, title: String): Intent {
        // An absent title gives index -1, so findViewByPosition finds nothing and the !! below
        // fails the test.
        val index = titles(recycler).indexOf(title)
        recycler.scrollToPosition(index)
        // Runs the scroll's pending layout, so the row view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(recycler.layoutManager!!.findViewByPosition(index)!!)
        // nextStartedActivity also removes the intent from the shadow's queue, so each tap's
        // intent is read only once.
        val started = shadowOf(container).nextStartedActivity
        assertEquals(LiveMaskActivity::class.java.name, started.component?.className)
        return started
    }

    private fun Intent.roomId() = (getSerializableExtra("live_mask_request") as MaskRoomRequestBody).room_id

    /**
     * first throws if no room on the stub server has that title_theme.
     */
    private fun roomId(title: String) = server.MaskArea.rooms().first { it["title_theme"] == title }["id"] as String

    @Test
    fun theRecommendedMaskRoomsListAndARowOpensItsRoom() {
        val recycler = open(RecommendCoverFaceListFragment::class.java)
        // At least two rows are needed, since both named rooms must be listed below.
        waitFor { (recycler.adapter?.itemCount ?: 0) > 1 }
        val shown = titles(recycler)
        // The list must show every room the stub server holds, in the server's order.
        assertEquals(server.MaskArea.rooms().map { it["title_theme"] }, shown)
        assertTrue(shown.containsAll(listOf("周五蒙面夜聊", "深夜电台")))
        assertEquals(roomId("深夜电台"), tapRoom(recycler, "深夜电台").roomId())
    }

    @Test
    fun theFollowedMaskRoomsListOnlyThoseFollowedAndARowOpensItsRoom() {
        // Adds a room that the follows below leave out, so the followed list has one it must skip.
        server.MaskArea.open("2006", "不关注的房间", "没人关注")
        val api = ApiClientManager.getService(MaskRoomApi::class.java)
        // Follows each named room with relation 1 through the app's own Retrofit service; execute
        // runs the call synchronously on the test thread.
        listOf("周五蒙面夜聊", "深夜电台").forEach { assertTrue(api.setRelation(roomId(it), 1)!!.execute().isSuccessful) }

        val recycler = open(CoverFaceFollowListFragment::class.java)
        waitFor { (recycler.adapter?.itemCount ?: 0) > 1 }
        assertEquals(listOf("周五蒙面夜聊", "深夜电台"), titles(recycler))
        assertEquals(roomId("周五蒙面夜聊"), tapRoom(recycler, "周五蒙面夜聊").roomId())
    }

    @Test
    fun aRoomFollowedWhileTheFollowedListWasEmptyShowsAfterAPullToRefreshInsteadOfTheEmptyView() {
        val api = ApiClientManager.getService(MaskRoomApi::class.java)
        // Unfollows every room, so the followed list opens empty; the finally block undoes the
        // single follow this test adds.
        server.MaskArea.rooms().forEach { assertTrue(api.setRelation(it["id"] as String, 0)!!.execute().isSuccessful) }
        try {
            val recycler = open(CoverFaceFollowListFragment::class.java)
            val refresh = container.findViewById<ViewGroup>(R.id.refreshView)
            // Searches only refreshView's direct children; first throws if none of them is an
            // EmptyDataView.
            val empty = (0 until refresh.childCount).map { refresh.getChildAt(it) }.first { it is EmptyDataView }
            waitFor { empty.isShown }
            assertTrue(empty.isShown)

            assertTrue(api.setRelation(roomId("深夜电台"), 1)!!.execute().isSuccessful)
            // The follow is made after the empty list has loaded, so only the pull-down's new
            // request can bring it in.
            pullDown(recycler)
            waitFor { (recycler.adapter?.itemCount ?: 0) > 0 }
            // single also asserts that there is exactly one row, because 深夜电台 is the only room
            // followed at this point.
            val row = rows(recycler).single()
            assertEquals("深夜电台", row.findViewById<TextView>(R.id.nickname).text.toString())
            assertTrue(row.isShown && row.width > 0 && row.height > 0)
            assertTrue("the empty view still covers the list", !empty.isShown)
        } finally {
            api.setRelation(roomId("深夜电台"), 0)!!.execute()
        }
    }

    /** Drags a finger down from the top of the view, as a user pulls a list to refresh it. */
    private fun pullDown(view: View) {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f
        val y = at[1] + 20f
        val downTime = SystemClock.uptimeMillis()
        // Moves run from 0 to 800 px below the start in 21 steps of 40 px, then the lift comes at
        // +800 px; all events share downTime, so together they form one gesture.
        val moves = (0..20).map { MotionEvent.ACTION_MOVE to y + it * 40f }
        (listOf(MotionEvent.ACTION_DOWN to y) + moves + (MotionEvent.ACTION_UP to y + 800f)).forEach { (action, atY) ->
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, atY, 0)
            // Dispatching from the root view sends the touch down the same parent chain a real
            // touch takes, which lets the refresh layout intercept it.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            // Idles 16 ms of virtual time after each event, which also advances uptimeMillis, so
            // every event carries a later event time than the one before it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
    }

    /** Each row as the list shows it, scrolled to in turn. */
    private fun rows(recycler: RecyclerView): List<View> = (0 until (recycler.adapter?.itemCount ?: 0)).mapNotNull {
        recycler.scrollToPosition(it)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        recycler.layoutManager!!.findViewByPosition(it)
    }

    @Test
    fun aRoomMembersCardStartsAMaskedChatWithThatMember() {
        PrivacyManager.agreePrivacy()
        val recycler = open(RecommendCoverFaceListFragment::class.java)
        waitFor { (recycler.adapter?.itemCount ?: 0) > 1 }
        // The room is built from the intent that the row tap produced, so it gets the same
        // MaskRoomRequestBody that the row sent.
        val roomController = Robolectric.buildActivity(LiveMaskActivity::class.java, tapRoom(recycler, "周五蒙面夜聊")).setup()
        val room = roomController.get()
        waitFor { room.findViewById<View>(R.id.live_mask_avatar_submit_bt) != null }
        Finger.tap(room.findViewById(R.id.live_mask_avatar_submit_bt))
        // Scoping the lookup to live_mask_mic_fl finds the seat list rather than another view with
        // the id recyclerView.
        val seats = room.findViewById<View>(R.id.live_mask_mic_fl).findViewById<RecyclerView>(R.id.recyclerView)
        // A lambda, so each call reads the seats as they stand after the latest looper pass.
        val seat = { rowsOf(seats).firstOrNull { it.findViewById<TextView>(R.id.live_mask_mic_nickname_tv)?.text?.toString() == "夜行者" } }
        waitFor { seat() != null }
        Finger.tap(seat()!!.findViewById(R.id.click_view))
        // Waits for the dialog fragment's view, not just the fragment, because the views are
        // inflated after the transaction runs.
        waitFor { room.supportFragmentManager.findFragmentByTag("memberDetailDialog")?.view != null }
        val card = room.supportFragmentManager.findFragmentByTag("memberDetailDialog")!!.requireView()
        assertEquals("夜行者", card.findViewById<TextView>(R.id.mask_dialog_info_nickname_tv).text.toString())

        Finger.tap(card.findViewById(R.id.mask_dialog_info_chat_bt))
        var chat: Intent? = null
        waitFor { chat = shadowOf(room).nextStartedActivity; chat != null }
        // the app's chat opens on the masked chat with that member, synced from the server
        assertEquals(MessageUI::class.java.name, chat!!.component?.className)
        // The chat must be opened on the conversation id that the stub server's startChat gives
        // for members 1001 and 2003.
        assertEquals(server.CoverFaceArea.startChat("1001", null, null, "2003", null, null), chat!!.getStringExtra("conversation_id"))
        assertTrue(chat!!.getBooleanExtra("sync", false))
        // Tears the room down so its screen ends before the After hook stops Koin.
        roomController.pause().stop().destroy()
    }

    /** The seats as the room lays them out in its window. */
    private fun rowsOf(recycler: RecyclerView): List<View> = (0 until recycler.childCount).map { recycler.getChildAt(it) }

    @Test
    fun theMaskedPartyConversationsListTheirChatsWithTheMasksOfBothSides() {
        // Seeds two masked chats, each with a message from the other side, plus one ordinary
        // message from 2003 that the masked list must leave out.
        val withLin = server.CoverFaceArea.startChat("2001", "n2", "m2", "1001", "n1", "m1")
        server.CoverFaceArea.send(withLin, "2001", "面具下的你好")
        val withWang = server.CoverFaceArea.startChat("1001", "n1", "m3", "2002", "n3", "m2")
        server.CoverFaceArea.send(withWang, "2002", "一起听歌吗")
        server.MessageArea.send("2003", "1001", "不是蒙面的消息")
        var pulled = false
        PullMsgQueue.start("1001")
        // The callback sets pulled when the batch finishes, so the list opens only after the
        // pulled conversations are stored.
        PullMsgQueue.enqueue(PullMsgRequest("0", MessageManager.BatchResultCallback { pulled = true }, null))
        waitFor { pulled }

        val recycler = open(CoverFaceConversationFragment::class.java)
        waitFor { rows(recycler).size > 1 }
        val shown = rows(recycler).associate {
            it.findViewById<TextView>(R.id.nickname).text.toString() to it.findViewById<TextView>(R.id.chatText).text.toString()
        }
        assertEquals(mapOf("林晓" to "面具下的你好", "王磊" to "一起听歌吗"), shown)
        // Reads the adapter's backing list to reach each conversation's cover info.
        val masks = (recycler.adapter as CoverFaceCommonListAdapter).list.map { it as V2ConversationBeanAdapter }
            .associate { it.otherSideMember()?.nickname to (it.data?.selfCoverInfo?.avatar_id to it.data?.otherCoverInfo?.nickname_id) }
        // Whichever side starts the chat, startChat takes each side as id, nickname id and avatar
        // id. So the first chat expects 1001's avatar m1 and 2001's nickname n2, and the second
        // expects 1001's avatar m3 and 2002's nickname n3.
        assertEquals(mapOf("林晓" to ("m1" to "n2"), "王磊" to ("m3" to "n3")), masks)
    }
}
