/*
 * Follows one long walk through the app in Robolectric against a stub server, building each next
 * screen from the intent the app itself started and checking it with checkScreen. Before the test
 * the stub server starts. After it, the test waits for OkHttp calls to drain, then clears every
 * MMKV store, the current member, the ApiManager instance and Koin, so no state reaches the next
 * test. checkScreen gathers shown, clickable, enabled views depth first, skips those that a
 * scrolling parent shows only in part, and joins every fault into one assertion, so each screen
 * reports all of its problems at once.
 */
package com.daltavia.ui.walk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.ApiManager
import com.daltavia.app.App
import com.daltavia.core.permission.ui.PermissionActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.testing.Finger
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.login.CaptchaActivity
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.NewLoginActivity
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.member_detail.MemberNewDetailActivity
import com.daltavia.ui.message.MessageUI
import com.daltavia.ui.message.TabConversationFragment
import com.tencent.mmkv.MMKV
import me.daltavia.R
import okhttp3.OkHttpClient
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import server.MemberArea
import server.Members
import server.StubServer
import java.time.Duration

/**
 * The walk from the start on a 360x740 dp phone: the app started from the launcher, a returning member logs in by
 * phone, and every way in from the first screen within a touch or two is followed by finger. On each screen reached,
 * every shown clickable control has a size, lies inside its window and is the one a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w360dp-h740dp")
class StartWalkTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Must be set before the application class and its network client are created, so it
            // is done at class level.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startServer() {
        StubServer.start()
    }

    @After
    fun stopApp() {
        // Reads ApiManager's private static client by reflection. It is null when no request ever
        // built one.
        val client = ReflectionHelpers.getStaticField<OkHttpClient?>(ApiManager::class.java, "okHttpClient")
        // Waits for running calls to end so that a late callback cannot touch state torn down
        // below.
        waitFor { client == null || client.dispatcher().runningCallsCount() == 0 }
        // Clears every open MMKV store through its static instance map, so stored consent and
        // login do not carry into another test.
        ReflectionHelpers.getStaticField<Map<String, MMKV>>(MMKV::class.java, "instances").values.forEach { it.clearAll() }
        ExtCurrentMember.resetCurrentMember()
        ApiManager.clearInstance()
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Allows up to 15 seconds. Unlike a plain idle, idleFor moves the looper clock 100 ms each
     * round, so delayed posts such as countdowns and postDelayed work also run.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The screen of [type] that the app asked to start, built from the app's own intent. */
    private fun <T : Activity> opened(type: Class<T>): T {
        var intent: Intent? = null
        waitFor {
            // Pulls started intents from the application's shadow until one names the wanted
            // class. Intents for other screens are consumed and dropped on the way, and a null
            // ends the sequence.
            intent = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
            intent != null
        }
        assertTrue("${type.simpleName} was not started", intent != null)
        // The screen is built from the app's own intent, so its extras are the ones the app sent.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun fromTheLauncherEveryControlWithinTwoTouchesIsSizedOnScreenAndReachedByATouch() {
        val phone = "13700137000"
        // A returning member, keyed by phone on the stub server.
        val me = Members.create(phone).apply { put("sex", 1) }
        // A message from member 2001 gives the conversation list an entry to find by name later.
        server.MessageArea.send("2001", me["id"].toString(), "你好") // 林晓's text waits in the conversation list
        // Gives the package info one signature, so code that reads the app's signatures finds a
        // non-empty array.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))

        // the launcher's start: the privacy consent, then the guide
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The consent dialog the splash screen shows on its first start.
        val consent = ShadowDialog.getLatestDialog()
        checkScreen("consent", consent.window!!.decorView)
        Finger.tap(consent.findViewById(R.id.tv_grant))
        val guide = opened(GuideActivity::class.java)
        checkScreen("guide", guide.window.decorView)

        // the phone log-in, its code, the main screen
        Finger.tap(guide.findViewById(R.id.layout_phoneLogin))
        val login = opened(NewLoginActivity::class.java)
        checkScreen("login", login.window.decorView)
        // The privacy box is ticked before the code request, which the login screen needs first.
        Finger.tap(login.findViewById(R.id.privacy_cb))
        login.findViewById<EditText>(R.id.daltavia_phone_number).setText(phone)
        Finger.tap(login.findViewById(R.id.daltavia_btn_captcha))
        val captcha = opened(CaptchaActivity::class.java)
        checkScreen("captcha", captcha.window.decorView)
        // Setting the code alone must move on to the main screen, since no button is tapped.
        captcha.findViewById<EditText>(R.id.phoneCodeInput).setText(MemberArea.lastCode(phone))
        val main = opened(MainActivity::class.java)

        // the location ask that the main screen opens, refused
        val ask = opened(PermissionActivity::class.java)
        checkScreen("location ask", ask.window.decorView)
        // Denies every permission of the last request, with one result per permission.
        val asked = shadowOf(ask).lastRequestedPermission
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Half a second of looper time lets the main screen show the asks that follow the refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // the asks that the main screen shows over itself, answered
        val asks = ShadowDialog.getShownDialogs().filter { it.isShowing }
        // Exactly two asks must be showing, checked in the order they were shown: storage first,
        // then teen mode.
        assertEquals(2, asks.size)
        checkScreen("storage ask", asks[0].window!!.decorView)
        Finger.tap(asks[0].findViewById(R.id.bt_negative))
        checkScreen("teen mode ask", asks[1].window!!.decorView)
        Finger.tap(asks[1].findViewById(R.id.close_btn))
        assertTrue(asks.none { it.isShowing })

        // the home tab and a member's card on it
        val bar = main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs)
        // The tags home, home_parent and 0 lead through nested fragments to the card list. The !!
        // fails the test if any link of that chain is missing.
        val home = main.supportFragmentManager.findFragmentByTag("home")!!
        val cards = home.childFragmentManager.findFragmentByTag("home_parent")!!.childFragmentManager.findFragmentByTag("0")!!
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // More than one card must be laid out before the screen is checked.
        waitFor { cards.childCount > 1 }
        checkScreen("home", main.window.decorView)
        // its filter, shut by its close button
        Finger.tap(main.findViewById(R.id.filterButton))
        val filter = (home.childFragmentManager.findFragmentByTag("location_choice") as DialogFragment).requireDialog()
        checkScreen("filter", filter.window!!.decorView)
        Finger.tap(filter.findViewById(R.id.iv_close))
        assertTrue(!filter.isShowing)
        // Opens the first card shown.
        Finger.tap(cards.getChildAt(0).findViewById(R.id.layout_item))
        val member = opened(MemberNewDetailActivity::class.java)
        // Waits for the member's details to load, shown by a non-empty nickname.
        waitFor { member.findViewById<TextView>(R.id.tv_nickname).text.isNotEmpty() }
        checkScreen("member", member.window.decorView)

        // the other tabs
        for (tab in listOf("live_love", "moment", "msg", "me")) {
            Finger.tap(bar.getTab(tab)!!)
            // Ten rounds of 100 ms give each tab a second of looper time to load before it is
            // checked.
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            checkScreen(tab, main.window.decorView)
            if (tab == "msg") {
                // a conversation of the list
                val list = (main.supportFragmentManager.findFragmentByTag("msg") as TabConversationFragment)
                    .childFragmentManager.findFragmentByTag("conversations")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                // The lambda searches anew on each call because the RecyclerView may rebind its
                // children between calls. It matches the row by its name text.
                val lin = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text.toString() == "林晓" } }
                waitFor { lin() != null }
                checkScreen("conversations", main.window.decorView)
                Finger.tap(lin()!!)
                val chat = opened(MessageUI::class.java)
                checkScreen("chat", chat.window.decorView)
            }
        }
    }

    // ---- the checks of one screen ----

    /** Every shown clickable control of [window]: sized, inside the window, and the one a touch at its centre reaches. */
    private fun checkScreen(screen: String, window: View) {
        // Runs pending layout and posts first, so sizes and positions are current.
        shadowOf(Looper.getMainLooper()).idle()
        val faults = mutableListOf<String>()
        controls(window).forEach { view ->
            val box = box(view)
            // A control with no width or height is a fault, and return@forEach moves on to the
            // next control.
            if (view.width < 1 || view.height < 1) { faults += "${name(view)} is ${view.width}x${view.height} px"; return@forEach }
            // a control that lies (in part) beyond the shown part of its list or page, along the way that it scrolls, is reached by scrolling
            val scroller = scroller(view)
            val shown = Rect()
            // A control is skipped when its scroller shows nothing, or when the control reaches
            // past the shown part along an axis the scroller moves in. For example, a card
            // spanning y 850..1000 in a vertical list shown over 200..900 is skipped.
            if (scroller != null && (!scroller.getGlobalVisibleRect(shown) ||
                    scroller.canScrollSideways() && (box.left < shown.left || box.right > shown.right) ||
                    scroller.canScrollUpAndDown() && (box.top < shown.top || box.bottom > shown.bottom))) return@forEach
            val x = box.centerX()
            val y = box.centerY()
            // The centre must lie inside the window, while the edges may overrun by one pixel. In
            // a 1080 px wide window, right 1081 passes and 1082 fails.
            if (x < 0 || y < 0 || x >= window.width || y >= window.height || box.right > window.width + 1 || box.bottom > window.height + 1) {
                faults += "${name(view)} at ${box.toShortString()} lies outside the ${window.width}x${window.height} window"; return@forEach
            }
            val visible = Rect()
            // A false result means the view is fully clipped. A visible rect that differs from its
            // box means a parent cuts part of it off.
            if (!view.getGlobalVisibleRect(visible) || visible != box) { faults += "${name(view)} at ${box.toShortString()} is cut to ${visible.toShortString()} by a parent"; return@forEach }
            val top = Finger.hit(window, x, y)
            // A hit on the control itself, on one of its children, or on one of its parents counts
            // as reaching it. A null hit is not a fault.
            if (top != null && !Finger.within(top, view) && !Finger.within(view, top)) faults += "${name(view)} at ${box.toShortString()} is covered by ${name(top)} at ${box(top).toShortString()}"
        }
        // Comparing against an empty string puts every fault of the screen into the failure
        // message.
        assertEquals("on the $screen screen", "", faults.joinToString("\n"))
    }

    /**
     * Skips hidden subtrees entirely. A clickable, enabled view is listed before its descendants,
     * which are still searched, so nested controls are each checked.
     */
    private fun controls(view: View): List<View> {
        if (!view.isShown) return emptyList()
        val inner = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { controls(group.getChildAt(it)) } }.orEmpty()
        return if (view.isClickable && view.isEnabled) listOf(view) + inner else inner
    }

    /**
     * The nearest scrolling ancestor of the listed kinds, or null if the view has none.
     */
    private fun scroller(view: View): View? = generateSequence(view.parent as? View) { it.parent as? View }
        .firstOrNull { it is ScrollView || it is NestedScrollView || it is HorizontalScrollView || it is RecyclerView || it is AbsListView || it is ViewPager }

    /**
     * A RecyclerView takes its direction from its layout manager. Without a layout manager it
     * counts as not scrolling.
     */
    private fun View.canScrollSideways() = this is HorizontalScrollView || this is ViewPager ||
        this is RecyclerView && layoutManager?.canScrollHorizontally() == true

    private fun View.canScrollUpAndDown() = this is ScrollView || this is NestedScrollView || this is AbsListView ||
        this is RecyclerView && layoutManager?.canScrollVertically() == true

    /**
     * The box in window coordinates, which the centre, bound and hit checks all use.
     */
    private fun box(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * The class name, plus #entry when the id resolves to a resource name. runCatching drops the
     * suffix for views with no id or an unnamed id.
     */
    private fun name(view: View) =
        view.javaClass.simpleName + (runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault(""))
}
