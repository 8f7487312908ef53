package com.daltavia.ui.pay

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util5.AppNavigator
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.view.common.EmptyDataView
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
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
class BuyRosesTest {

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
    fun buyingRosesWithoutTheServerShowsNoProductsButTheEmptyView() {
        val app = RuntimeEnvironment.getApplication()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(app, register)

        AppNavigator.buyRoseFromAction(app, "click_accept_video_invite_no_rose")
        val page = Robolectric.buildActivity(PayRoseProductActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val content = page.findViewById<ViewGroup>(R.id.contentLayout)
        val empty = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<EmptyDataView>().single()
        val deadline = System.currentTimeMillis() + 30_000
        while (empty.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("click_accept_video_invite_no_rose", page.actionFrom)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(0, page.findViewById<RecyclerView>(R.id.products_recycler_view).adapter!!.itemCount)
    }
}
