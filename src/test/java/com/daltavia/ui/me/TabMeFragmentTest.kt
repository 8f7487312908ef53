/*
 * Hosts TabMeFragment in StandardContainerActivity, named through
 * ContainerLauncher.KEY_FRAGMENT_CLASS, for member 1001 logged in against StubServer. One test
 * checks the header values, then follows the more button to MeMoreFragment and from there to
 * SettingActivity. The other sets avatar_status on the server's member record and checks that a
 * photo tap only raises a toast. openTabMe waits until the nickname is filled, so both tests start
 * from a loaded profile.
 */
package com.daltavia.ui.me

import com.daltavia.testing.Finger
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import app.container.ContainerLauncher
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.container.activity.StandardContainerActivity
import com.daltavia.ui.live.LiveDiscoveryTest
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.me.view.MeUserInfoView
import com.daltavia.ui.me.widget.FragMeLineItem
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TabMeFragmentTest {

    @Before
    fun logIn() {
        server.StubServer.start()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 15 s of real time, sleeping 50 ms and moving the looper clock on by 200 ms
     * each round; on timeout it returns quietly and the next assert reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /**
     * Builds the container with the fragment class as an extra and returns only once the nickname,
     * which stays empty until the server profile arrives, has text.
     */
    private fun openTabMe(): StandardContainerActivity {
        val app = RuntimeEnvironment.getApplication()
        val host = Intent(app, StandardContainerActivity::class.java)
            .putExtra(ContainerLauncher.KEY_FRAGMENT_CLASS, TabMeFragment::class.java.name)
        val tabMe = Robolectric.buildActivity(StandardContainerActivity::class.java, host).setup().get()
        val nickname = tabMe.findViewById<MeUserInfoView>(R.id.userInfoView).findViewById<TextView>(R.id.nickname)
        waitFor { nickname.text.isNotEmpty() }
        return tabMe
    }

    @Test
    fun theMeTabShowsTheMemberAndItsMorePageOpensSettings() {
        val tabMe = openTabMe()
        val nickname = tabMe.findViewById<MeUserInfoView>(R.id.userInfoView).findViewById<TextView>(R.id.nickname)
        assertEquals("用户1001", nickname.text.toString())
        assertEquals("点亮vip", tabMe.findViewById<TextView>(R.id.tv_vip_hint).text.toString())
        assertEquals("0", tabMe.findViewById<TextView>(R.id.tv_rose_count).text.toString())

        Finger.tap(tabMe.findViewById<ImageView>(R.id.iv_more))
        // The more page is started from the activity, so it is read from the activity's shadow;
        // its intent carries the fragment class and is reused to build the next container.
        val more = shadowOf(tabMe).nextStartedActivity
        assertEquals(MeMoreFragment::class.java.name, more.getStringExtra(ContainerLauncher.KEY_FRAGMENT_CLASS))
        val moreActivity = Robolectric.buildActivity(StandardContainerActivity::class.java, more).setup().get()
        val auth = moreActivity.findViewById<FragMeLineItem>(R.id.auth_item)
        // The right-hand text of the auth row is filled asynchronously, so the test waits for it
        // before reading its value.
        waitFor { auth.txtRight.text.isNotEmpty() }
        assertEquals("未认证", auth.txtRight.text.toString())

        Finger.tap(moreActivity.findViewById<FragMeLineItem>(R.id.setting_item))
        assertEquals(SettingActivity::class.java.name, shadowOf(moreActivity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aNewPictureIsRefusedWhileTheAvatarIsUnderReview() {
        // Changes the server's record for 1001 before the tab loads, so the profile it returns
        // carries avatar_status 1. The finally block removes the key even when an assert fails.
        val member = server.Members.getOrCreate("1001")
        member["avatar_status"] = 1
        try {
            val tabMe = openTabMe()
            Finger.tap(tabMe.findViewById<ImageView>(R.id.iv_take_photo))
            waitFor { ShadowToast.getLatestToast() != null }
            // The toast must hold exactly one text, the avatar_checking string.
            assertEquals(listOf(tabMe.getString(R.string.avatar_checking)), LiveDiscoveryTest.texts(ShadowToast.getLatestToast().view!!))
            // Null shows that the tap started no activity alongside the toast.
            assertNull(shadowOf(tabMe).nextStartedActivity)
        } finally {
            member.remove("avatar_status")
        }
    }
}
