/*
 * Tests the receiving side of a video call with the member logged in under an id from IdUtils.
 * CallArea.invite creates a call from 2002, and the call map is turned into a VideoCall and put
 * into an intent for VideoRingActivity or PrivateEvvaNixInActivity. The accept tap is then
 * followed to VideoCallActivity. Each test checks both the screen and the call status held by
 * CallArea, and the cancel case edits that status before answering.
 */
package com.daltavia.ui.live.call

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltavia.app.App
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.interfaces.VideoCallMode
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.live.call.bean.VideoCall
import com.daltavia.ui.live.video.PrivateEvvaNixInActivity
import com.daltavia.ui.me.bean.Register
import com.google.gson.Gson
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.CallArea
import server.Members
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class VideoCallTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /** Member ids are the encrypted RTC uids, as the call screen reads them back. */
    private val me by lazy { IdUtils.encryptUnsignedInt(3801, IdUtils.IdType.MEMBER)!! }
    private val caller = "2002"

    @Before
    fun logIn() {
        // Starts StubServer before logging in, and grants camera and microphone so that the call
        // screens find both permissions granted.
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = me
            member_id = me
            token = "token-$me"
            action = "login"
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Same 20,000 ms limit as StrictFlashRoomTest's helper, but it sleeps before idling the
     * looper. It never fails by itself, so each wait is followed by an assert.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Searches depth-first and returns the text of the first TextView found under view, or null if
     * there is none. It reads a toast's custom view.
     */
    private fun text(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
        else -> null
    }

    /** An incoming call as the IM invite hands it to the ring screen: the server's call in the intent. */
    private fun ring(call: Map<String, Any?>): VideoRingActivity {
        // Round-trips the call map through JSON, written by StubServer.GSON and read back by a
        // plain Gson, so the VideoCall is filled from the map's fields by their JSON names.
        val videoCall = Gson().fromJson(StubServer.GSON.toJson(call), VideoCall::class.java)
        val intent = Intent(app, VideoRingActivity::class.java)
            .putExtra("videoCall", videoCall)
            .putExtra("videoCallMode", VideoCallMode.RECEIVE_CALL)
        // setup runs create, start and resume, so the ring screen is laid out before its views are
        // read.
        return Robolectric.buildActivity(VideoRingActivity::class.java, intent).setup().get()
    }

    @Test
    fun anIncomingCallRingsAndAnsweringOpensTheCall() {
        val call = CallArea.invite(caller, me)
        val ring = ring(call)
        assertEquals(Members.get(caller)["nickname"], ring.findViewById<TextView>(R.id.nickname).text.toString())
        assertEquals(app.getString(R.string.video_call_receive_invite_desc), ring.findViewById<TextView>(R.id.inviteDesc).text.toString())
        assertTrue(ring.findViewById<View>(R.id.nickname).run { isShown && width > 0 })

        Finger.tap(ring.findViewById(R.id.daltavia_video_accept))
        // peekNextStartedActivity waits without consuming the intent, and nextStartedActivity then
        // takes it off the queue.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VideoCallActivity::class.java.name, started.component?.className)
        // Accepting changes the call's status held by CallArea, and the ring screen finishes.
        assertEquals("accept", CallArea.get(call["call_id"] as String)["status"])
        assertTrue(ring.isFinishing)

        val inCall = Robolectric.buildActivity(VideoCallActivity::class.java, started).setup().get()
        assertEquals(VideoCall.Status.ACCEPT, inCall.videoCall.status)
        val small = inCall.self.videoChatView.binding.smallVideoLayout
        // The small video layout gains its view only after the call screen has started, and
        // exactly one child is expected.
        waitFor { small.childCount > 0 }
        assertEquals(1, small.childCount)
        assertEquals(View.VISIBLE, inCall.self.videoChatView.binding.netQualityView.visibility)
    }

    @Test
    fun aCallThatTheCallerCancelledDoesNotOpen() {
        val call = CallArea.invite(caller, me)
        val ring = ring(call)
        // The status is set to cancel after the ring screen is already showing, so only the accept
        // tap meets the cancelled call. The cast is unchecked because CallArea.get is read as a
        // plain map.
        @Suppress("UNCHECKED_CAST")
        (CallArea.get(call["call_id"] as String) as MutableMap<String, Any?>)["status"] = "cancel"

        Finger.tap(ring.findViewById(R.id.daltavia_video_accept))
        waitFor { ShadowToast.getLatestToast() != null }
        // The toast can hold plain text or a custom view, so either one is read. No activity may
        // be started afterwards.
        assertEquals(app.getString(R.string.video_call_cancel_invite), ShadowToast.getTextOfLatestToast()?.toString() ?: ShadowToast.getLatestToast()?.view?.let { text(it) })
        assertNull(shadowOf(app).peekNextStartedActivity())
    }

    @Test
    fun theCallInviteDialogShowsTheCallerAndAnsweringOpensTheCall() {
        val call = CallArea.invite(caller, me)
        // The same call extras open PrivateEvvaNixInActivity, whose accept control is
        // acceptLayout.
        val intent = Intent(app, PrivateEvvaNixInActivity::class.java)
            .putExtra("videoCall", Gson().fromJson(StubServer.GSON.toJson(call), VideoCall::class.java))
            .putExtra("videoCallMode", VideoCallMode.RECEIVE_CALL)
        val invite = Robolectric.buildActivity(PrivateEvvaNixInActivity::class.java, intent).setup().get()
        assertEquals(Members.get(caller)["nickname"], invite.findViewById<TextView>(R.id.txtNick).text.toString())

        Finger.tap(invite.findViewById(R.id.acceptLayout))
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(VideoCallActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals("accept", CallArea.get(call["call_id"] as String)["status"])
    }
}
