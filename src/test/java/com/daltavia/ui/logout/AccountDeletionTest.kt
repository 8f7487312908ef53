/*
 * Follows account deletion for logged-in member 3401, whose phone the server knows. The path runs
 * from the main screen's me tab through settings, account safety and the logout web page, to the
 * audit screen and a phone check. The web page is fetched from StubServer with OkHttp. Its first
 * Mi bridge call is found by regex and invoked by reflection on the WebView's registered
 * interface, as the page's script would call it. A wrong code must leave the member undeleted; the
 * right one marks the server's member as logged out and starts the splash screen.
 */
package com.daltavia.ui.logout

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.web.url.H5UrlConfig
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.me.SettingActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.shadows.ShadowToast
import server.Members
import server.ProfileArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AccountDeletionTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A getter, so each use reads the application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private val phone = "13900134010"

    @Before
    fun logIn() {
        StubServer.start()
        // A member who logged in with a code sent to her phone: the server knows the phone, the log-in is validated.
        Members.getOrCreate("3401")["phone"] = phone
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3401"
            member_id = "3401"
            token = "token-3401"
            action = "login"
            phone_validate = true
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        // Koin's global context is stopped so the next test's application starts with a fresh one.
        stopKoin()
    }

    /**
     * Polls for up to 20 s of real time, sleeping 50 ms and idling the main looper between checks;
     * it returns quietly on timeout.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

    @Test
    fun theLogoutPageOpensTheAuditWhoseRequestDeletesTheAccount() {
        // The main screen loads the member from the server.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The saved log-in has no phone, so the phone appears only once the main screen has loaded
        // the member from the server.
        waitFor { ExtCurrentMember.mine(main).phone == phone }
        assertEquals(phone, ExtCurrentMember.mine(main).phone)
        Finger.tap(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("me")!!)
        assertTrue(main.supportFragmentManager.findFragmentByTag("me")!!.isVisible)
        // Settings is built directly rather than from the me tab, so the me-tab check only proves
        // that the tab shows.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        Finger.tap(settings.findViewById<View>(R.id.safe_item))
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        Finger.tap(safe.findViewById<View>(R.id.rl_account_logout))
        // Only `create()` runs, which is enough for the WebView to be given its URL.
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, shadowOf(safe).nextStartedActivity).create().get()
        val webView = web.mMiWebView as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url.startsWith(H5UrlConfig.baseUrl + H5UrlConfig.BASE_PATH + "/logout/"))

        // The page, as the stand-in serves it, and the bridge call its script makes.
        val page = OkHttpClient().newCall(Request.Builder().url(StubServer.start().url() + url.substringAfter(H5UrlConfig.baseUrl + "/")).build())
                .execute().body()!!.string()
        // Finds the first `Mi.name('arg')` call: group 1 is the method name and group 2 the quoted
        // argument, matched lazily up to the first `')`. For example, `Mi.foo('bar')` gives foo
        // and bar.
        val call = Regex("Mi\\.(\\w+)\\('(.*?)'\\)").find(page)!!
        val bridge = shadowOf(webView).getJavascriptInterface("Mi")
        // Calls that method on the object registered under Mi, passing the argument as its single
        // String.
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])

        val audit = Robolectric.buildActivity(AuditStatusActivity::class.java, shadowOf(web).nextStartedActivity).setup().get()
        val checks = audit.findViewById<RecyclerView>(R.id.rv_check_result)
        waitFor { (checks.adapter?.itemCount ?: 0) > 0 }
        // The audit lists three check results, and the apply button is visible.
        assertEquals(3, checks.adapter!!.itemCount)
        val apply = audit.findViewById<View>(R.id.tv_submit_logout_apply)
        assertEquals(View.VISIBLE, apply.visibility)

        // The deletion first checks the member's phone with a code that the server sends to it.
        Finger.tap(apply)
        val check = Robolectric.buildActivity(PhoneAuthenticationActivity::class.java, shadowOf(audit).nextStartedActivity).setup().get()
        // Waits for both the recorded code and the sent toast, so the code read below is the one
        // this screen asked for.
        waitFor { ProfileArea.lastCode("3401") != null && toastText() == "验证码已发送" }
        assertEquals("为保障账号安全，请使用手机号${phone}接收验证码完成验证", check.findViewById<TextView>(R.id.tv_authentication_tips).text.toString())
        // 确认注销 reads on the pixel drawn behind it.
        val confirm = check.findViewById<TextView>(R.id.tv_confirm)
        val at = IntArray(2).also { confirm.getLocationInWindow(it) }
        // Samples one pixel in from the button's top-left corner, inside the button's own ground.
        val ground = confirm.rootView.let { w -> Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888).also { w.draw(Canvas(it)) } }.getPixel(at[0] + 1, at[1] + 1)
        // The contrast ratio from `Color.luminance` is (lighter + 0.05) / (darker + 0.05); white
        // on black gives 1.05 / 0.05 = 21, and 4.5 is the bar.
        assertTrue("确认注销: ${Integer.toHexString(ground)}", confirm.isShown && listOf(confirm.currentTextColor, ground).map { Color.luminance(it) + 0.05 }.let { it.max() / it.min() } >= 4.5)
        val code = ProfileArea.lastCode("3401")!!
        val input = check.findViewById<EditText>(R.id.et_verify_code)
        // Adds one and wraps at four digits, so the typed code is never the right one.
        input.setText(String.format("%04d", (code.toInt() + 1) % 10000))
        Finger.tap(check.findViewById<View>(R.id.tv_confirm))
        waitFor { toastText() == "验证码错误" }
        assertEquals("验证码错误", toastText())
        // The wrong code must leave the server's member without a logout mark.
        assertEquals(null, Members.get("3401")!!["logout"])

        input.setText(code)
        Finger.tap(check.findViewById<View>(R.id.tv_confirm))
        // Success shows as a splash screen started from the application context.
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(true, Members.get("3401")!!["logout"])
    }
}
