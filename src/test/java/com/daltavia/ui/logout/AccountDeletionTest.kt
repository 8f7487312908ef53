package com.daltavia.ui.logout

import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.web.url.H5UrlConfig
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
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
import server.Members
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

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3401"
            member_id = "3401"
            token = "token-3401"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theLogoutPageOpensTheAuditWhoseRequestDeletesTheAccount() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.safe_item).performClick()
        val safe = Robolectric.buildActivity(AccountSafeActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        safe.findViewById<View>(R.id.rl_account_logout).performClick()
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, shadowOf(safe).nextStartedActivity).create().get()
        val webView = web.mMiWebView as WebView
        val url = shadowOf(webView).lastLoadedUrl
        assertTrue(url.startsWith(H5UrlConfig.baseUrl + H5UrlConfig.BASE_PATH + "/logout/"))

        // The page, as the stand-in serves it, and the bridge call its script makes.
        val page = OkHttpClient().newCall(Request.Builder().url(StubServer.start().url() + url.substringAfter(H5UrlConfig.baseUrl + "/")).build())
                .execute().body()!!.string()
        val call = Regex("Mi\\.(\\w+)\\('(.*?)'\\)").find(page)!!
        val bridge = shadowOf(webView).getJavascriptInterface("Mi")
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])

        val audit = Robolectric.buildActivity(AuditStatusActivity::class.java, shadowOf(web).nextStartedActivity).setup().get()
        val checks = audit.findViewById<RecyclerView>(R.id.rv_check_result)
        waitFor { (checks.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, checks.adapter!!.itemCount)
        val apply = audit.findViewById<View>(R.id.tv_submit_logout_apply)
        assertEquals(View.VISIBLE, apply.visibility)

        apply.performClick()
        waitFor { shadowOf(app).peekNextStartedActivity()?.component?.className == SplashActivity::class.java.name }
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertEquals(true, Members.get("3401")!!["logout"])
    }
}
