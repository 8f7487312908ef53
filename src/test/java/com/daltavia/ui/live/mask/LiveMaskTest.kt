/*
 * Drives the masked room end to end under Robolectric. Before each test a StubServer runs and
 * member 1001 is saved as logged in. `RoomLogUtils.startMaskRoom` produces the intent that builds
 * `LiveMaskActivity`, and taps go through Finger. The tests check the room's name, seats and chat
 * lines. They check that member cards and owner sheets open during `recreate()` are gone
 * afterwards and can be opened again. They also check that the members poll stops in the mini
 * window and resumes on return. `controller` keeps each activity for the teardown, and `idle()`
 * lets the main looper and background replies move.
 */
package com.daltavia.ui.live.mask

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.utils.RoomLogUtils
import app.common.utils.startMaskRoom
import base.app.live.room.mask.manager.MaskFloatManager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.live.LiveDiscoveryTest.Companion.texts
import com.daltavia.ui.live.LiveRoomsTest
import com.daltavia.ui.live.mask.bean.MaskRoomRequestBody
import com.daltavia.ui.live.mask.mask_mic.MaskMicFragment
import com.daltavia.ui.live.mask.view.dailog.EditInfoDialog
import com.daltavia.ui.live.mask.view.dailog.MaskMemberInfoDialog
import com.daltavia.ui.live.mask.view.dailog.MaskMembersListDialog
import com.daltavia.ui.live.mask.view.dailog.MoreButtonsDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.ui.me.bean.Register
import java.time.Duration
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LiveMaskTest {

    /**
     * Lets `logOutAndStopApp` end whatever room a test left open; it is null when the test has
     * already destroyed it.
     */
    private var controller: ActivityController<LiveMaskActivity>? = null

    @Before
    fun startServer() {
        server.StubServer.start()
        // The member is saved before any room starts, so the room's requests carry member 1001;
        // the third test opens a room under this same id.
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
        PrivacyManager.agreePrivacy()
    }

    @After
    fun logOutAndStopApp() {
        // The safe calls let a test that never built a room, or one that cleared `controller`
        // after destroying it, still reach the rest of the cleanup.
        controller?.pause()?.stop()?.destroy()
        // The mini window lives outside the activity, so it is closed here or it would still be
        // showing when the next test begins; `idle(2)` then runs what closing posts.
        MaskFloatManager.closeFloatView(false)
        idle(2)
        ExtCurrentMember.resetCurrentMember()
        // Koin's global context outlives the Robolectric application, so it is stopped before the
        // next test's application starts.
        stopKoin()
    }

    @Test
    fun theMaskedRoomOpensWithItsMembersAndTakesAChatLine() {
        val app = RuntimeEnvironment.getApplication()
        // `startMaskRoom` only records a started activity on the application; Robolectric does not
        // launch it, so the intent is popped from the shadow and built by hand.
        RoomLogUtils.startMaskRoom(app, MaskRoomRequestBody("3001"))
        val intent = shadowOf(app).nextStartedActivity
        controller = Robolectric.buildActivity(LiveMaskActivity::class.java, intent).setup()
        val room = controller!!.get()
        idle()

        // The avatar submit button is tapped before any room content is checked; the name, seat
        // and chat checks all run after it.
        Finger.tap(room.findViewById(R.id.live_mask_avatar_submit_bt))
        idle()
        assertEquals("周五蒙面夜聊", room.findViewById<TextView>(R.id.live_mask_name_tv).text.toString())
        val seats = room.findViewById<View>(R.id.live_mask_mic_fl).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(texts(seats).toString(), texts(seats).containsAll(listOf("神秘旅人", "夜行者")))
        // 退出 reads on the pixel drawn behind it
        room.findViewById<TextView>(R.id.live_mask_exit_bt).let { assertTrue("退出: ${LiveRoomsTest.readsOn(it)}", it.isShown && LiveRoomsTest.readsOn(it) >= 4.5) }

        val input = room.findViewById<View>(R.id.live_mask_input_ll)
        val chat = room.findViewById<RecyclerView>(R.id.live_mask_chat_list_rv)
        // The count is taken before either send, so both are measured from the same base: the
        // blank line must leave it unchanged, and the real line must add exactly one.
        val before = chat.adapter!!.itemCount
        Finger.tap(room.findViewById<View>(R.id.live_mask_bottom_buttons).findViewById(R.id.edit_button))
        // Three spaces count as an empty line: the send is refused with the empty-word toast and
        // no chat item is added.
        input.findViewById<EditText>(R.id.live_input_edit_et).setText("   ")
        Finger.tap(input.findViewById(R.id.live_input_send_bt))
        idle()
        assertEquals(listOf(room.getString(R.string.live_group_toast_send_empty_word)), texts(ShadowToast.getLatestToast().view!!))
        assertEquals(before, chat.adapter!!.itemCount)

        input.findViewById<EditText>(R.id.live_input_edit_et).setText("大家晚上好")
        Finger.tap(input.findViewById(R.id.live_input_send_bt))
        idle()
        assertEquals(before + 1, chat.adapter!!.itemCount)
        assertTrue(texts(chat).toString(), texts(chat).contains("大家晚上好"))
    }

    // J10: a member's card, open when the system rebuilds the room (a configuration change), closes, as its member, room and
    // listener come only from the room that opened it; the room goes on and a seat opens the card again.
    @Test
    fun aMembersCardOpenWhenTheRoomIsRebuiltCloses() {
        val app = RuntimeEnvironment.getApplication()
        RoomLogUtils.startMaskRoom(app, MaskRoomRequestBody(server.MaskArea.open("2002", "周六蒙面夜聊", "说说真心话")))
        controller = Robolectric.buildActivity(LiveMaskActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        Finger.tap(controller!!.get().findViewById(R.id.live_mask_avatar_submit_bt))
        idle()
        // A lambda rather than a value, because `recreate()` replaces the activity and its
        // fragment manager; each call reads the current one.
        val cards = { controller!!.get().supportFragmentManager.fragments.filterIsInstance<MaskMemberInfoDialog>() }
        fun tapSeat(name: String) {
            // The mic fragment is looked up again on every call, so the seat list belongs to the
            // current activity. Only seats laid out as children are searched, and `first` throws
            // if none shows the name.
            val seats = controller!!.get().supportFragmentManager.fragments.last { it is MaskMicFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            Finger.tap((0 until seats.childCount).map { seats.getChildAt(it) }.first { texts(it).contains(name) }.findViewById(R.id.click_view))
            idle()
        }
        tapSeat("神秘旅人")
        assertTrue(cards().single().dialog!!.isShowing)
        // `recreate()` runs the configuration-change path: the old activity is destroyed and a new
        // one is built from its saved state, which is when a restored card must close.
        controller!!.recreate()
        idle()
        assertEquals(emptyList<MaskMemberInfoDialog>(), cards())
        tapSeat("神秘旅人")
        assertEquals("神秘旅人", cards().single().dialog!!.findViewById<TextView>(R.id.mask_dialog_info_nickname_tv).text.toString())
    }

    // J10: the owner's more sheet with its edit sheet, then the mic applicants' list, open when the system rebuilds
    // the room: each closes, as its room and listener come only from the room that opened it.
    @Test
    fun theOwnersSheetsOpenWhenTheRoomIsRebuiltClose() {
        val app = RuntimeEnvironment.getApplication()
        // Opened under "1001", the same id saved as the current member in `startServer`.
        RoomLogUtils.startMaskRoom(app, MaskRoomRequestBody(server.MaskArea.open("1001", "我的面具房", "欢迎来玩")))
        controller = Robolectric.buildActivity(LiveMaskActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        val sheets = { controller!!.get().supportFragmentManager.fragments.filterIsInstance<BottomSheetDialogFragment>() }
        // Taps a button in the one more sheet and then idles; `single()` fails if the sheet is
        // missing or open twice.
        fun tapInSheet(id: Int) = Finger.tap(sheets().filterIsInstance<MoreButtonsDialog>().single().requireView().findViewById(id)).also { idle() }
        fun tapMore() = Finger.tap(controller!!.get().findViewById<View>(R.id.live_mask_bottom_buttons).findViewById(R.id.more_button)).also { idle() }
        tapMore()
        tapInSheet(R.id.live_mask_buttons_edit_bt)
        // Opening the edit sheet leaves the more sheet beneath it, so both are listed, in the
        // order they were added.
        assertEquals(listOf(MoreButtonsDialog::class, EditInfoDialog::class), sheets().map { it::class })
        controller!!.recreate()
        idle()
        assertEquals(emptyList<BottomSheetDialogFragment>(), sheets())
        // The more sheet is opened again after the rebuild, showing that the rebuilt room still
        // answers the button.
        tapMore()
        tapInSheet(R.id.live_mask_buttons_mic_bt)
        assertTrue(sheets().filterIsInstance<MaskMembersListDialog>().single().dialog!!.isShowing)
        controller!!.recreate()
        idle()
        assertEquals(emptyList<BottomSheetDialogFragment>(), sheets())
    }

    // J10: leaving a room into the mini window stops the closed page asking for the room's members every 3 s; back in
    // the room, it asks again
    @Test
    fun aRoomLeftIntoTheMiniWindowStopsAskingForItsMembers() {
        val app = RuntimeEnvironment.getApplication()
        val roomId = server.MaskArea.open("2002", "周日蒙面夜聊", "说说心事")
        RoomLogUtils.startMaskRoom(app, MaskRoomRequestBody(roomId))
        controller = Robolectric.buildActivity(LiveMaskActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        idle()
        Finger.tap(controller!!.get().findViewById(R.id.live_mask_avatar_submit_bt))
        // Waits until the server has had at least one members request, so the room is known to be
        // asking before it is left.
        LiveRoomsTest.idleUntil { server.MaskArea.membersAsked(roomId) > 0 }
        Finger.tap(controller!!.get().findViewById(R.id.live_mask_mini_bt))
        // The one mini-button tap must both finish the room and show the floating window.
        assertTrue(controller!!.get().isFinishing && MaskFloatManager.isShowing())
        controller!!.pause().stop().destroy()
        // Cleared so that `logOutAndStopApp` does not destroy this room a second time.
        controller = null
        val asked = server.MaskArea.membersAsked(roomId)
        // 100 passes move the main looper 10 s forward, more than three 3 s periods, so a poll
        // still running would raise the count.
        idle(100)
        assertEquals(asked, server.MaskArea.membersAsked(roomId))
        // back from the mini window, the room asks again
        RoomLogUtils.startMaskRoom(app, MaskRoomRequestBody(roomId))
        controller = Robolectric.buildActivity(LiveMaskActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The new room must ask again, pushing the count past the value recorded after leaving.
        LiveRoomsTest.idleUntil { server.MaskArea.membersAsked(roomId) > asked }
        assertTrue(server.MaskArea.membersAsked(roomId) > asked)
    }

    /**
     * Each pass advances the main looper's clock 100 ms, then sleeps 50 ms of real time so network
     * threads can deliver replies. The default 20 passes make 2 s of looper time and about 1 s of
     * waiting.
     */
    private fun idle(times: Int = 20) {
        for (i in 0 until times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Sets `java.vm.name` to Dalvik once, before any test of this class runs; nothing here
            // sets it back.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }
}
