package com.daltavia.ui.login

import android.content.Intent
import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.login.presenter.LoginPresenter
import com.daltavia.app.App
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import privacy.PrivacyManager

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LoginTest {

    @After
    fun stopApp() {
        stopKoin()
    }

    @Test
    fun guidePhoneLoginOpensTheLoginScreen() {
        PrivacyManager.agreePrivacy()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

        guide.findViewById<View>(R.id.layout_phoneLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NewLoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component?.className)
    }

    @Test
    fun captchaRequestThatCannotReachTheServerKeepsTheUserOnTheLoginScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NewLoginActivity::class.java)
            .putExtra("page_wechat_bind_num", LoginPresenter.LoginType.PHONE_LOGIN)
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, intent).setup().get()

        login.findViewById<CheckBox>(R.id.privacy_cb).isChecked = true
        login.findViewById<EditText>(R.id.daltavia_phone_number).setText("13800138000")
        login.findViewById<View>(R.id.daltavia_btn_captcha).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_toast_text)
        assertTrue(toast.text.startsWith("请求失败"))
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
