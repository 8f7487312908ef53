/*
 * Robolectric tests drive the app's party and matchmaker screens as logged-in member 1001, against
 * the stub server that each test starts in its @Before. Most cases follow one path. The companion
 * helpers walk from MainActivity to the create screen and tap list rows by their text.
 * waitForStarted then takes the intent that the screen just started, and the test builds that
 * activity itself from the intent. The app's replies come from other threads, so every wait mixes
 * idling the main looper with real Thread.sleep calls. The member's flags live in server.Members,
 * and a test that changes them sets them back where the shown code does so.
 */
package com.daltavia.ui.matchmaker

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.configure.UIConfigureManager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.LiveDiscoveryTest
import com.daltavia.ui.live.LiveRoomsTest
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.group.adapter.LiveGroupSelectedSongAdapter
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.bean.MelveRenRoom
import livemode.LiveModeConstants
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.SplashActivity
import com.liulishuo.filedownloader.services.FileDownloadService
import java.time.Duration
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
import privacy.PrivacyManager
import app.util5.GlobalConfigHolder
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.CupidTipConfig
import com.daltavia.ui.live.video.widget.presenterView.MatchMakerDialog
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.DialogFragment
import api.ApiManager
import app.util5.PrefUtils
import com.daltavia.business.moment.bean.Song
import com.daltavia.ui.live.base.view.MusicDialog
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.group.model.SyriVelTags
import com.daltavia.ui.live.group.view.LiveGroupEditTitleDialog
import com.daltavia.ui.live.group.view.MicSpeakerView
import com.google.gson.Gson
import live.group.tag.TeamTagCache

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PartyAndMatchmakerTest {

    /**
     * The stub server must be running before member 1001's fields are written into it. The camera
     * and record-audio grants make the shadow application report those runtime permissions as
     * granted. ExtCurrentMember.save stores the login as member 1001 with token token-1001.
     */
    @Before
    fun startServer() {
        server.StubServer.start()
        PrivacyManager.agreePrivacy()
        // Every test starts with 1001 marked as a matchmaker. The reception test overrides this
        // with is_matchmaker = false.
        server.Members.getOrCreate("1001")["is_matchmaker"] = true
        server.Members.getOrCreate("1001")["nickname"] = "晓晓"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
    }

    /**
     * Resets the saved member first, then stops the Koin context so that no Koin state carries
     * into the next test.
     */
    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen
    fun aMatchmakerOpensARoomAsItsHost() {
        val create = openCreateScreen()
        val name = create.findViewById<EditText>(R.id.et_room_name)
        // An empty name with the default class must be refused with the room-name toast, and
        // nothing may be opened.
        name.setText("")
        Finger.tap(create.findViewById(R.id.tv_create_room))
        idle()
        assertEquals(listOf("请输入相亲房间名称"), LiveDiscoveryTest.texts(ShadowToast.getLatestToast().view!!))

        tap(create, R.id.rv_class, "交友房")
        tap(create, R.id.rv_model, "5人交友")
        name.setText("晓晓的房")
        Thread.sleep(1100)
        Finger.tap(create.findViewById(R.id.tv_create_room))
        // Robolectric only records a started intent. The room is built from that intent on the
        // next line, so its onCreate runs under the test.
        val opened = waitForStarted(create)
        assertEquals(BaseLiveRoomActivity::class.java.name, opened.component!!.className)
        val room = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, opened).setup().get()
        // idle(40) gives at least 40 × 20 ms = 800 ms of real time for the room's server replies
        // to arrive.
        idle(40)
        val seven = room.sevenRoom!!
        // The new room's id must be among the rooms the stub server now holds, and its presenter
        // must be the member herself.
        assertTrue(server.LiveArea.roomIds().contains(seven.room_id))
        assertEquals("晓晓", seven.presenter.nickname)
        // the presenter sees her own stage at once, with herself on the cupid seat
        val stage = room.findViewById<View>(R.id.moreGuestVideoView)
        assertTrue(stage.isShown)
        assertTrue(LiveDiscoveryTest.texts(stage).toString(), LiveDiscoveryTest.texts(stage).contains("晓晓"))
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.clayout_report).visibility)
        // only the seat grid shows, whole above the apply row and the input, under the room's name; 连麦列表 takes a finger
        assertFalse(room.findViewById<View>(R.id.stage).isShown)
        // Turns a view into a Rect in window coordinates. For example, a view at (0, 100)
        // measuring 360×200 gives Rect(0, 100, 360, 300).
        val inWindow = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        val apply = room.findViewById<View>(R.id.miApply)
        assertEquals("连麦列表", apply.findViewById<TextView>(R.id.txtApplyState).text.toString())
        // The stage's global visible rect must equal its full window rect, which means no part of
        // it is clipped. Its bottom must also sit at or above the apply row's top.
        assertTrue("${inWindow(stage)} ${inWindow(apply)}", Rect().let { stage.getGlobalVisibleRect(it) && it == inWindow(stage) } && inWindow(stage).bottom <= inWindow(apply).top)
        assertTrue(inWindow(apply).bottom <= inWindow(room.findViewById(R.id.roomMsgInputView)).top)
        assertTrue(room.findViewById<TextView>(R.id.txtRoomName).let { it.isShown && it.text.toString() == "晓晓的房" && it.width > 0 })
        Finger.tap(apply)
    }

    @Test
    fun aMatchmakerOpensAVoiceOneToOneRoom() {
        // Grants the voice 1v1 permission in the member's server data. It is removed on the next
        // step after the room intent comes out, before the assertions run.
        server.Members.getOrCreate("1001")["permission"] = mapOf("private_1v1_audio" to true)
        val create = openCreateScreen()
        tap(create, R.id.rv_class, "单身房")
        tap(create, R.id.rv_model, "语音1v1")
        Thread.sleep(1100)
        Finger.tap(create.findViewById(R.id.tv_create_room))
        val opened = waitForStarted(create)
        server.Members.getOrCreate("1001").remove("permission")
        assertEquals(MelveRenActivity::class.java.name, opened.component!!.className)
        // the room opened is a private voice one, not a video one
        assertEquals(LiveModeConstants.PRIVATE_VOICE_MODE, (opened.getSerializableExtra("melveRenRoom") as MelveRenRoom).mode)
    }

    @Test
    fun aTeamIsCreatedAndItsRoomOpens() {
        val create = openCreateScreen()
        tap(create, R.id.rv_class, "小队")
        val name = create.findViewById<EditText>(R.id.et_room_name)
        // A name of only spaces counts as empty for a team and brings the team-name toast.
        name.setText("  ")
        Finger.tap(create.findViewById(R.id.tv_create_room))
        idle()
        assertEquals(listOf("请输入小队名称"), LiveDiscoveryTest.texts(ShadowToast.getLatestToast().view!!))

        name.setText("晓晓的K歌队")
        Thread.sleep(1100)
        Finger.tap(create.findViewById(R.id.tv_create_room))
        val opened = waitForStarted(create)
        assertEquals(LiveGroupActivity::class.java.name, opened.component!!.className)
        val room = Robolectric.buildActivity(LiveGroupActivity::class.java, opened).setup().get()
        idle(40)
        // The team's name is read from the group manager's state, which comes from the server's
        // reply, and not from the edit field.
        assertEquals("晓晓的K歌队", room.liveGroupManager!!.syriVelState.syriVel!!.nickname)
        assertTrue(LiveDiscoveryTest.texts(room.window.decorView).contains("晓晓"))

        Finger.tap(room.findViewById(R.id.musicButton))
        // The music button opens a chooser. Its KTV button switches the room to the KTV panel
        // checked below.
        Finger.tap(room.findViewById<View>(R.id.cl_group_ktv_choose).findViewById(R.id.ll_group_ktv_btn))
        idle(20)
        val ktv = room.findViewById<View>(R.id.cl_group_ktv_view)
        assertEquals(View.VISIBLE, ktv.visibility)
        // 点歌 and the count read on the pixels drawn behind them
        ktv.findViewById<ViewGroup>(R.id.ll_group_ktv_choose_song).requestRectangleOnScreen(Rect(0, 0, 1, 1), true)
        // Each of the two labels must score at least 4.5 from LiveRoomsTest.readsOn. The failure
        // message names the text and its score.
        for (word in listOf(ktv.findViewById<ViewGroup>(R.id.ll_group_ktv_choose_song).getChildAt(0) as TextView, ktv.findViewById<TextView>(R.id.tv_group_ktv_selected_songs))) assertTrue("${word.text}: ${LiveRoomsTest.readsOn(word)}", LiveRoomsTest.readsOn(word) >= 4.5)
        ktv.findViewById<View>(R.id.ll_group_ktv_choose_song).let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true); Finger.tap(it) }
        idle(20)
        val list = room.findViewById<View>(R.id.ll_group_song_list_view).findViewById<RecyclerView>(R.id.recyclerView)
        // The stub server offers three songs, and the first row reads 点歌, then the title, then the
        // singer.
        assertEquals(3, list.adapter!!.itemCount)
        val song = list.getChildAt(0)
        assertEquals(listOf("点歌", "月亮代表我的心", "邓丽君"), LiveDiscoveryTest.texts(song))
        val app = RuntimeEnvironment.getApplication()
        // Builds the download service and registers its binder with the shadow application. A
        // bindService call to that component then connects to this in-process instance.
        val downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), downloads.onBind(Intent()))
        // Rows are found by their text rather than by position, so the test does not rely on the
        // order after the first song.
        val later = (0 until list.childCount).map { list.getChildAt(it) }.first { LiveDiscoveryTest.texts(it).contains("后来") }
        for (chosen in listOf(song, later)) {
            Finger.tap(chosen.findViewById(R.id.rl_sing))
            // the song's files and its confirmation come over the network: wait in real time, as the other waits do
            val until = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < until) {
                if (LiveDiscoveryTest.texts(chosen)[0] == "已点") break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            assertEquals(LiveDiscoveryTest.texts(chosen).toString(), "已点", LiveDiscoveryTest.texts(chosen)[0])
        }
        idle(20)
        // the room's KTV panel counts both chosen songs, and the chosen tab lists them
        assertEquals("已点2首", ktv.findViewById<TextView>(R.id.tv_group_ktv_selected_songs).text.toString())
        // the empty panel shows 点歌 and the count once each, apart, in white on their buttons, inside the window
        val shownTexts = LiveRoomsTest.drawnApart(ktv)
        assertTrue(shownTexts.toString(), shownTexts.count { it == "点歌" } == 1 && shownTexts.count { it == "已点2首" } == 1)
        val count = ktv.findViewById<TextView>(R.id.tv_group_ktv_selected_songs)
        val at = IntArray(2).also { count.getLocationInWindow(it) }
        assertTrue(count.isShown && at[1] >= 0 && at[1] + count.height <= room.window.decorView.height && count.currentTextColor == Color.WHITE)
        // The literal 0xFFC2185B is larger than Int.MAX_VALUE, so Kotlin types it as a Long.
        // toInt() keeps its 32 bits, which are the ARGB value that ColorDrawable.color returns.
        assertEquals(0xFFC2185B.toInt(), ((count.parent as View).background as ColorDrawable).color)
        assertEquals(Color.WHITE, ktv.findViewById<TextView>(R.id.tv_group_ktv_title).currentTextColor)
        val tabs = room.findViewById<ViewGroup>(R.id.stl_group_bottom)
        // textView finds the tab whose label is 已点(2), meaning two chosen songs, and the tap goes
        // to its parent, the tab item itself.
        Finger.tap(textView(tabs, "已点(2)").parent as View)
        idle(20)
        val pager = room.findViewById<ViewPager>(R.id.vp_group_bottom)
        // The pager holds several pages as children. The chosen-songs list is picked by its
        // adapter type, not by page index.
        val chosenList = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerView) }
            .first { it.adapter is LiveGroupSelectedSongAdapter }
        assertTrue(chosenList.isShown)
        // Only rows that are shown and have a height are counted, so views that are bound but
        // hidden do not add to the two.
        val shown = (0 until chosenList.childCount).map { chosenList.getChildAt(it) }.filter { it.isShown && it.height > 0 }
        assertEquals(2, shown.size)
        assertTrue(LiveDiscoveryTest.texts(chosenList).toString(), LiveDiscoveryTest.texts(chosenList).containsAll(listOf("月亮代表我的心", "后来")))
    }

    @Test
    fun aTeamLeaderRescansHerLocalMusicWhileItIsShown() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Stores three songs as JSON under local_music. This is the list the music dialog shows
        // before a rescan.
        PrefUtils.commitString(app, "local_music", Gson().toJson((1..3).map { Song().apply { name = "歌$it"; url = "/sdcard/Music/$it.mp3" } }))
        val room = openTeamRoom()
        // This runs only if the team is still in KTV mode. The blocking initKtv call returns the
        // team's new mode, which is written back into the local state.
        room.liveGroupManager!!.syriVelState.syriVel!!.takeIf { it.checkMode(SyriVel.KTV_MODE) }?.let { team ->
            // her team still sings from aTeamIsCreatedAndItsRoomOpens: she closes its KTV
            team.mode = ApiManager.getInstance().initKtv(team.small_team_id, 2).execute().body()!!.mode
        }
        Finger.tap(room.findViewById(R.id.musicButton))
        Finger.tap(room.findViewById<View>(R.id.cl_group_ktv_choose).findViewById(R.id.ll_group_music_btn))
        idle(20)
        // The tag chooser is found through its fragment tag, and its list lives in the dialog's
        // window, not in the activity.
        val tags = (room.supportFragmentManager.findFragmentByTag("music_tags_fragment") as DialogFragment).dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        Finger.tap(tags.getChildAt(0).findViewById(R.id.rl_music_tag))
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<MusicDialog>().last { it.isShowing }
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        // the scan runs on its own thread while the list stays on screen: the rows the list reads change only on the UI thread
        dialog.findViewById<View>(R.id.btn_refresh).performClick()
        Thread.sleep(1000)
        // After one second of real time the scan may have finished on its thread, but the adapter
        // must still hold 3 rows until the main looper runs.
        assertEquals(3, list.adapter!!.itemCount)
        idle()
        // Once the main looper has run, the rescanned list is empty and the no-data view is
        // visible.
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.text_no_date).visibility)
    }

    @Test
    fun aTeamLeaderWithHerMicClosedSeesTheMeterCrossedOut() {
        val room = openTeamRoom()
        val meter = room.findViewById<MicSpeakerView>(R.id.micSpeakerView)
        assertTrue(meter.isShown)
        // her mic is closed: the meter is crossed out, unlike an idle one
        val idleMeter = MicSpeakerView(room).also { it.layout(0, 0, meter.width, meter.height) }
        assertFalse(drawn(meter).sameAs(drawn(idleMeter)))
    }

    @Test
    fun aTeamLeaderRetitlesHerRoomUnderAnotherTag() {
        // Seeds the tag cache with ids 1 and 3, so the tag_id checked at the end must be 3, the id
        // of 唱歌.
        TeamTagCache.setTagsData(mutableListOf(SyriVelTags.Tag().apply { id = "1"; tag = "聊天" }, SyriVelTags.Tag().apply { id = "3"; tag = "唱歌" }))
        val room = openTeamRoom()
        Finger.tap(room.findViewById(R.id.rl_group_title_view))
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<LiveGroupEditTitleDialog>().last { it.isShowing }
        dialog.findViewById<View>(R.id.cl_edit_title_edit_view).findViewById<EditText>(R.id.et_single_info).setText("周末K歌")
        val tags = dialog.findViewById<ViewGroup>(R.id.vg_edit_title_tags)
        Finger.tap((0 until tags.childCount).map { tags.getChildAt(it) }.first { LiveDiscoveryTest.texts(it).contains("唱歌") })
        Finger.tap(dialog.findViewById(R.id.tv_edit_title_submit))
        val teamId = room.liveGroupManager!!.syriVelState.syriVel!!.small_team_id!!
        // Waits until the stub server has recorded an edit for this team id, then checks the title
        // and tag it received.
        LiveRoomsTest.idleUntil { server.TeamArea.smallTeamEdit(teamId) != null }
        val edit = server.TeamArea.smallTeamEdit(teamId)!!
        assertEquals("周末K歌", edit["title_theme"])
        assertEquals("3", edit["tag_id"])
    }

    /**
     * Draws the view into a bitmap of its own size. The view must already be laid out, because
     * Bitmap.createBitmap throws on a width or height of 0.
     */
    private fun drawn(view: View): Bitmap =
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /**
     * Searches depth first, in child order. A subtree without the text throws AssertionError,
     * which runCatching turns into null. Only the outermost call's failure escapes, and its
     * message lists every text under the view.
     */
    private fun textView(view: View, text: String): View =
        if (view is TextView && view.text.toString() == text) view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { runCatching { textView(group.getChildAt(it), text) }.getOrNull() }.firstOrNull() }
            ?: throw AssertionError("$text not in " + LiveDiscoveryTest.texts(view))

    @Test
    fun aNewMemberStartingTheAppIsReceivedByAMatchmakerAndEntersARoom() {
        // a member who registered today starts the app (sex 1, whom the start sends to the reception once a day)
        val app = RuntimeEnvironment.getApplication()
        // Makes 1001 an ordinary member with sex 1 whose register_at is the current time in
        // milliseconds, overriding the matchmaker flag set in startServer.
        server.Members.getOrCreate("1001").putAll(mapOf("is_matchmaker" to false, "sex" to 1, "register_at" to System.currentTimeMillis().toString()))
        ExtCurrentMember.save(app, Register().apply { user_id = "1001"; member_id = "1001"; token = "token-1001"; nickname = "晓晓"; sex = 1; action = "login" })
        Register().apply { user_id = "1001"; token = "token-1001" }.doSaveFile()
        // Waits for up to 100 rounds for the UI configuration to hold the reception button's text.
        // If the text never appears, the test goes on anyway.
        for (i in 0 until 100) {
            if (UIConfigureManager.getInstance().getTextInfo("match_maker_reception_button_female") != null) break
            idle(1)
            Thread.sleep(50)
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val opened = waitForStarted(splash)
        assertEquals(MatchMakerReceptionActivity::class.java.name, opened.component!!.className)
        val reception = Robolectric.buildActivity(MatchMakerReceptionActivity::class.java, opened).setup().get()
        idle()
        assertEquals("红娘已在线，等你来相亲", reception.findViewById<TextView>(R.id.text_desc1).text.toString())
        assertEquals("红娘为你牵线，视频见面更放心", reception.findViewById<TextView>(R.id.text_desc2).text.toString())
        val connect = reception.findViewById<TextView>(R.id.btn_commit)
        assertEquals("和红娘连线", connect.text.toString())

        Finger.tap(connect)
        val main = waitForStarted(reception)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity receives the reception room in the video_room extra. The room must be a
        // reception room that the stub server knows.
        val room = main.getSerializableExtra("video_room") as VideoRoom
        assertTrue(room.isReception && server.LiveArea.roomIds().contains(room.room_id))
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }

        /**
         * Each round runs every task the main looper has due, then sleeps 20 ms of real time so
         * that other threads can post their results. The default of 10 rounds takes at least 200
         * ms.
         */
        fun idle(times: Int = 10) {
            for (i in 0 until times) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        fun openCreateScreen(): CreateLiveRoomActivity {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // getTab must find the live_love tab. The list on that tab has to load before the
            // create button is looked for.
            Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
            LiveDiscoveryTest.waitForList(main)
            // the button shows once the member's info has come back
            LiveRoomsTest.idleUntil { main.findViewById<View>(R.id.cupid_top_create_group_bt).isShown }
            Finger.tap(main.findViewById(R.id.cupid_top_create_group_bt))
            val intent = waitForStarted(main)
            assertEquals(CreateLiveRoomActivity::class.java.name, intent.component!!.className)
            // The create screen is built from the intent that MainActivity started, then idled so
            // its class and model lists are laid out.
            val create = Robolectric.buildActivity(CreateLiveRoomActivity::class.java, intent).setup().get()
            idle()
            return create
        }

        /** The matchmaker's small team's room: she creates her team, or enters it once she has one (these cases run after aTeamIsCreatedAndItsRoomOpens). */
        fun openTeamRoom(): LiveGroupActivity {
            // Uses the same steps as the team-creation test without the checks. Whether the team
            // is created or entered depends on what the server already holds.
            val create = openCreateScreen()
            tap(create, R.id.rv_class, "小队")
            create.findViewById<EditText>(R.id.et_room_name).setText("晓晓的K歌队")
            Thread.sleep(1100)
            Finger.tap(create.findViewById(R.id.tv_create_room))
            val room = Robolectric.buildActivity(LiveGroupActivity::class.java, waitForStarted(create)).setup().get()
            idle(40)
            return room
        }

        /**
         * Looks only at the list's laid-out children, so an item that is not bound on screen is
         * reported as missing, with all the texts the list shows.
         */
        fun tap(activity: Activity, listId: Int, text: String) {
            val list = activity.findViewById<RecyclerView>(listId)
            val item = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { LiveDiscoveryTest.texts(it).contains(text) }
                ?: throw AssertionError("$text not in " + LiveDiscoveryTest.texts(list))
            Finger.tap(item)
            idle()
        }

        /**
         * Polls for at most 100 rounds of a main-looper idle plus 50 ms of real time, which is at
         * least 5 s. nextStartedActivity removes the intent it returns, so each call yields the
         * next started activity.
         */
        fun waitForStarted(activity: Activity): Intent {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(50)
            }
            throw AssertionError("nothing opened from " + activity)
        }
    }

    @Test
    fun aMatchmakerReadsTheTipAndThenOpensARoom() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(40)
        // the server's tip for matchmakers, shown once a day before a room is opened
        val config = GlobalConfigHolder.getConfig() ?: ConfigurationModel().also { GlobalConfigHolder.configuration = it }
        config.cupid_tip_config = CupidTipConfig().apply { show_time = 5; show_count = 1 }
        config.cupid_live_tip = "请文明相亲，保护个人隐私"
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
        LiveDiscoveryTest.waitForList(main)
        Finger.tap(main.findViewById(R.id.cupid_top_create_group_bt))
        // Returns the last MatchMakerDialog that is still showing, or null. It is polled the same
        // way as the reception text wait above.
        val tip = { ShadowDialog.getShownDialogs().filterIsInstance<MatchMakerDialog>().lastOrNull { it.isShowing } }
        for (i in 0 until 100) {
            if (tip() != null) break
            idle(1)
            Thread.sleep(50)
        }
        val dialog = tip() ?: throw AssertionError("the matchmaker's tip is not shown")
        assertEquals("请文明相亲，保护个人隐私", dialog.findViewById<TextView>(R.id.match_maker_content).text.toString())
        Finger.tap(dialog.findViewById(R.id.match_maker_confirm))
        // Confirming the tip must lead straight to the create screen.
        assertEquals(CreateLiveRoomActivity::class.java.name, waitForStarted(main).component!!.className)
    }
}
