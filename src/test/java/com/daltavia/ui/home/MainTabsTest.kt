package com.daltavia.ui.home

import android.os.Looper
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.TabConversationFragment
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertTrue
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
class MainTabsTest {

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun clickingTheMessageTabShowsTheConversations() {
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val msg = main.supportFragmentManager.findFragmentByTag("msg")
        assertTrue(msg is TabConversationFragment && msg.isVisible)
    }
}
