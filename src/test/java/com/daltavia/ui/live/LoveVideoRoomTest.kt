package com.daltavia.ui.live

import android.Manifest
import android.net.Uri
import android.widget.TextView
import app.scheme.SchemeIntentModule
import com.daltavia.base.service.DaltaviaService
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.love_video.MelveRenFragment
import com.netease.nimlib.sdk.ImServer
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver
import org.robolectric.shadows.ShadowDialog
import livemode.LiveModeConstants
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.daltavia.testing.Finger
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
import com.daltavia.ui.live.StrictFlashRoomTest.Companion.waitFor
import com.daltavia.ui.live.StrictFlashRoomTest.Companion.waitForStart
import server.Members

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LoveVideoRoomTest {
    private val register = Register().apply {
        user_id = "1001"
        member_id = "1001"
        token = "token-1001"
        action = "login"
    }

    /**
     * Runs before each test: starts StubServer, agrees to privacy, saves member 1001 as logged in,
     * and grants camera and microphone so that permission checks in the room screens come back
     * granted.
     */
    @Before
    fun startServer() {
        server.StubServer.start()
        PrivacyManager.agreePrivacy()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /**
     * stopKoin clears the global Koin context, so no dependency graph carries over into the next
     * test.
     */
    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun aOneToOneLinkMatchesWithItsTargetAndOpensTheirRoom() {
        // Index 1 of the members other than 1001. Its id, nickname, age and location are read back
        // below as the expected values.
        val target = Members.others("1001")[1]
        register.doSaveFile()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // generateSequence pulls started-service intents one at a time until it returns null.
        // first keeps the DaltaviaService intent, drops any others it passes, and throws if none
        // was started.
        val service = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedService }
            .first { it.component?.className == DaltaviaService::class.java.name }
        // Robolectric does not run a started service by itself, so the service is built from that
        // intent and given onCreate and onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(DaltaviaService::class.java, service).create().startCommand(0, 1)

        SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/one_to_one?targetId=${target["id"]}&mode=${LiveModeConstants.videoMode()}"))
        // waitForStart polls until MainActivity has started MelveRenActivity, and setup then runs
        // the room through create, start and resume.
        val love = Robolectric.buildActivity(MelveRenActivity::class.java, waitForStart(main, MelveRenActivity::class.java.name)).setup()
        // The room starts MelveRenActivity again from itself, and newIntent hands that intent to
        // the existing instance rather than building a second activity.
        love.newIntent(waitForStart(love.get(), MelveRenActivity::class.java.name))
        // The seat view can be absent at first, hence the nullable lookup. The wait ends once the
        // presenter's nickname is filled in.
        waitFor { love.get().findViewById<android.view.View?>(R.id.two_presenterView) != null && seatName(love.get(), R.id.two_presenterView).isNotEmpty() }

        assertEquals(target["nickname"], seatName(love.get(), R.id.two_presenterView))
        val info = love.get().findViewById<android.view.View>(R.id.two_presenterView).findViewById<TextView>(R.id.bottomBaseInfo)
        assertEquals("${target["age"]}岁 丨 ${target["location"]}", info.text.toString())
        assertTrue(info.isShown && info.width > 0)
        assertTrue(LiveRoomsTest.drawnApart(love.get().window.decorView).contains("${target["age"]}岁 丨 ${target["location"]}"))

        // The presenter's mic and my own seat's mic switch are drawn a finger's size; my switch takes the tap.
        val theirMic = love.get().findViewById<android.view.View>(R.id.two_presenterView).findViewById<android.view.View>(R.id.micImg)
        val myMic = love.get().findViewById<android.view.View>(R.id.two_maleView).findViewById<android.view.View>(R.id.micImg)
        // Each icon must be shown and at least 24 by 24 pixels, and the failure message carries
        // its measured size.
        for (mic in listOf(theirMic, myMic)) assertTrue("${mic.width}x${mic.height}", mic.isShown && mic.width >= 24 && mic.height >= 24)
        Finger.tap(myMic)
        // The stand-in closes my mic, and my seat's icon shows it closed.
        val closed = love.get().getDrawable(R.drawable.icon_video_off_white)!!.constantState
        waitFor { (myMic as android.widget.ImageView).drawable?.constantState == closed }

        // A tap on the seat's name row opens that member's page.
        Finger.tap(love.get().findViewById<android.view.View>(R.id.two_presenterView).findViewById(R.id.bottomInfoLayout))
        assertEquals(target["id"], waitForStart(love.get(), "com.daltavia.ui.member_detail.MemberDetailActivityWapper").getStringExtra("target_id"))

        // The room's chat room hands its lines to me while I am in the room; once I hang up and tap 退出, it no longer does.
        val chatRoomId = love.get().supportFragmentManager.fragments.filterIsInstance<MelveRenFragment>().single().getVideoRoom()!!.chat_room_id
        val heard = mutableListOf<String?>()
        // The true argument registers the observer, and the content of every received message is
        // appended to heard.
        NIMClient.getService(ChatRoomServiceObserver::class.java).observeReceiveMessage(Observer { it.forEach { m -> heard.add(m.content) } }, true)
        ImServer.sendChatRoomMessage(chatRoomId, target["id"].toString(), "在吗", null, mapOf("account" to target["id"]))
        waitFor { heard.contains("在吗") }
        Finger.tap(love.get().findViewById<android.view.View>(R.id.bottom_view).findViewById(R.id.iv_hang_up))
        // The hang-up tap shows a dialog. The last showing dialog that has a bt_negative button is
        // chosen, and that button is tapped.
        Finger.tap(ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<android.view.View?>(R.id.bt_negative) != null }.findViewById(R.id.bt_negative))
        waitFor { love.get().isFinishing }
        // This line is sent once the activity is finishing. Idling the main looper lets any
        // delivery run first, so heard holding only the first line shows the observer no longer
        // receives.
        ImServer.sendChatRoomMessage(chatRoomId, target["id"].toString(), "人呢", null, mapOf("account" to target["id"]))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(listOf("在吗"), heard)
    }

    private fun seatName(room: android.app.Activity, seat: Int): String =
        room.findViewById<android.view.View>(seat).findViewById<TextView>(R.id.bottomNickname).text.toString()

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before any test in the class, so code that reads the java.vm.name property
            // sees Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }
}
