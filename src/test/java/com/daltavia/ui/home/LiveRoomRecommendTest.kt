/*
 * Checks that LiveRoomRecommendFragment, hosted alone in a plain FragmentActivity, lists the rooms
 * the test server returns, and that a tap on a row starts BaseLiveRoomActivity with that row's
 * room. Before each test the server is started and member 1001 is saved as logged in. Afterwards
 * the login is reset and Koin stopped, so the next test's App can start Koin again.
 */
package com.daltavia.ui.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.Register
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

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LiveRoomRecommendTest {

    @Before
    fun startServer() {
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
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun theRecommendListShowsTheServersRooms() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LiveRoomRecommendFragment()).commitNow()
        // The list counts as ready only when its adapter holds more than one room and more than
        // one row is attached, since both names and the first row are checked below.
        val list = waitFor { host.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 && it.childCount > 1 } }
        val texts = texts(list)
        assertTrue(texts.toString(), texts.any { it.contains("陈静") } && texts.any { it.contains("孙悦") })

        Finger.tap(list.getChildAt(0))
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(BaseLiveRoomActivity::class.java.name, opened.component!!.className)
        val room = opened.getSerializableExtra(BaseLiveRoomActivity.getExtraRoom()) as VideoRoom
        // The guest is the room's invited woman when there is one, otherwise its invited man, and
        // the tapped row must show that nickname.
        val guest = (room.invite_female ?: room.invite_male).member.nickname!!
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).contains(guest))
    }

    /**
     * Up to 100 rounds of running the main looper's queued work, checking, then sleeping 50 ms in
     * real time, which gives replies from other threads about 5 s; the first non-null result is
     * returned.
     */
    private fun <T> waitFor(what: () -> T?): T {
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("nothing came from the server stand-in")
    }

    /**
     * Depth-first texts of every TextView under the view, so Button and EditText labels count too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set before any test of the class builds the app, so code that reads the VM's name
            // treats this JVM as Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }
}
