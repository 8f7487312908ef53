/*
 * Checks three ways to share a member's invite to WeChat: the dialog shown on leaving a party
 * room, the same dialog with a nickname that needs URL encoding, and a web page's call into the Mi
 * bridge. Every path ends in sharedToMissingWeChat, which waits for the 未安装微信 toast and returns
 * what WeChatShareHandler logged. The shared URL is therefore checked in the log. startServer
 * saves member 1001 and agrees to privacy before each case.
 */
package com.daltavia.ui.share

import com.daltavia.testing.Finger
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView
import app.common3.DeviceUtils
import app.scheme.SchemeIntentModule
import app.util5.PrefUtils
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.LiveDiscoveryTest.Companion.texts
import com.daltavia.ui.live.LiveRoomsTest.Companion.idle
import com.daltavia.ui.live.LiveRoomsTest.Companion.partyRoom
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowLog
import privacy.PrivacyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ShareTest {

    @Before
    fun startServer() {
        server.StubServer.start()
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
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun leavingALiveRoomSharesTheMembersInviteToWeChat() {
        val room = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, partyRoom("孙悦的七人房")!!).setup()
        idle()
        // Finishing the room and taking it through pause, stop and destroy is the exit; the dialog
        // is then read as the latest one.
        room.get().finish()
        room.pause().stop().destroy()
        idle()
        val image = (ShadowDialog.getLatestDialog() as ShareInviteDialog).findViewById<ImageView>(R.id.shareInviteIv)!!
        // Up to 50 rounds of idle(1) for the image to load; the cast below then needs a
        // BitmapDrawable 400 px high.
        for (i in 0 until 50) if (image.drawable == null) idle(1)
        assertEquals(400, (image.drawable as BitmapDrawable).bitmap.height)

        Finger.tap(image)
        val shared = sharedToMissingWeChat()
        // The invite code comes from the server's own record of member 1001, so the URL is matched
        // against what the server holds.
        val invite = "inviteCode=" + server.Members.get("1001")!!["invite_code"]
        assertTrue(shared.toString(), shared.any { it.startsWith("[:core:share] shareWebPage :: url = ") && invite in it })
        // The registration line must carry the WeChat app id that DeviceUtils gives for the
        // image's context.
        assertTrue(shared.toString(), "[:core:share] getWxApi :: registering app for id = " + DeviceUtils.getWxAppId(image.context) in shared)
    }

    @Test
    fun theSharedInviteLinkCarriesTheWholeNickname() {
        val member = server.Members.getOrCreate("1001")
        // put returns the previous nickname, which finally puts back so later cases see the member
        // unchanged.
        val nickname = member.put("nickname", "Tom & Jerry")
        // The day's first exit, as in the case above, whatever exits earlier cases made.
        PrefUtils.saveLong("video_room_exit_count_daily_timestamp", 0L)
        try {
            val room = Robolectric.buildActivity(BaseLiveRoomActivity::class.java, partyRoom("孙悦的七人房")!!).setup()
            idle()
            room.get().finish()
            room.pause().stop().destroy()
            idle()
            Finger.tap((ShadowDialog.getLatestDialog() as ShareInviteDialog).findViewById<ImageView>(R.id.shareInviteIv)!!)
            val shared = sharedToMissingWeChat()
            // Form encoding turns the space into + and & into %26; a raw & would split the query,
            // leaving only Tom as the nickname.
            assertTrue(shared.toString(), shared.any { it.startsWith("[:core:share] shareWebPage :: url = ") && it.endsWith("&nickname=Tom+%26+Jerry") })
        } finally {
            member["nickname"] = nickname
        }
    }

    @Test
    fun aPagesBridgeCallSharesTheMembersInviteToWeChat() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Up to 50 rounds for a saved configuration with trust_url before the page is opened.
        for (i in 0 until 50) if (PrefUtils.getConfigurationModel(main)?.configurationAdded?.trust_url == null) idle(1)
        // The page URL hangs off the base URL of the server that StubServer.start() returns.
        val invite = server.StubServer.start().url() + "invite?member_id=1001"
        SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/webview?href=" + Uri.encode(invite)))
        // Only create() runs, which is enough here for the WebView to exist and hold the loaded
        // URL.
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, shadowOf(main).nextStartedActivity).create().get()
        val webView = web.mMiWebView as WebView
        assertEquals(invite, shadowOf(webView).lastLoadedUrl)

        // The page, as the stand-in serves it, and the bridge call its script makes.
        val page = OkHttpClient().newCall(Request.Builder().url(invite).build()).execute().body()!!.string()
        // Finds the first call of the form Mi.name('arg'). Group 1 is the method name and group 2
        // the argument up to the first "')", so Mi.foo('x') gives foo and x.
        val call = Regex("Mi\\.(\\w+)\\('(.*?)'\\)").find(page)!!
        val bridge = shadowOf(webView).getJavascriptInterface("Mi")
        // The bridge object is called by reflection, as the page's script would call it, with its
        // single String argument.
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])
        val shared = sharedToMissingWeChat()
        assertTrue(shared.toString(), "[:core:share] shareWebPage :: url = $invite" in shared)
    }

    /** Waits for the app's "未安装微信" toast and answers what the WeChat handler logged. */
    private fun sharedToMissingWeChat(): List<String> {
        // Texts of every toast shown so far, read through each toast's custom view; toasts without
        // a view add nothing.
        val toasts = { shadowOf(RuntimeEnvironment.getApplication()).shownToasts.flatMap { it.view?.let { v -> texts(v) } ?: emptyList() } }
        for (i in 0 until 50) if ("未安装微信" !in toasts()) idle(1)
        assertTrue(toasts().toString(), "未安装微信" in toasts())
        // Returns only the log messages; each case checks that one of them names the shared URL.
        return ShadowLog.getLogsForTag("WeChatShareHandler").map { it.msg }
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once for the class, before any case starts the application.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }
}
