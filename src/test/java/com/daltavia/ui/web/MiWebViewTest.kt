package com.daltavia.ui.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.web.url.H5UrlConfig
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.activity.QuickMatchActivity
import com.daltavia.ui.web.activity.MiWebViewActivity
import me.daltavia.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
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
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MiWebViewTest {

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
            user_id = "3601"
            member_id = "3601"
            token = "token-3601"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    @Test
    fun theTaskPageLoadsAndItsBridgeCallSetsTheTitle() {
        val quick = Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup().get()
        quick.findViewById<View>(R.id.tv_h5).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(quick).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        val web = Robolectric.buildActivity(MiWebViewActivity::class.java, next).create().get()
        val webView = find(web.window.decorView, WebView::class.java)!!
        val url = web.mWebView!!.getURL()!!
        assertEquals(H5UrlConfig.videoTaskUrl, url)

        // The page, as the stand-in serves it, and the bridge call its script makes.
        val page = OkHttpClient().newCall(Request.Builder().url(StubServer.start().url() + url.substringAfter(H5UrlConfig.baseUrl + "/")).build())
                .execute().body()!!.string()
        val call = Regex("Mi\\.(\\w+)\\('(.*?)'\\)").find(page)!!
        val bridge = shadowOf(webView).getJavascriptInterface("Mi")
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])
        shadowOf(Looper.getMainLooper()).idle()
        val title = web.findViewById<TextView>(R.id.mi_navi_title)
        assertEquals("视频任务", title.text.toString())

        // Nav data that is not JSON is dropped: the title stays.
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, "{title")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("视频任务", title.text.toString())
    }
}
