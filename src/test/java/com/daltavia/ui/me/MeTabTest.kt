/*
 * Checks that a logged-in member's Me tab in MainActivity shows the profile loaded from
 * StubServer, and that tapping the avatar starts ImageViewerActivity on that member's picture. The
 * test saves member 1001's login before it builds the activity. It then polls with waitFor until
 * the asynchronous profile has arrived. After each test, the current member is reset and Koin is
 * stopped, so the next test's App can start Koin again.
 */
package com.daltavia.ui.me

import com.daltavia.testing.Finger
import android.os.Looper
import android.view.View
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.me.view.HeadImageView
import com.daltavia.ui.me.widget.FragMeLineItem
import com.daltavia.ui.picture_viewer.ImageViewerActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MeTabTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once in @BeforeClass, before any test's application is built, so any code that
            // reads java.vm.name sees Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startServer() {
        server.StubServer.start()
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 15 s of real time. Each round sleeps 50 ms and moves the main looper's clock
     * on by 200 ms, so delayed posts also run. On timeout it returns quietly and the asserts that
     * follow report the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    @Test
    fun theMeTabShowsTheMembersOwnPictureFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        // The login must be saved before MainActivity is built, so the activity starts as member
        // 1001.
        ExtCurrentMember.save(app, register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("me")!!)
        // Runs the fragment transaction that the tap posted; without it findFragmentByTag("me")
        // would still return null.
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.findFragmentByTag("me")
        assertTrue(me is DaltaviaMeFragment2 && me.isVisible)

        val head = me!!.requireView().findViewById<HeadImageView>(R.id.headImageView)
        // Both parts are needed: the nickname shows that the server reply was stored, and the
        // shown sex layout shows that the header has been bound from it.
        waitFor { ExtCurrentMember.mine(app).nickname != null && head.findViewById<View>(R.id.layout_sex).isShown }
        assertEquals("用户1001", ExtCurrentMember.mine(app).nickname)
        assertEquals(View.VISIBLE, head.visibility)
        assertEquals(View.VISIBLE, head.findViewById<View>(R.id.layout_sex).visibility)
        val invisible = me.requireView().findViewById<FragMeLineItem>(R.id.invisible_item).txtTitle
        assertEquals("单点隐身", invisible.text.toString())
        // isShown alone would pass for a view of zero size, so the width and height checks prove
        // that layout gave the title room.
        assertTrue(invisible.isShown && invisible.width > 0 && invisible.height > 0)

        Finger.tap(head.findViewById<View>(R.id.iv_head_img))
        // Pops the intent that the avatar tap recorded; Robolectric does not launch the viewer
        // itself.
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        assertEquals(arrayListOf("avatar/1001.png"), viewer.getStringArrayListExtra("imgList"))
    }
}
