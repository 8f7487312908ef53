package com.daltavia.ui.member_detail

import android.os.Looper
import android.widget.TextView
import app.util5.AppNavigator
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MemberDetailTest {

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun openingAnotherMembersPageThatCannotReachTheServerShowsTheFailure() {
        val app = RuntimeEnvironment.getApplication()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(app, register)

        val intent = AppNavigator.buildMemberDetailIntent(app, "2002", isReturn = true)
        val detail = Robolectric.buildActivity(MemberDetailActivityWapper::class.java, intent).setup().get()
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val page = detail.supportFragmentManager.findFragmentById(R.id.fl_member_detail_container) as MemberDetailInnerFragmentB
        assertEquals("2002", page.targetId)
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_text)
        assertTrue(toast.text.startsWith("请求失败"))
    }
}
