package com.daltavia.ui.live

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.FindLoveFragment
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.home.TabFindLoveFragment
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
class LiveDiscoveryTest {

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
    fun theLiveTabListsTheServersRoomsAndOpensOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("live_love")!!)
        val list = waitForList(main)

        val texts = texts(list)
        assertTrue(texts.toString(), texts.any { it.contains("陈静") } && texts.any { it.contains("孙悦") })

        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(first.isShown && first.height > 0)
        Finger.tap(first.findViewById(R.id.video1))
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(BaseLiveRoomActivity::class.java.name, opened.component!!.className)
        val room = opened.getSerializableExtra(BaseLiveRoomActivity.getExtraRoom()) as VideoRoom
        assertEquals("林晓", room.member.nickname)
    }

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }

        fun waitForList(main: MainActivity): RecyclerView {
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                val tab = main.supportFragmentManager.findFragmentByTag("live_love") as? TabFindLoveFragment
                val list = tab?.childFragmentManager?.fragments?.filterIsInstance<FindLoveFragment>()?.firstOrNull()
                    ?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                if (list != null && (list.adapter?.itemCount ?: 0) > 1 && list.childCount > 0) return list
                Thread.sleep(50)
            }
            throw AssertionError("the live tab shows no rooms: " + main.supportFragmentManager.fragments)
        }

        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
