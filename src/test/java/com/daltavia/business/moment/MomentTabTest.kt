package com.daltavia.business.moment

import android.os.Looper
import android.view.View
import com.daltavia.app.App
import com.daltavia.business.moment.publish.ui.publish.PublishMomentActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.moment.RecommendMomentFragment
import com.daltavia.ui.moment.TabMomentFragment
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class MomentTabTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun theMomentTabShowsItsFailedFeedAndItsPublishButtonOpensPublishing() {
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("moment")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val moment = main.supportFragmentManager.findFragmentByTag("moment")
        assertTrue(moment is TabMomentFragment && moment.isVisible)
        val feed = moment!!.childFragmentManager.fragments.filterIsInstance<RecommendMomentFragment>().single()
        val deadline = System.currentTimeMillis() + 10_000
        while (feed.emptyDataView?.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.VISIBLE, feed.emptyDataView?.visibility)

        moment.requireView().findViewById<View>(R.id.fabPublish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PublishMomentActivity::class.java.name, started.component!!.className)
        val publish = Robolectric.buildActivity(PublishMomentActivity::class.java, started).setup().get()
        assertFalse(publish.isFinishing)
    }
}
