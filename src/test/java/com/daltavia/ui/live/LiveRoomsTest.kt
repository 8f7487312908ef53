/*
 * Opens live rooms in BaseLiveRoomActivity against the test server and checks what they draw and
 * send. The rooms covered are the seven-seat party room, the PK room with its cards, gift panel,
 * share sheet and notice, and the matchmaker room. Other tests cover PK invites and PK sheets that
 * must close when the activity is recreated. partyRoom walks the main screen to a named room on
 * the party page and returns the intent its tap starts; open builds the room from it and records
 * its controller in opened, which @After tears down before logging out and stopping Koin.
 * drawnApart, inWindow, contrast and readsOn judge layout and legibility, while idle and idleUntil
 * run the main looper in real time as server replies arrive. Member, room and rose data at the
 * server carry over between tests, so several tests set the values they depend on.
 */
package com.daltavia.ui.live

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.ApiManager
import app.util5.GlobalConfigHolder
import com.daltavia.ui.live.video.bean.VideoRoomChannelOptConfig
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.FindFriendTabFragment
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.PartyFragment
import com.daltavia.ui.home.TabFindLoveFragment
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.LiveDiscoveryTest.Companion.texts
import com.daltavia.ui.live.LiveDiscoveryTest.Companion.waitForList
import com.daltavia.ui.live.audio.seven.SevensRoomFragment
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.pk_dalsano.view.PkLiveTopView
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment
import com.daltavia.ui.live.video.EditTextActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.live.video.widget.view.GravityLevelDialog
import com.daltavia.ui.live.video.widget.view.LiveMemberDetailDialog
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.matchmaker.PartyAndMatchmakerTest
import com.daltavia.ui.me.bean.Register
import java.time.Duration
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import com.netease.nimlib.sdk.ImServer
import privacy.PrivacyManager
import server.LiveArea

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LiveRoomsTest {

    @Before
    fun startServer() {
        server.StubServer.start()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
        // Every test also agrees to the privacy terms after the login is saved, before any screen
        // is built.
        PrivacyManager.agreePrivacy()
    }

    /**
     * Controllers of the rooms opened by open, oldest first; after recreate(), opened.last().get()
     * gives the rebuilt activity.
     */
    private val opened = ArrayList<ActivityController<BaseLiveRoomActivity>>()

    @After
    fun logOutAndStopApp() {
        // The rooms are paused, stopped and destroyed, and idle() runs whatever that posts, before
        // the login is reset and Koin stopped.
        opened.forEach { it.pause().stop().destroy() }
        idle()
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen, on which the chat lines are in sight
    fun theSevenSeatRoomShowsWhoSitsThereAndWhoTakesASeat() {
        // partyRoom returns null when the tap starts no activity, so the !! fails here if the room
        // does not open.
        val room = open(partyRoom("孙悦的七人房")!!)
        val seats = room.findViewById<View>(R.id.moreGuestVideoView)
        // Up to 100 rounds of idle(1), each 100 ms of looper time and 50 ms of sleep, with no more
        // rounds once the seat view is shown.
        for (i in 0 until 100) if (!seats.isShown) idle(1)
        assertTrue(seats.isShown)
        assertTrue(texts(seats).toString(), texts(seats).containsAll(listOf("孙悦", "王磊", "赵阳")))
        // each seat's name and number drawn apart, and no seat over another
        val drawnSeats = drawnApart(seats)
        // Besides the two names, at least two drawn texts must be a single seat digit from 1 to 6.
        assertTrue(drawnSeats.toString(), drawnSeats.containsAll(listOf("王磊", "赵阳")) && drawnSeats.count { it.matches(Regex("[1-6]")) } >= 2)
        val tiles = listOf(R.id.cupidVideoView, R.id.guestVideoView_1, R.id.guestVideoView_2, R.id.guestVideoView_3,
            R.id.guestVideoView_4, R.id.guestVideoView_5, R.id.guestVideoView_6).map { seats.findViewById<View>(it) }
            .map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        // Each pair of the seven tiles is compared once, j after i, and the message names the pair
        // that overlaps.
        for (i in tiles.indices) for (j in i + 1 until tiles.size) assertFalse("seat $i lies over seat $j", Rect.intersects(tiles[i], tiles[j]) || tiles[i].isEmpty)
        // the apply button stands in the window above the chat input, its two words apart; the rose packet lies over no seat
        val inWindow = { id: Int -> room.findViewById<View>(id).let { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } } }
        assertTrue(inWindow(R.id.miApply).toString(), inWindow(R.id.miApply).top >= 0 && inWindow(R.id.miApply).bottom <= inWindow(R.id.roomMsgInputView).top)
        assertEquals(2, drawnApart(room.findViewById(R.id.miApply)).size)
        // At least 4 px must separate the apply state's right edge from the count's left edge.
        assertTrue(inWindow(R.id.txtApplyState).right + 4 <= inWindow(R.id.txtApplyNum).left)
        // readsOn samples the pixel just inside the state text's top-left corner, and the ratio
        // must reach 4.5:1.
        room.findViewById<TextView>(R.id.txtApplyState).let { assertTrue("${it.text}: ${readsOn(it)}", readsOn(it) >= 4.5) }
        val rose = inWindow(R.id.rosePacketDetailButton)
        // Only seats with some part in sight are compared: getGlobalVisibleRect returns false for
        // the others, and mapNotNull drops them.
        val seen = listOf(R.id.cupidVideoView, R.id.guestVideoView_1, R.id.guestVideoView_2, R.id.guestVideoView_3, R.id.guestVideoView_4,
            R.id.guestVideoView_5, R.id.guestVideoView_6).mapNotNull { id -> Rect().takeIf { seats.findViewById<View>(id).getGlobalVisibleRect(it) } }
        // The rose button must have area, end within the window's height and touch no seat in
        // sight.
        assertTrue(rose.toString(), !rose.isEmpty && rose.bottom <= room.window.decorView.height && seen.none { Rect.intersects(it, rose) })

        // Microphone and camera are granted to the app before the apply tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        Finger.tap(room.findViewById(R.id.miApply))
        idle()
        // the apply list, whichever hint dialog the room put up after it
        Finger.tap(ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.daltavia_dialog_list_button) != null }.findViewById(R.id.daltavia_dialog_list_button))
        idle()
        // The room id comes from the first fragment, which must be a SevensRoomFragment with its
        // room loaded.
        val roomId = (room.supportFragmentManager.fragments.first() as SevensRoomFragment).room!!.room_id
        // LiveArea.accept accepts member 1001 in that room at the server, and its printed result
        // must contain 用户1001, the name the seat then shows.
        assertTrue(LiveArea.accept(roomId, "1001")!!.toString().contains("用户1001"))
        idle()
        assertTrue(texts(seats).toString(), seats.isShown && texts(seats).contains("用户1001"))

        Finger.tap(room.findViewById<View>(R.id.roomMsgInputView).findViewById(R.id.layout_editText))
        // The tap starts EditTextActivity for a result; the sequence drains the recorded requests
        // up to that one, and first throws if it never comes.
        val edit = generateSequence { shadowOf(room).nextStartedActivityForResult }
            .first { it.intent.component?.className == EditTextActivity::class.java.name }
        // The editor is built as its own activity from the recorded intent, so its result is
        // handed back to the room by hand below.
        val editor = Robolectric.buildActivity(EditTextActivity::class.java, edit.intent).setup().get()
        Finger.tap(editor.findViewById(R.id.send))
        // Sending with an empty field leaves the editor open.
        assertFalse(editor.isFinishing)
        editor.findViewById<EditText>(R.id.myEditText).setText("大家好")
        Finger.tap(editor.findViewById(R.id.send))
        // The room receives the editor's result intent with result code 303, as if the editor had
        // returned.
        shadowOf(room).receiveResult(edit.intent, 303, shadowOf(editor).resultIntent)
        idle()
        val chat = texts(room.findViewById(R.id.msgList))
        assertTrue(chat.toString(), chat.any { it.contains("大家好") })
        // two members' lines: the newest is drawn in the window above the input; a finger on his name opens his card
        val chatRoomId = (room.supportFragmentManager.fragments.first() as SevensRoomFragment).room!!.chat_room_id
        // Lines reach the room through ImServer, with the sender's account and nickname in the
        // extension map; 赵阳's is sent first so 王磊's 欢迎 is the newest.
        ImServer.sendChatRoomMessage(chatRoomId, "2004", "晚上好", null, mapOf("account" to "2004", "nickname" to "赵阳"))
        ImServer.sendChatRoomMessage(chatRoomId, "2002", "欢迎", null, mapOf("account" to "2002", "nickname" to "王磊"))
        idle()
        val lines = room.findViewById<RecyclerView>(R.id.msgList)
        val newest = (0 until lines.childCount).map { lines.getChildAt(it) }.first { texts(it).contains("欢迎") }
        val newestSeen = Rect()
        // The newest line must be fully in sight, its visible height equal to its height, and must
        // end above the chat input's top.
        assertTrue("$newestSeen of ${inWindow(newest)}", newest.getGlobalVisibleRect(newestSeen) && newestSeen.height() == newest.height
            && newestSeen.bottom <= inWindow(room.findViewById(R.id.roomMsgInputView)).top)
        Finger.tap(newest.findViewById(R.id.tv_nickname))
        // idle(40) gives the card 4 s of looper time and at least 2 s of real time to load.
        idle(40)
        // single() fails if no member card, or more than one, sits among the room fragment's child
        // fragments.
        val card = room.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<LiveMemberDetailDialog>().single().requireView()
        assertTrue(drawnApart(card).toString(), card.isShown && drawnApart(card).contains("王磊"))
        // once loaded, no loading box over the card, and his name reads on the card
        assertFalse(card.findViewById<View>(R.id.progressBar).isShown || card.findViewById<View>(R.id.progress).isShown)
        // The card's whole window is drawn to a bitmap, and the pixel just inside the name's
        // top-left corner is taken as the ground behind it.
        val cardShot = android.graphics.Bitmap.createBitmap(card.rootView.width, card.rootView.height, android.graphics.Bitmap.Config.ARGB_8888)
        card.rootView.draw(android.graphics.Canvas(cardShot))
        val name = card.findViewById<TextView>(R.id.daltavia_dialog_manage_name)
        val nameAt = IntArray(2).also { name.getLocationInWindow(it) }
        assertTrue(contrast(name.currentTextColor, cardShot.getPixel(nameAt[0] + 1, nameAt[1] + 1)) >= 4.5)
    }

    @Test
    fun aSevenSeatRoomThatHasEndedDoesNotOpen() {
        // beforeTap closes the room at the server after it is listed but before the tap, so
        // partyRoom gets no started activity and returns null; a toast must have been shown.
        assertNull(partyRoom("孙悦的七人房") { LiveArea.close(it) })
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun aSevenSeatRoomWhoseStreamFailsStaysInTheVoiceChannelItFallsBackTo() {
        // Every onLeaveChannel the handler receives is collected here; the test expects none.
        val left = ArrayList<io.agora.rtc.IRtcEngineEventHandler.RtcStats>()
        io.agora.rtc.RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : io.agora.rtc.IRtcEngineEventHandler() {
            override fun onLeaveChannel(stats: RtcStats) { left += stats }
        })
        val intent = partyRoom("孙悦的七人房")!!
        // the server's setting that retries a failed channel join
        val config = GlobalConfigHolder.getV3Config()!!
        config.video_room_channel_opt = VideoRoomChannelOptConfig().apply { retry_join_channel = true }
        try {
            val room = open(intent)
            val fragment = room.supportFragmentManager.fragments.first() as SevensRoomFragment
            // the room's stream is not served here, so the room joins its voice channel instead, once
            idleUntil { fragment.agoraManager?.isJoinChannelInvoked() == true }
            idle()
            assertTrue(fragment.agoraManager?.isJoinChannelInvoked() == true)
            // No leave event means the room stays in the channel it joined.
            assertEquals(0, left.size)
        } finally {
            config.video_room_channel_opt = null
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen, on which the member's card is to fit
    fun thePkRoomOpensWithBothSides() {
        // The PK room is found by name on the party page and opened as member 1001.
        val room = open(partyRoom("王磊的PK房")!!)
        val seats = room.findViewById<RecyclerView>(R.id.rv_audio_hall_seats)
        // Scrolling to the last seat lays out the seats at the list's end, whose names are read
        // next.
        seats.scrollToPosition(seats.adapter!!.itemCount - 1)
        idle(2)
        val shown = texts(room.findViewById(R.id.presenterOperateView)) + texts(seats)
        assertTrue(shown.toString(), shown.containsAll(listOf("王磊", "赵阳")))
        assertTrue(drawnApart(room.findViewById(R.id.presenterOperateView)).contains("王磊"))
        // the top bar (back button, 公告) first, the seats under it
        val topBar = room.findViewById<View>(R.id.presenterOperateView)
        val barBottom = IntArray(2).also { topBar.getLocationInWindow(it) }[1] + topBar.height
        // Each seat row starts at or below the bar's bottom edge, unless it is hidden.
        assertTrue((0 until seats.childCount).all { c -> IntArray(2).also { seats.getChildAt(c).getLocationInWindow(it) }[1] >= barBottom || !seats.getChildAt(c).isShown })
        // the host's name, 公告, the roses and the two lists in sight within the bar
        for (id in listOf(R.id.title, R.id.ll_pk_announcement, R.id.logo, R.id.pk_top_charm_list_tv, R.id.pk_top_contribution_list_tv)) {
            val v = topBar.findViewById<View>(id)
            // The message is the id's resource name; each view must be in sight in full, its
            // visible rectangle the size of the view.
            assertTrue(v.resources.getResourceEntryName(id), Rect().let { v.getGlobalVisibleRect(it) && it.width() == v.width && it.height() == v.height })
        }
        Finger.tap(topBar.findViewById(R.id.backImage))
        // After the tap on backImage the room's chat input is still shown and has width.
        assertTrue(room.findViewById<View>(R.id.msgInput).findViewById<View>(R.id.layout_editText).run { isShown && width > 0 })

        // a chat line sent shows, and the input closes
        Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.live_pk_bottom_edit_bt))
        val input = room.findViewById<View>(R.id.live_pk_input_ll)
        input.findViewById<EditText>(R.id.live_input_edit_et).setText("今晚谁能赢")
        Finger.tap(input.findViewById(R.id.live_input_send_bt))
        idle()
        assertTrue(texts(room.findViewById(R.id.includeLayout)).toString(), texts(room.findViewById(R.id.includeLayout)).any { it.contains("今晚谁能赢") })
        // Sending the line closes the input row.
        assertFalse(input.isShown)
        // my own line shows my name beside it
        val lines = room.findViewById<View>(R.id.includeLayout).findViewById<RecyclerView>(R.id.msg_list)
        // The row holding the sent text must draw the member's name, 用户1001, apart from the text.
        val mine = (0 until lines.childCount).map { lines.getChildAt(it) }.first { texts(it).contains("今晚谁能赢") }
        assertTrue(drawnApart(mine).toString(), drawnApart(mine).containsAll(listOf("用户1001", "今晚谁能赢")))
        // the left score's 0 lies under no other view of the score bar
        val scores = room.findViewById<ViewGroup>(R.id.pk_score_view_audio)
        val left = scores.findViewById<TextView>(R.id.tv_left)
        assertTrue(left.isShown && left.text.toString() == "0")
        // Every other shown child of the score bar is checked against the left score's window
        // rectangle.
        for (v in (0 until scores.childCount).map { scores.getChildAt(it) }.filter { it !== left && it.isShown }) {
            assertFalse("${v.resources.getResourceEntryName(v.id)} lies over the score", Rect.intersects(inWindow(v), inWindow(left)))
        }

        // 送花, confirmed: one rose leaves me at the stand-in, and the bar's roses count it
        server.MoneyArea.markPaid(server.MoneyArea.order("1001", "p_rose_60", "alipay"))
        val roses = server.MoneyArea.roses("1001")
        val logo = topBar.findViewById<TextView>(R.id.logo)
        // The bar reads like "12玫瑰": with the suffix removed 12 is the count, and after one rose
        // the bar must draw 13玫瑰.
        val counted = logo.text.toString().removeSuffix("玫瑰").toInt()
        Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.btnSingleRose))
        idle()
        // If a confirm dialog with positiveButton shows, it is tapped; if none shows, the rose is
        // sent without one.
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null }?.let { Finger.tap(it.findViewById(R.id.positiveButton)) }
        idle()
        assertEquals(roses - 1, server.MoneyArea.roses("1001"))
        assertTrue(logo.text.toString(), logo.isShown && drawnApart(topBar).contains("${counted + 1}玫瑰"))

        // a finger on 赵阳's name on his line opens his card: its own light ground behind his name, and no 抱下麦 for a plain member
        val pk = room.supportFragmentManager.fragments.filterIsInstance<com.daltavia.ui.live.pk_dalsano.PkLiveFragment>().first()
        // 赵阳's line is sent as account 2004 into the PK room's chat room.
        ImServer.sendChatRoomMessage(pk.getVideoRoom()!!.chat_room_id, "2004", "加油", null, mapOf("account" to "2004", "nickname" to "赵阳"))
        idle()
        // textIn searches level by level: each step yields the children of the previous level's
        // groups, and ifEmpty(null) ends the sequence. The first TextView whose text is exactly t
        // is returned, and first throws if there is none.
        fun textIn(root: View, t: String): View = generateSequence(listOf(root)) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().first { it is TextView && it.text.toString() == t }
        val his = (0 until lines.childCount).map { lines.getChildAt(it) }.first { texts(it).contains("加油") }
        Finger.tap(textIn(his, "赵阳"))
        idle()
        // The newest showing dialog with a manage-name view is the card just opened.
        val card = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(R.id.daltavia_dialog_manage_name) != null }
        val name = card.findViewById<TextView>(R.id.daltavia_dialog_manage_name)
        assertEquals("赵阳", name.text.toString())
        // No manage button may be shown on a plain member's card.
        assertFalse(card.findViewById<View>(R.id.daltavia_dialog_manage_button).isShown)
        val drawn = android.graphics.Bitmap.createBitmap(room.window.decorView.width, room.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        // The room's window and then the card's window are drawn into one bitmap, so the card lies
        // over the room and the sampled pixel is what shows behind the name.
        android.graphics.Canvas(drawn).let { room.window.decorView.draw(it); card.window!!.decorView.draw(it) }
        val nameAt = inWindow(name)
        assertTrue(contrast(name.currentTextColor, drawn.getPixel(nameAt.left + 1, nameAt.top + 1)) >= 4.5)
        // the card and all that it shows lie inside the window, with no blank bar: every button shown has its word
        val inCard = generateSequence(listOf(card.findViewById<View>(R.id.like_icon))) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.drop(1).flatten().filter { it.isShown }.toList()
        // inCard holds the shown views under like_icon, with like_icon itself dropped; together
        // with the sheet's design_bottom_sheet, any of them whose bottom passes the window's
        // height is listed as low.
        val low = (inCard + card.window!!.findViewById<View>(cn.iyidui.R.id.design_bottom_sheet)).filter { inWindow(it).bottom > card.window!!.decorView.height }
        assertTrue("below the window's ${card.window!!.decorView.height} px: " + low.map { inWindow(it) }, low.isEmpty())
        // A shown Button with blank text counts as a bar with no word.
        val blank = inCard.filter { it is android.widget.Button && it.text.isBlank() }
        assertTrue("blank bars at " + blank.map { inWindow(it) }, blank.isEmpty())
        // 关闭 has its word, read on its ground; the PK card offers no 邀请私奔, and one 举报
        fun closeAndReport(card: android.app.Dialog, drawn: android.graphics.Bitmap) {
            // closeAndReport runs for both cards, each against its own drawn bitmap.
            val close = card.findViewById<ViewGroup>(R.id.daltavia_dialog_manage_close)
            // Only direct TextView children of the close group are searched for a shown 关闭.
            val word = (0 until close.childCount).map { close.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == "关闭" }
            assertTrue("关闭: ${texts(close)}", close.isShown && word != null)
            val wordAt = inWindow(word!!)
            assertTrue("关闭: ${contrast(word.currentTextColor, drawn.getPixel(wordAt.left + 1, wordAt.top + 1))}", contrast(word.currentTextColor, drawn.getPixel(wordAt.left + 1, wordAt.top + 1)) >= 4.5)
            // Every shown TextView from like_icon down, like_icon included, is read for the two
            // words.
            val words = generateSequence(listOf(card.findViewById<View>(R.id.like_icon))) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }.toList()
            // No text may contain 私奔, and exactly one may contain 举报.
            assertTrue(words.toString(), words.none { it.contains("私奔") } && words.count { it.contains("举报") } == 1)
        }
        closeAndReport(card, drawn)
        // (赵阳 sits on seat 2, the host on the mic, whose card the code gives no @TA and 送TA礼物 row)
        card.onBackPressed()
        idle()

        // 孙悦, in the audience, writes a line; a finger on her name opens her card, whose bottom row holds @TA and 送TA礼物 side by
        // side, each a finger's height, its word read on its drawn ground, all inside the window
        ImServer.sendChatRoomMessage(pk.getVideoRoom()!!.chat_room_id, "2005", "晚上好", null, mapOf("account" to "2005", "nickname" to "孙悦"))
        // Her line must be in the list before her name on it can be tapped.
        idleUntil { (0 until lines.childCount).any { texts(lines.getChildAt(it)).contains("晚上好") } }
        // herCard taps her name on her line, waits until her card shows its gift button, and
        // returns that dialog; it runs again later for @TA.
        val herCard = {
            Finger.tap(textIn((0 until lines.childCount).map { lines.getChildAt(it) }.first { texts(it).contains("晚上好") }, "孙悦"))
            val shown = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.daltavia_dialog_manage_name)?.text?.toString() == "孙悦" } }
            idleUntil { shown()?.findViewById<View>(R.id.daltavia_dialog_manage_gift)?.isShown == true }
            shown() ?: throw AssertionError("孙悦's card does not open")
        }
        val hers = herCard()
        // The same layering as for 赵阳's card: the room first, her card drawn over it.
        val hersDrawn = android.graphics.Bitmap.createBitmap(room.window.decorView.width, room.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        android.graphics.Canvas(hersDrawn).let { room.window.decorView.draw(it); hers.window!!.decorView.draw(it) }
        val atTa = hers.findViewById<TextView>(R.id.daltavia_dialog_manage_at)
        val giftTa = hers.findViewById<TextView>(R.id.daltavia_dialog_manage_gift)
        for ((button, word) in listOf(atTa to "@TA", giftTa to "送TA礼物")) {
            val at = inWindow(button)
            // Each button must show its word and be at least 48 dp high less 1 px, so at density 2
            // it needs 95 px.
            assertTrue("$word: ${button.text} shown ${button.isShown}, $at", button.isShown && button.text.toString() == word && at.height() >= 48 * button.resources.displayMetrics.density - 1)
            // The ground is sampled 2 px inside the button's top-left corner.
            assertTrue("$word: ${contrast(button.currentTextColor, hersDrawn.getPixel(at.left + 2, at.top + 2))}", contrast(button.currentTextColor, hersDrawn.getPixel(at.left + 2, at.top + 2)) >= 4.5)
            assertTrue("$word at $at", at.bottom <= hers.window!!.decorView.height && at.left >= 0 && at.right <= hers.window!!.decorView.width)
        }
        // The two buttons share a vertical centre, and @TA ends at or before 送TA礼物 begins.
        assertTrue("${inWindow(atTa)} ${inWindow(giftTa)}", inWindow(atTa).centerY() == inWindow(giftTa).centerY() && inWindow(atTa).right <= inWindow(giftTa).left)
        val inHers = generateSequence(listOf(hers.findViewById<View>(R.id.like_icon))) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.drop(1).flatten().filter { it.isShown }.toList()
        val lowInHers = (inHers + hers.window!!.findViewById<View>(cn.iyidui.R.id.design_bottom_sheet)).filter { inWindow(it).bottom > hers.window!!.decorView.height }
        assertTrue("below the window's ${hers.window!!.decorView.height} px: " + lowInHers.map { inWindow(it) }, lowInHers.isEmpty())
        assertTrue(inHers.filter { it is android.widget.Button && it.text.isBlank() }.isEmpty())
        closeAndReport(hers, hersDrawn)

        // 送TA礼物 by finger: the room's gift panel opens with 孙悦 as its receiver, and a gift sent from it costs its price
        Finger.tap(giftTa)
        // panel searches the room's whole view tree for a shown SendGiftsView whose targetNick is
        // shown, and gives null while no such panel is open.
        val panel = { generateSequence(listOf(room.window.decorView)) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().filterIsInstance<com.daltavia.ui.gift.widget.SendGiftsView>().firstOrNull { it.isShown && it.findViewById<View>(R.id.targetNick)?.isShown == true } }
        // giftList is the first GiftRecyclerViewPager inside that panel, or null.
        val giftList = { panel()?.let { p -> generateSequence(listOf<View>(p)) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().filterIsInstance<com.daltavia.business.gift.common.widget.GiftRecyclerViewPager>().firstOrNull() } }
        idleUntil { (giftList()?.adapter?.itemCount ?: 0) > 0 }
        assertTrue("the gift panel is not shown", panel() != null && (giftList()?.adapter?.itemCount ?: 0) > 0)
        // Her card must be closed once the panel is open.
        assertFalse(hers.isShowing)
        val receiver = panel()!!.findViewById<TextView>(R.id.targetNick)
        assertTrue("receiver ${receiver.text}", receiver.isShown && receiver.text.toString() == "孙悦" && drawnApart(panel()!!).contains("孙悦"))
        val gifts = giftList()!!
        // Positions are scrolled to one at a time, waiting for each holder; the sequence is lazy,
        // so the scrolling stops at the first gift whose texts include 爱心.
        val heart = (0 until gifts.adapter!!.itemCount).asSequence().mapNotNull { p ->
            gifts.scrollToPosition(p)
            idleUntil { gifts.findViewHolderForAdapterPosition(p) != null }
            gifts.findViewHolderForAdapterPosition(p)?.itemView
        }.first { texts(it).contains("爱心") }
        // its price in roses, as the panel draws it under its name ("10支")
        val price = texts(heart).firstNotNullOfOrNull { Regex("^(\\d+)支$").find(it)?.groupValues?.get(1)?.toInt() } ?: throw AssertionError("no price in ${texts(heart)}")
        // The regex takes the digits from a text such as "10支", giving 10, and the test fails with
        // the gift's texts if none matches; before is the rose count the price must come off.
        val before = server.MoneyArea.roses("1001")
        Finger.tap(heart.findViewById(R.id.daltavia_item_gift_layout))
        val spend = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null } }
        // Either a confirm dialog appears or the roses change with no dialog; the next line taps
        // the dialog when there is one.
        idleUntil { spend() != null || server.MoneyArea.roses("1001") != before }
        spend()?.let { Finger.tap(it.findViewById(R.id.positiveButton)) }
        idleUntil { server.MoneyArea.roses("1001") != before }
        // With 50 roses and a price of 10, for example, 40 must be left.
        assertEquals(before - price, server.MoneyArea.roses("1001"))
        // Back closes the gift panel while the room stays open.
        room.onBackPressed()
        idleUntil { panel() == null }
        assertNull(panel())

        // her card again, from her name: @TA by finger puts " @ 孙悦 " into the room's chat field
        Finger.tap(herCard().findViewById(R.id.daltavia_dialog_manage_at))
        // The chat field is the PK input row's edit text, which the @TA tap fills and shows.
        val chat = room.findViewById<View>(R.id.live_pk_input_ll).findViewById<EditText>(R.id.live_input_edit_et)
        // The field must hold exactly " @ 孙悦 ", with a space on each side.
        idleUntil { chat.isShown && chat.text.toString() == " @ 孙悦 " }
        assertEquals(" @ 孙悦 ", chat.text.toString())
        assertTrue(chat.isShown)
        // a finger beside the input closes it
        Finger.tap(room.findViewById(R.id.live_pk_gone_input_view))
        // The tap on live_pk_gone_input_view must hide the field.
        idleUntil { !chat.isShown }
        assertFalse(chat.isShown)

        // 分享 opens the room's share sheet, its list across the sheet and 微信 away from the screen's edge
        Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.image_share))
        idle()
        // The share sheet is found by its fragment tag, and its dialog holds rl_bottom_share.
        val share = (room.supportFragmentManager.findFragmentByTag(LiveShareBottomDialogFragment.TAG) as LiveShareBottomDialogFragment).dialog!!.findViewById<View>(R.id.rl_bottom_share)
        assertTrue(drawnApart(share).toString(), share.isShown && drawnApart(share).contains("微信"))
        // The sheet is exactly as wide as its window.
        assertEquals(share.rootView.width, share.width)
        val wechat = inWindow(textIn(share, "微信"))
        // 微信 must start at least 16 dp from the left edge, which is 32 px at density 2.
        assertTrue("微信 at ${wechat.left} px", wechat.left >= 16 * share.resources.displayMetrics.density)
    }

    @Test
    fun aPkHostSetsItsRoomsNoticeThatTheRoomReads() {
        // The first half acts as the room's host, member 2002.
        logInAs("2002")
        val hosted = open(partyRoom("王磊的PK房")!!)
        Finger.tap(hosted.findViewById<View>(R.id.presenterOperateView).findViewById(R.id.ll_pk_announcement))
        idle()
        // The notice editor is the newest shown dialog that holds et_content.
        val editor = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.et_content) != null }
        editor.findViewById<EditText>(R.id.et_content).setText("今晚八点和赵阳PK")
        Finger.tap(editor.findViewById(R.id.tv_sumbit))
        idle()
        assertFalse(editor.isShowing)
        // The host's room is taken out of opened and torn down now, before the login switches to
        // 1001, so @After does not tear it down again.
        opened.removeAt(opened.size - 1).pause().stop().destroy()

        // a member in the room reads it under 公告
        logInAs("1001")
        // The same room opens again, now for member 1001.
        val room = open(partyRoom("王磊的PK房")!!)
        Finger.tap(room.findViewById<View>(R.id.presenterOperateView).findViewById(R.id.ll_pk_announcement))
        idle()
        // The notice is read from WindowManagerGlobal's mViews, which lists every root view added
        // to a window, and the last one whose tv_title reads 房间公告 is used.
        val notice = ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews")
            .last { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == "房间公告" }
        // Exactly the title and the notice text are drawn, in that order.
        assertEquals(listOf("房间公告", "今晚八点和赵阳PK"), drawnApart(notice))
        // Only the notice's root is drawn, so the text's window location is also its position in
        // this bitmap.
        val shot = android.graphics.Bitmap.createBitmap(notice.width, notice.height, android.graphics.Bitmap.Config.ARGB_8888)
        notice.draw(android.graphics.Canvas(shot))
        val text = notice.findViewById<TextView>(R.id.tv_content)
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        assertTrue(contrast(text.currentTextColor, shot.getPixel(at[0] + 1, at[1] + 1)) >= 4.5)
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp") // a phone's screen: the room's stage, chat and apply row stand one under another
    fun theMatchmakerRoomShowsItsHostAndGuestsTakesAChatLineAndAnApply() {
        server.Members.getOrCreate("1001")["is_matchmaker"] = false // the PK test makes the member a matchmaker, who gives no 评价
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
        // The first card of the live list opens the matchmaker room, and its started intent is
        // then built into the room.
        Finger.tap(waitForList(main).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.video1))
        val room = open(shadowOf(main).nextStartedActivity)
        val stage = texts(room.findViewById(R.id.add_root_layout))
        assertTrue(stage.toString(), stage.containsAll(listOf("林晓", "王磊", "陈静")))
        // Seat 0 of the presenter view is labelled 红娘.
        assertEquals("红娘", room.findViewById<View>(R.id.presenterView).findViewById<TextView>(R.id.text_seat0).text.toString())
        // the bar's name, number and traffic card, and each guest's name, age and 加好友, drawn side by side
        val drawn = listOf(R.id.presenterOperateView, R.id.maleView, R.id.femaleView).flatMap { drawnApart(room.findViewById(it)) }
        assertTrue(drawn.toString(), drawn.containsAll(listOf("林晓", "501", "流量卡", "王磊", "29岁 上海", "陈静", "24岁 广州", "加好友")))
        // each guest's name and age drawn whole, 加好友 a finger wide, and the host's 评价 takes its tap
        for (guest in listOf(R.id.maleView, R.id.femaleView).map { room.findViewById<View>(it) }) {
            // A name or age counts as cut off when its measured text is wider than its view.
            for (t in listOf(R.id.bottomNickname, R.id.bottomBaseInfo).map { guest.findViewById<TextView>(it) }) assertTrue("${t.text} is ${t.width} px", t.paint.measureText(t.text.toString()) <= t.width)
            // 加好友 must be at least 24 px each way.
            guest.findViewById<View>(R.id.laudButton).run { assertTrue("加好友 is ${width}x$height px", width >= 24 && height >= 24) }
        }
        Finger.tap(room.findViewById<View>(R.id.presenterView).findViewById(R.id.layout_comment))

        Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.layout_editText))
        val edit = generateSequence { shadowOf(room).nextStartedActivityForResult }
            .first { it.intent.component?.className == EditTextActivity::class.java.name }
        val editor = Robolectric.buildActivity(EditTextActivity::class.java, edit.intent).setup().get()
        editor.findViewById<EditText>(R.id.myEditText).setText("你好红娘")
        Finger.tap(editor.findViewById(R.id.send))
        // Result code 303 and the editor's intent are handed back by hand, as in the seven-seat
        // test.
        shadowOf(room).receiveResult(edit.intent, 303, shadowOf(editor).resultIntent)
        val videoRoom = room.intent.getSerializableExtra(BaseLiveRoomActivity.getExtraRoom()) as VideoRoom
        // 王磊's line goes to the chat room named in the room's own intent.
        ImServer.sendChatRoomMessage(videoRoom.chat_room_id, "2002", "大家好", null, mapOf("account" to "2002", "nickname" to "王磊"))
        idle()
        val chat = texts(room.findViewById(R.id.includeLayout))
        assertTrue(chat.toString(), chat.any { it.contains("你好红娘") } && chat.any { it.contains("大家好") })
        // the line's sender drawn beside it, its text readable on what the room draws behind it
        val list = room.findViewById<RecyclerView>(R.id.msg_list)
        val line = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("大家好") }
        assertTrue(drawnApart(line).toString(), drawnApart(line).containsAll(listOf("王磊", "大家好")))
        val mine = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("你好红娘") }
        assertTrue(drawnApart(mine).toString(), drawnApart(mine).containsAll(listOf("用户1001", "你好红娘")))
        val screen = android.graphics.Bitmap.createBitmap(room.window.decorView.width, room.window.decorView.height, android.graphics.Bitmap.Config.ARGB_8888)
        room.window.decorView.draw(android.graphics.Canvas(screen))
        val at = IntArray(2).also { line.getLocationInWindow(it) }
        // The content text's colour is compared with the drawn pixel just inside its line's
        // top-left corner.
        assertTrue(contrast(line.findViewById<TextView>(R.id.tv_content).currentTextColor, screen.getPixel(at[0] + 1, at[1] + 1)) >= 4.5)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val apply = room.findViewById<View>(R.id.bottomView).findViewById<View>(R.id.teamApplyLive)
        // The first apply tap, made before the member has a real_name at the server, must queue no
        // one.
        Finger.tap(apply)
        idle()
        val roomId = videoRoom.room_id
        assertTrue(LiveArea.queued(roomId).isEmpty())
        // With a real_name set, the second tap is given up to 100 rounds to turn the state to 已申请,
        // and the server queue must then be exactly 1001.
        server.Members.getOrCreate("1001")["real_name"] = "张伟"
        Finger.tap(apply)
        for (i in 0 until 100) if (apply.findViewById<TextView>(R.id.applyState).text.toString() != "已申请") idle(1)
        assertEquals("已申请", apply.findViewById<TextView>(R.id.applyState).text.toString())
        assertEquals(listOf("1001"), LiveArea.queued(roomId))
        // a finger on the guest's name on his line opens his card, his name drawn on it inside the window
        Finger.tap((0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("大家好") }.findViewById(R.id.tv_nickname))
        idle()
        val card = room.supportFragmentManager.fragments.first().childFragmentManager.fragments.filterIsInstance<LiveMemberDetailDialog>().single().requireView()
        val name = card.findViewById<TextView>(R.id.daltavia_dialog_manage_name)
        // The name's window rectangle must lie wholly inside the card's root bounds.
        assertTrue(drawnApart(card).toString(), card.isShown && name.text.toString() == "王磊" && Rect(0, 0, card.rootView.width, card.rootView.height).contains(inWindow(name)))
        // the card opens whole, its 举报 inside the window with no drag; its 送礼物加好友 opens the room's gift panel on him,
        // and a gift sent to him there is paid from my roses at the stand-in
        val report = inWindow(card.findViewById(R.id.reportManage))
        assertTrue("举报 at $report", Rect(0, 0, card.rootView.width, card.rootView.height).contains(report))
        // Roses are bought and marked paid again, so the gift below can be paid.
        server.MoneyArea.markPaid(server.MoneyArea.order("1001", "p_rose_60", "alipay"))
        val roses = server.MoneyArea.roses("1001")
        Finger.tap(card.findViewById(R.id.daltavia_dialog_manage_chat))
        val panel = room.findViewById<View>(R.id.giftSendAndEffectView)
        // heart finds shown views under the gift area whose text contains 爱心, through
        // findViewsWithText.
        val heart = { ArrayList<View>().also { panel.findViewsWithText(it, "爱心", View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown } }
        // Up to 300 idle rounds are given for the gift to appear.
        for (i in 0 until 300) if (heart() == null) idle(1)
        assertEquals("王磊", panel.findViewById<TextView>(R.id.targetNick).text.toString())
        // The tap goes to the text's parent, the gift's item.
        Finger.tap(heart()!!.parent as View)
        // Until the roses change, each round taps any confirm dialog and idles once; after 300
        // rounds the assertion below decides.
        for (i in 0 until 300) if (server.MoneyArea.roses("1001") == roses) {
            ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.positiveButton) != null }?.let { Finger.tap(it.findViewById(R.id.positiveButton)) }
            idle(1)
        }
        // Exactly 10 roses must have left the member at the server.
        assertEquals(roses - 10, server.MoneyArea.roses("1001"))
    }

    @Test
    fun aPkPresenterInvitesAnotherPkRoom() {
        // At the server 1001 becomes a matchmaker with pk_audio_permission before the create
        // screen opens.
        server.Members.getOrCreate("1001").putAll(mapOf("is_matchmaker" to true, "permission" to mapOf("pk_audio_permission" to true)))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // The create screen is opened and set to 交友房 and 好声音 through PartyAndMatchmakerTest's
        // helpers.
        val create = PartyAndMatchmakerTest.openCreateScreen()
        PartyAndMatchmakerTest.tap(create, R.id.rv_class, "交友房")
        PartyAndMatchmakerTest.tap(create, R.id.rv_model, "好声音")
        // 1.1 s of real time passes before the create button is tapped.
        Thread.sleep(1100)
        Finger.tap(create.findViewById(R.id.tv_create_room))
        // waitForStarted gives the intent the create tap started, and the new room opens from it
        // with 1001 as its presenter.
        val room = open(PartyAndMatchmakerTest.waitForStarted(create))
        val top = room.findViewById<PkLiveTopView>(R.id.presenterOperateView)
        // The PK button is brought on screen with requestRectangleOnScreen before it is tapped.
        top.findViewById<View>(R.id.image_pk).let { it.requestRectangleOnScreen(Rect(0, 0, it.width, it.height), true); Finger.tap(it) }
        idle()
        // The launch dialog is a fragment in the top view's own child fragment manager, found by
        // its tag.
        val dialog = top.childFragmentManager!!.findFragmentByTag("LaunchLivingPKDialog")!!
        val list = dialog.view!!.findViewById<RecyclerView>(R.id.pk_recyclerView)
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("王磊", "赵阳")))
        // The search field is found by climbing from the list through its ancestors.
        val search = generateSequence(list as View) { it.parent as? View }.firstNotNullOf { it.findViewById<EditText>(R.id.pk_et_search) }
        val title = list.getChildAt(0).findViewById<TextView>(R.id.pk_title)
        assertEquals("好友主播", title.text.toString())
        // The list's first row is the 好友主播 header, and the search field must end above it.
        assertTrue(title.isShown && search.hint.isNotEmpty() && inWindow(search).bottom <= inWindow(title).top)
        // The hint's measured width must fit in the field's width less its left and right padding.
        assertTrue("${search.hint} is ${search.width} px", search.paint.measureText(search.hint.toString()) <= search.width - search.totalPaddingLeft - search.totalPaddingRight)
        Finger.tap(search)
        // each row's age chip one line high inside its row, its city and online count drawn beside it
        for (row in (0 until list.childCount).map { list.getChildAt(it) }) {
            val (age, city, online) = listOf(R.id.ll_item_age, R.id.ll_item_location, R.id.ll_item_online_num).map { row.findViewById<View>(it) }
            val drawn = drawnApart(row)
            assertTrue(drawn.toString(), listOf(age, city, online).all { it.isShown && drawn.containsAll(texts(it)) } && texts(online).single().endsWith("人在线"))
            // One line high means less than twice the height of the chip's text view; the chip
            // must also lie inside its row.
            assertTrue("${age.height} px", age.height < 2 * age.findViewById<View>(R.id.tv_info_text).height && inWindow(row).contains(inWindow(age)))
        }
        val at = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("王磊") }
        Finger.tap(at.findViewById(R.id.item_btn_pk))
        idle()
        // The server must hold exactly one PK invite to 2002, carrying this room's live_id.
        assertEquals(listOf(top.videoRoom!!.live_id), LiveArea.pkInvitesTo("2002"))
    }

    // The presenter's manager list, open when the system rebuilds the room (a configuration change), closes rather than
    // crash the app, as its room comes only from the sheet that opened it.
    @Test
    fun aPkPresentersManagerListOpenWhenTheRoomIsRebuiltCloses() {
        server.Members.getOrCreate("1001").putAll(mapOf("is_matchmaker" to true, "permission" to mapOf("pk_audio_permission" to true)))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val create = PartyAndMatchmakerTest.openCreateScreen()
        PartyAndMatchmakerTest.tap(create, R.id.rv_class, "交友房")
        PartyAndMatchmakerTest.tap(create, R.id.rv_model, "好声音")
        Thread.sleep(1100)
        Finger.tap(create.findViewById(R.id.tv_create_room))
        val room = open(PartyAndMatchmakerTest.waitForStarted(create))
        // The PK fragment's child PkLiveOperateFragment holds the tools and manager dialogs looked
        // up below.
        val operate = room.supportFragmentManager.fragments.filterIsInstance<com.daltavia.ui.live.pk_dalsano.PkLiveFragment>().first().childFragmentManager.fragments.filterIsInstance<com.daltavia.ui.live.pk_dalsano.PkLiveOperateFragment>().first()
        Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.image_tools))
        idle()
        // The tools dialog's list holds the 管理列表 entry tapped next.
        val tools = operate.childFragmentManager.findFragmentByTag("PkLiveToolsDialog")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Finger.tap((0 until tools.childCount).map { tools.getChildAt(it) }.first { texts(it).contains("管理列表") })
        idle()
        assertTrue(operate.childFragmentManager.findFragmentByTag("PkLiveManagerDialog") is com.daltavia.ui.live.pk_dalsano.dialog.PkLiveManagerDialog)
        // recreate() destroys the room and builds it again as a configuration change does, and
        // opened.last() then holds the rebuilt activity.
        opened.last().recreate()
        idle()
        // Fragments at every depth are gathered: each step takes the child fragments of the
        // previous level, and an empty level ends the walk.
        val all = generateSequence(opened.last().get().supportFragmentManager.fragments) { fs -> fs.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten().toList()
        // No manager dialog may remain in the rebuilt room.
        assertEquals(emptyList<Any>(), all.filterIsInstance<com.daltavia.ui.live.pk_dalsano.dialog.PkLiveManagerDialog>())
    }

    private fun logInAs(id: String) {
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply { user_id = id; member_id = id; token = "token-$id"; action = "login" })
        // ApiManager's instance is cleared after the new login is saved.
        ApiManager.clearInstance()
    }

    private fun open(intent: Intent): FragmentActivity {
        // setup() takes the room through create, start, resume and visible, and the controller is
        // then kept for teardown.
        val controller = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, intent).setup()
        opened += controller
        idle()
        return controller.get()
    }

    // The gravity-level sheet that the gift panel's level row opens, open when the system rebuilds the PK room (a configuration
    // change), closes rather than crash the app, as its context and level come only from the panel that opened it; the
    // rebuilt room's gift panel opens it again.
    @Test
    fun aPkRoomsGravityLevelSheetOpenWhenTheRoomIsRebuiltCloses() {
        open(partyRoom("王磊的PK房")!!)
        // sheets collects every GravityLevelDetailsDialog at any fragment depth of the current
        // room.
        fun sheets() = generateSequence(opened.last().get().supportFragmentManager.fragments) { fs -> fs.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten().filterIsInstance<GravityLevelDetailsDialog>().toList()
        // openSheet reads opened.last() each time, so it works on the rebuilt room too. It taps
        // the gift button, waits for a shown gravity-level row in a SendGiftsView, taps the row
        // and waits for a sheet.
        fun openSheet() {
            val room = opened.last().get()
            Finger.tap(room.findViewById<View>(R.id.msgInput).findViewById(R.id.layout_gift))
            val row = { generateSequence(listOf(room.window.decorView)) { vs -> vs.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null } }.flatten().filterIsInstance<com.daltavia.ui.gift.widget.SendGiftsView>().mapNotNull { it.findViewById<View>(R.id.rl_gravity_level) }.firstOrNull { it.isShown } }
            idleUntil { row() != null }
            Finger.tap(row()!!)
            idleUntil { sheets().isNotEmpty() }
        }
        openSheet()
        assertTrue(sheets().single().dialog!!.isShowing)
        opened.last().recreate()
        idle()
        // No sheet may remain after the rebuild.
        assertEquals(emptyList<GravityLevelDetailsDialog>(), sheets())
        openSheet()
        // Reopened from the rebuilt room's panel, the sheet shows the member's name, 用户1001.
        assertEquals("用户1001", sheets().single().dialog!!.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    // The level-up pop that the server sends the member in the room (GRAVITY_UP_POP), open when the system rebuilds the PK
    // room, closes rather than crash the app, as its level comes only from the message that opened it; the room goes on.
    @Test
    fun aPkRoomsGravityLevelUpPopOpenWhenTheRoomIsRebuiltCloses() {
        open(partyRoom("王磊的PK房")!!)
        fun pops() = generateSequence(opened.last().get().supportFragmentManager.fragments) { fs -> fs.flatMap { it.childFragmentManager.fragments }.ifEmpty { null } }.flatten().filterIsInstance<GravityLevelDialog>().toList()
        fun levelUp(level: Int) {
            // A GRAVITY_UP_POP message with the given level passes between 1001 and 2002, and the
            // test waits for the pop; level 5 must show as LV.5.
            ImServer.sendMessage("1001", "2002", null, "{\"msgType\":\"GRAVITY_UP_POP\",\"level\":$level}", null)
            idleUntil { pops().isNotEmpty() }
        }
        levelUp(5)
        assertEquals("LV.5", pops().single().dialog!!.findViewById<TextView>(R.id.tv_level).text.toString())
        opened.last().recreate()
        // top reads the presenter bar of the current room, and is empty while the rebuilt room has
        // no bar yet.
        val top = { opened.last().get().findViewById<View>(R.id.presenterOperateView)?.let { texts(it) }.orEmpty() }
        // The room counts as going on once its rebuilt bar shows 王磊 again.
        idleUntil { top().contains("王磊") }
        assertEquals(emptyList<GravityLevelDialog>(), pops())
        assertTrue(top().toString(), top().contains("王磊"))
        // the room's voice channel stays joined when the room is gone (the next room leaves it first); left here, so that the
        // next case starts in none
        io.agora.rtc.RtcEngine.create(RuntimeEnvironment.getApplication(), "", object : io.agora.rtc.IRtcEngineEventHandler() {}).leaveChannel()
        idle()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set before the class's tests build the app, so code that reads the VM's name treats
            // this JVM as Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }

        /**
         * Builds the main screen, opens the live tab and turns its pager to page 1 without
         * animation. In up to 100 rounds it looks for the visible FindFriendTabFragment's list
         * inside PartyFragment, reads its adapter's data and finds the room by room_name; a
         * missing step waits for the next round. Once the room is found, it scrolls there, passes
         * the room_id to beforeTap, taps the row and waits up to 40 rounds for a started activity.
         * It returns that intent, or null if nothing starts; a room that is never listed fails the
         * test.
         */
        fun partyRoom(name: String, beforeTap: (String) -> Unit = {}): Intent? {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
            waitForList(main)
            val tab = main.supportFragmentManager.findFragmentByTag("live_love") as TabFindLoveFragment
            // Page 1 of the pager is the party page that holds the room lists.
            tab.view!!.findViewById<ViewPager>(R.id.viewpager).setCurrentItem(1, false)
            for (i in 0 until 100) {
                idle(1)
                val list = tab.childFragmentManager.fragments.filterIsInstance<PartyFragment>().firstOrNull()
                    ?.childFragmentManager?.fragments?.filterIsInstance<FindFriendTabFragment>()?.firstOrNull { it.isVisible }
                    ?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: continue
                val rooms = (list.adapter as? BaseRecyclerAdapter<*>)?.dataList ?: continue
                // indexOfFirst gives -1 while no listed room has the name, and the loop then tries
                // again.
                val at = rooms.indexOfFirst { (it as FindFriendRoomBean).room_name == name }
                if (at < 0) continue
                list.scrollToPosition(at)
                idle(1)
                // beforeTap runs after the room is listed but before it is tapped, so a test can
                // change the room at the server in between.
                beforeTap((rooms[at] as FindFriendRoomBean).room_id!!)
                Finger.tap(list.findViewHolderForAdapterPosition(at)!!.itemView)
                for (j in 0 until 40) {
                    idle(1)
                    shadowOf(main).nextStartedActivity?.let { return it }
                }
                // Null here tells the caller that the tap opened no room.
                return null
            }
            throw AssertionError("the party tab does not list $name")
        }

        /** The texts drawn under [root], each failing the test if it has no room or lies over another. */
        fun drawnApart(root: View): List<String> {
            // Collects, depth first, every TextView with text under root, skipping any view that
            // is not VISIBLE along with its subtree. Each must have a non-zero size. Two texts
            // fail only when their overlap is more than 4 px both wide and high, so a 5×3 px
            // overlap passes and a 5×5 one fails. The texts are returned in walk order.
            val shown = ArrayList<TextView>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotEmpty()) shown += v
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            val rects = shown.map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
            for (i in shown.indices) {
                assertTrue("${shown[i].text} is ${shown[i].width}x${shown[i].height} px", shown[i].width > 0 && shown[i].height > 0)
                for (j in i + 1 until shown.size) {
                    // intersect changes the rectangle it is called on, so it works on a copy of
                    // rects[i].
                    val both = Rect(rects[i])
                    assertFalse("${shown[i].text} lies over ${shown[j].text}", both.intersect(rects[j]) && both.width() > 4 && both.height() > 4)
                }
            }
            return shown.map { it.text.toString() }
        }

        /**
         * The view's rectangle in window coordinates, from getLocationInWindow and its width and
         * height.
         */
        fun inWindow(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

        /** The contrast of a word with its window's pixel drawn just inside the word's top-left corner, behind it. */
        fun readsOn(word: TextView): Double {
            // Draws the word's whole root view into a new bitmap on every call, then samples the
            // pixel 1 px inside the word's top-left corner.
            val window = word.rootView
            val shot = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888).also { window.draw(android.graphics.Canvas(it)) }
            return contrast(word.currentTextColor, shot.getPixel(inWindow(word).left + 1, inWindow(word).top + 1))
        }

        /** The contrast ratio of two opaque colours, as WCAG counts it. */
        private fun contrast(a: Int, b: Int): Double {
            // The red, green and blue of each colour are made linear and weighted into relative
            // luminance, and alpha is not read. Black on white gives (1 + 0.05) / (0 + 0.05) = 21,
            // the highest ratio, and two equal colours give 1.
            fun lum(c: Int) = listOf(android.graphics.Color.red(c), android.graphics.Color.green(c), android.graphics.Color.blue(c))
                .map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
                .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
            val (hi, lo) = listOf(lum(a), lum(b)).sortedDescending()
            return (hi + 0.05) / (lo + 0.05)
        }

        /** Idles the main looper in real time until [done] holds, for at most 10 s. */
        fun idleUntil(done: () -> Boolean) {
            // Each round advances the looper 100 ms and sleeps 50 ms. On timeout it returns
            // quietly, and the caller's assertion reports the failure.
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }

        /**
         * With the default 20 rounds this gives 2 s of looper time and at least 1 s of real time,
         * so replies from other threads can be posted and run.
         */
        fun idle(times: Int = 20) {
            for (i in 0 until times) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
        }
    }
}
