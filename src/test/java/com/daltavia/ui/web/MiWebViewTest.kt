/*
 * Drives the app's web screens under Robolectric and checks what their pages can do through the
 * JavaScript object registered as "Mi". Each test starts StubServer and saves member 3601 in
 * logIn. stopApp clears the member, Koin and the router's static state, so the next test's
 * application starts fresh. Screens are opened as a user would, by taps or by deep links parsed by
 * SchemeIntentModule; their started intents are read back from Robolectric's shadows and built
 * into activities. Bridge methods are called by reflection, as a page's script would call them,
 * and asynchronous results are awaited by sleeping 50 ms and idling the main looper, up to a fixed
 * count.
 */
package com.daltavia.ui.web

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.scheme.SchemeIntentModule
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.web.url.H5UrlConfig
import com.daltavia.app.App
import com.daltavia.business.moment.ui.activity.MomentDetailActivity
import com.daltavia.business.moment.ui.activity.MomentInputTextActivity
import com.daltavia.testing.Finger
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.activity.QuickMatchActivity
import com.daltavia.ui.wallet.MyApprenticeActivity
import com.daltavia.ui.web.activity.MiWebViewActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.json.JSONObject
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MiWebViewTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once before any test in the class and never restored, so it holds for every
            // later test in the same JVM too.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A getter, not a stored value: each access asks Robolectric for the application of the
     * running test, so no test keeps an earlier test's instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // Later steps call StubServer.start() again only to read its base URL for direct requests.
        StubServer.start()
        // Member 3601 is what the bridge's client info must report and what the direct moment
        // request sends as its MemberId header.
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3601"
            member_id = "3601"
            token = "token-3601"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        // stopKoin ends the global Koin context, so the next test's application can start Koin
        // again instead of finding it already running.
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
        // the router starts screens from the application it first met: the next test's app sets it up again
        ReflectionHelpers.setStaticField(router.Router::class.java, "initState", 0)
    }

    /**
     * Depth-first, pre-order search: it returns the view itself when it matches, else the first
     * match among the children in index order, and null when no view in the tree has the type.
     */
    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Collects the text of every shown TextView, subclasses such as EditText included, in child
     * order; hidden ones add nothing, so contains() sees only what a user could.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    // A shown text laid out with a size and drawn, at least in part, inside its window.
    private fun drawn(view: View, text: String): Boolean = when (view) {
        is TextView -> view.isShown && view.text.toString() == text && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())
        is ViewGroup -> (0 until view.childCount).any { drawn(view.getChildAt(it), text) }
        else -> false
    }

    @Test
    fun theTaskPageLoadsAndItsBridgeCallSetsTheTitle() {
        // The main screen's start loads the configuration, with the hosts whose pages may use the bridge.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Polls up to 100 rounds of 50 ms, about five seconds, idling the main looper each round
        // so posted callbacks run; once trust_url is set the remaining rounds do nothing, and a
        // timeout fails only the later assertions.
        for (i in 0 until 100) if (PrefUtils.getConfigurationModel(main)?.configurationAdded?.trust_url == null) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val quick = Robolectric.buildActivity(QuickMatchActivity::class.java, Intent(app, QuickMatchActivity::class.java)).setup().get()
        Finger.tap(quick.findViewById(R.id.tv_h5))
        shadowOf(Looper.getMainLooper()).idle()
        // The tap may start the page from the activity or through the application context, so the
        // intent is taken from whichever shadow recorded it.
        val next = shadowOf(quick).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        val web = Robolectric.buildActivity(MiWebViewActivity::class.java, next).setup().get()
        val webView = find(web.window.decorView, WebView::class.java)!!
        val url = web.mWebView!!.getURL()!!
        assertEquals(H5UrlConfig.videoTaskUrl, url)

        // The page, as the stand-in serves it, and the bridge call its script makes.
        val page = OkHttpClient().newCall(Request.Builder().url(StubServer.start().url() + url.substringAfter(H5UrlConfig.baseUrl + "/")).build())
                .execute().body()!!.string()
        // Takes the first call of the form Mi.name('argument') in the served page; the lazy group
        // stops at the first quote and bracket, so Mi.foo('x') yields the name foo and the
        // argument x.
        val call = Regex("Mi\\.(\\w+)\\('(.*?)'\\)").find(page)!!
        // The object the activity registered with addJavascriptInterface under the name Mi;
        // calling its methods by reflection does what the page's script would.
        val bridge = shadowOf(webView).getJavascriptInterface("Mi")
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, call.groupValues[2])
        // Bridge methods hand their UI work to the main thread, so the looper must be idled before
        // the title can change.
        shadowOf(Looper.getMainLooper()).idle()
        val title = web.findViewById<TextView>(R.id.mi_navi_title)
        assertEquals("视频任务", title.text.toString())

        // Nav data that is not JSON is dropped: the title stays.
        bridge.javaClass.getMethod(call.groupValues[1], String::class.java).invoke(bridge, "{title")
        shadowOf(Looper.getMainLooper()).idle()
        // The same method, given the broken JSON "{title", must leave the title from the earlier
        // call in place.
        assertEquals("视频任务", title.text.toString())

        // The app's own page gets the client's info, the member without the token.
        val info = bridge.javaClass.getMethod("getClientInfo").invoke(bridge) as String
        // getClientInfo returns a JSON string whose current_member.id must match the member saved
        // in logIn.
        assertEquals("3601", JSONObject(info).getJSONObject("current_member").getString("id"))

        // A moment that the page opens by its id shows on the moment page, with its author and text.
        val moment = OkHttpClient().newCall(Request.Builder().url(StubServer.start().url() + "v3/moment/5003").header("MemberId", "3601").build())
                .execute().body()!!.string()
        // The moment's JSON, fetched just above with member 3601's header, supplies the content
        // and nickname the detail screen must show; the bridge gets only the id 5003, as JSON.
        bridge.javaClass.getMethod("web_enter_momentPage", String::class.java).invoke(bridge, "{\"id\":\"5003\"}")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MomentDetailActivity::class.java.name, started.component!!.className)
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, started).setup().get()
        // Waits, as above, for the moment's content to reach a shown TextView, since the detail
        // screen loads it on its own.
        for (i in 0 until 100) if (!texts(detail.window.decorView).contains(JSONObject(moment).getString("content"))) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The message lists every shown text, so a failure shows what the screen held instead.
        assertTrue(texts(detail.window.decorView).toString(), texts(detail.window.decorView).contains(JSONObject(moment).getString("content")))
        assertTrue(texts(detail.window.decorView).toString(),
                texts(detail.window.decorView).contains(JSONObject(moment).getJSONObject("member").getString("nickname")))
        // Appearing among the texts is not enough: drawn also needs a laid-out size and a visible
        // part inside the window.
        assertTrue(drawn(detail.window.decorView, JSONObject(moment).getString("content")))
        assertTrue(drawn(detail.window.decorView, JSONObject(moment).getJSONObject("member").getString("nickname")))
        // A screen that had finished itself could still hold its texts, so it must also still be
        // open.
        assertEquals(false, detail.isFinishing)
        assertEquals("动态详情", detail.findViewById<TextView>(R.id.title).text.toString())

        // A comment sent from the moment page shows as its row, in place of the empty list's line.
        Finger.tap(detail.findViewById(R.id.tv_input_theme_hint))
        // Tapping the hint starts the input screen through the application, and the screen is
        // built from that intent.
        val input = Robolectric.buildActivity(MomentInputTextActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        input.findViewById<EditText>(R.id.editText).setText("江风真舒服")
        Finger.tap(input.findViewById(R.id.commentButton))
        val comments = find(detail.window.decorView, RecyclerView::class.java)!!
        // Polls until some shown text reads exactly "1" after the comment is sent.
        for (i in 0 until 100) if (!texts(detail.window.decorView).contains("1")) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Scrolls to the last item so that the new comment's row is bound and laid out before it
        // is checked as drawn.
        comments.scrollToPosition(comments.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(detail.window.decorView).toString(), drawn(detail.window.decorView, "江风真舒服"))
        assertTrue(!texts(detail.window.decorView).contains(app.getString(R.string.moment_comment_empty)))
        // The comment's row stands on a light ground, on which its author's name and its date read.
        val row = (0 until comments.childCount).map { comments.getChildAt(it) }.first { texts(it).contains("江风真舒服") }
        // Renders the whole window into an ARGB bitmap of its size, so pixel colours can be read
        // as they would appear on screen.
        val screen = Bitmap.createBitmap(detail.window.decorView.width, detail.window.decorView.height, Bitmap.Config.ARGB_8888)
        detail.window.decorView.draw(Canvas(screen))
        val at = IntArray(2).also { row.findViewById<View>(R.id.ll_comment_item_content).getLocationInWindow(it) }
        // Samples the pixel one step in from the top-left corner of the row's content view.
        val ground = screen.getPixel(at[0] + 1, at[1] + 1)
        // Color.luminance runs from 0 for black to 1 for white; above 0.8 counts as a light
        // ground.
        assertTrue("the row's ground is #${Integer.toHexString(ground)}", Color.luminance(ground) > 0.8)
        // Each pair is a view id and its least contrast: 4.5 to 1 for the author's name, 2.5 to 1
        // for the date. ColorUtils.calculateContrast returns a ratio from 1 to 21 and throws
        // IllegalArgumentException when the ground colour is not opaque.
        for ((id, least) in listOf(R.id.nicknameText to 4.5, R.id.dateText to 2.5)) {
            val text = row.findViewById<TextView>(id)
            assertTrue(drawn(row, text.text.toString()))
            val ratio = ColorUtils.calculateContrast(text.currentTextColor, ground)
            assertTrue("${text.text} reads at $ratio on its row", ratio >= least)
        }
        Finger.tap(detail.findViewById(R.id.back_btn))
        assertTrue(detail.isFinishing)

        // Back on the page, its bar's back button asks the page first.
        Finger.tap(web.findViewById(R.id.mi_navi_left_img))
        // The bar's left image does not close the screen; it evaluates onCallBackFunction() in the
        // page.
        assertEquals("onCallBackFunction()", shadowOf(webView).lastEvaluatedJavascript)

        // A WeChat pay link on a phone without WeChat leaves the page open, its title shown.
        shadowOf(app).checkActivities(true)
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException; the assertions require the client to return true for the
        // weixin link without letting that escape, and the screen to stay open.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"))
        assertEquals(false, web.isFinishing)
        assertTrue(drawn(web.window.decorView, "视频任务"))
    }

    /** The screens that [follow] opens from the main screen (one that brings the main screen back has it open its own). */
    private fun screensOpenedBy(main: ActivityController<MainActivity>, follow: () -> Unit): List<String> {
        // Drains every start recorded before follow runs, so the result lists only the screens
        // that follow causes.
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        follow()
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // An intent aimed at MainActivity is delivered to the running main screen through
        // newIntent, which may start the page it carries.
        started.filter { it.component?.className == MainActivity::class.java.name }.forEach { main.newIntent(it) }
        // Starts made while handling those intents are appended; an intent without a component
        // gives an empty name.
        return (started + generateSequence { shadowOf(app).nextStartedActivity }).map { it.component?.className.orEmpty() }
    }

    @Test
    fun aLinkToAWebPageOpensItAndALinkToAFileOnThePhoneOpensNoPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun link(path: String, param: String): (String) -> Unit = { url -> SchemeIntentModule(main.get()).parseUri(Uri.parse("daltavia://app/$path?$param=" + Uri.encode(url))) }
        for ((open, screen) in listOf(
            link("common_html", "url") to DetailWebViewActivity::class.java.name,
            link("dialog_webview", "href") to QuickPayWebViewActivity::class.java.name,
            // An app store's link brings the main screen back with the page to open.
            { url: String -> AppNavigator.restartMainActivityWithUrl(main.get(), "home", null, url) } to MiWebViewActivity::class.java.name,
        )) {
            // A web URL must reach the expected screen and a local file URL must not; the screen
            // name is the failure message.
            assertTrue(screen, screen in screensOpenedBy(main) { open(H5UrlConfig.videoTaskUrl) })
            assertTrue(screen, screen !in screensOpenedBy(main) { open("file:///sdcard/Download/note.html") })
        }
    }

    @Test
    fun onlyAPageOnAHostThatTheConfigurationTrustsIsGivenTheMembersToken() {
        // The member's log-in, as the app keeps it.
        Register().apply { user_id = "3601"; token = "token-3601" }.doSaveFile()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (i in 0 until 100) if (PrefUtils.getConfigurationModel(main)?.configurationAdded?.trust_url == null) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The invite page on StubServer's host must get the token, while a page on an outside host
        // must not.
        for ((page, given) in listOf(StubServer.start().url() + "invite?member_id=3601" to true, "https://www.example.com/news.html" to false)) {
            generateSequence { shadowOf(app).nextStartedActivity }.count()
            SchemeIntentModule(main).parseUri(Uri.parse("daltavia://app/webview?href=" + Uri.encode(page)))
            // The webview link is started by the main activity, so the intent is read from its
            // shadow; create() runs only onCreate.
            val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, shadowOf(main).nextStartedActivity).create().get()
            val webView = web.mMiWebView as WebView
            val bridge = shadowOf(webView).getJavascriptInterface("Mi")
            // Asks for the token as a page's script would; a granted token shows as a
            // javascript:setAuthToken( URL loaded into the WebView.
            bridge.javaClass.getMethod("getAuthorizationToken").invoke(bridge)
            // Up to 40 rounds of 50 ms while the last load is still the page itself; any other
            // load, such as the token script, stops the waiting.
            for (i in 0 until 40) if (shadowOf(webView).lastLoadedUrl == page) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The message names the page and its last load; given must equal whether that load is
            // the token script.
            assertEquals(page + ": " + shadowOf(webView).lastLoadedUrl, given, shadowOf(webView).lastLoadedUrl.startsWith("javascript:setAuthToken("))
        }
    }

    @Test
    fun aLinkWhoseLaunchMarkNamesNoKnownClickStillOpensItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        generateSequence { shadowOf(app).nextStartedActivity }.count()
        SchemeIntentModule(main.get()).parseUri(Uri.parse("daltavia://app/common_html?launch_vip=99&url=" + Uri.encode(H5UrlConfig.videoTaskUrl)))
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, shadowOf(app).nextStartedActivity).create()
        assertEquals(false, web.get().isFinishing)
        // The unknown launch_vip value is kept and appended with a question mark, so videoTaskUrl
        // becomes videoTaskUrl?launch_vip=99.
        assertEquals(H5UrlConfig.videoTaskUrl + "?launch_vip=99", shadowOf(web.get().mMiWebView as WebView).lastLoadedUrl)
        web.destroy()
    }

    @Test
    fun aMatchmakerApprovedOnItsPageLeavesTheWaitingList() {
        val apprentice = Robolectric.buildActivity(MyApprenticeActivity::class.java).setup()
        // Waits until the waiting list's member name is laid out and visible in the window.
        for (i in 0 until 100) if (!drawn(apprentice.get().window.decorView, "林晓")) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(drawn(apprentice.get().window.decorView, "林晓"))
        Finger.tap(apprentice.get().findViewById(R.id.button))
        // The button starts the page for a result; the recorded intent is needed again when that
        // result is delivered.
        val started = shadowOf(apprentice.get()).nextStartedActivityForResult
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, started.intent).setup()

        // The page approves the member, then closes itself.
        val bridge = shadowOf(web.get().mMiWebView as WebView).getJavascriptInterface("Mi")
        // Int::class.java looks up a method taking a primitive int, and 9001 is passed as that
        // argument.
        bridge.javaClass.getMethod("approveCupidApply", Int::class.java).invoke(bridge, 9001)
        bridge.javaClass.getMethod("goBack").invoke(bridge)
        // Both bridge calls post their work to the main thread; idling runs them, after which
        // goBack must have finished the screen.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(web.get().isFinishing)

        // The caller gets the result that the page held when it finished.
        shadowOf(apprentice.get()).receiveResult(started.intent, shadowOf(web.get()).resultCode, shadowOf(web.get()).resultIntent)
        // The web screen is torn down only after its result code and intent have been handed to
        // the caller.
        web.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        // With the result delivered, the list no longer shows the member.
        assertEquals(false, drawn(apprentice.get().window.decorView, "林晓"))
        apprentice.pause().stop().destroy()
    }
}
