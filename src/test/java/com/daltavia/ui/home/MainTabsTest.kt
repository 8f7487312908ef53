package com.daltavia.ui.home

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltavia.app.App
import com.daltavia.base.service.DaltaviaService
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.doSaveFile
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.me.DaltaviaMeFragment2
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.message.TabConversationFragment
import com.daltavia.ui.moment.TabMomentFragment
import com.opensource.svgaplayer.SVGAImageView
import me.daltavia.R
import com.daltavia.testing.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class MainTabsTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun logIn() {
        server.StubServer.start()
        val register = Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        }
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), register)
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /** Lets the bar's icon refresh, loaded on the io thread, come back to the main looper. */
    private fun idleUntilIconsRefreshed() {
        repeat(25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a phone's screen
    fun everyTabOpensFromATapAndStaysUp() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs)
        idleUntilIconsRefreshed()

        val tabs = listOf(
            "live_love" to TabFindLoveFragment::class.java,
            "moment" to TabMomentFragment::class.java,
            "msg" to TabConversationFragment::class.java,
            "me" to DaltaviaMeFragment2::class.java,
            "home" to TabHomeFragment::class.java
        )
        for ((tag, type) in tabs) {
            Finger.tap(bar.getTab(tag)!!)
            idleUntilIconsRefreshed()
            val tab = main.supportFragmentManager.findFragmentByTag(tag)
            assertTrue(tag, type.isInstance(tab) && tab!!.isVisible)
            assertFalse(main.isFinishing)
            // the chosen tab's label is drawn in a colour, under its icon
            val label = bar.getTab(tag)!!.findViewById<TextView>(R.id.fixed_bottom_navigation_title)
            val icon = bar.getTab(tag)!!.findViewById<View>(R.id.fixed_bottom_navigation_icon)
            assertTrue("$tag label ${Integer.toHexString(label.currentTextColor)}",
                Color.alpha(label.currentTextColor) == 255 && label.width > 0 && label.text.isNotEmpty())
            assertTrue("$tag icon runs into its label", bottom(icon) <= top(label))
        }
        assertTrue(bar.getTab("home")!!.findViewById<View>(R.id.fixed_bottom_navigation_icon) is SVGAImageView)
    }

    // where the view is drawn in its window, its scale taken in
    private fun top(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]

    private fun bottom(view: View) = top(view) + (view.height * view.scaleY).toInt()

    @Test
    fun theStartAsksForStorageAndOnlyASecondBackPressLeaves() {
        // the stand-in keeps the push id that an earlier test of this class uploaded
        ReflectionHelpers.getStaticField<MutableMap<String, *>>(server.MemberArea::class.java, "PUSH_IDS").remove("1001")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntilIconsRefreshed()
        // the push id reaches the server by a network call
        repeat(300) { if (server.MemberArea.pushId("1001", "fcm") == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } }
        assertNotNull(server.MemberArea.pushId("1001", "fcm"))

        val intro = main.getString(R.string.permission_storage_intro)
        val ask = ShadowDialog.getShownDialogs().filterIsInstance<CustomTextHintDialog>()
            .single { it.isShowing && it.findViewById<TextView>(R.id.tv_title).text.toString() == intro }
        Finger.tap(ask.findViewById(R.id.bt_positive))
        val requested = shadowOf(main).lastRequestedPermission
        assertTrue(requested.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))

        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aPushedTextRaisesTheMessageTabsCount() {
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val count = { badge(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("msg")!!) }
        // the start's pull brings the member's 附近的人 conversation, one unread
        waitUpTo15s { count()?.text.toString() == "1" }
        assertEquals("1", count()?.text.toString())
        // the IM service logs in with the saved login; 王磊's text is pushed over it and the tab counts both
        Register().apply { user_id = "1001"; token = "token-1001" }.doSaveFile()
        val im = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == DaltaviaService::class.java.name }
        Robolectric.buildService(DaltaviaService::class.java, im).create().startCommand(0, 1)
        server.MessageArea.send("2002", "1001", "周末有空吗")
        waitUpTo15s { count()?.text.toString() == "2" }
        val shown = count()
        assertEquals("2", shown?.text.toString())
        assertTrue(shown!!.width > 0 && Rect().let { shown.getGlobalVisibleRect(it) && it.height() == shown.height })
        // the count's words read on the ground drawn under them: the window drawn, the oval's middle row read
        val ground = drawnGround(main.window.decorView, shown)
        val ratio = contrast(shown.currentTextColor, ground)
        assertTrue("the count ${Integer.toHexString(shown.currentTextColor)} on ${Integer.toHexString(ground)}: $ratio:1", ratio >= 4.5)
    }

    /** The colour drawn most along the middle row of [view] inside its oval's border, in the drawn [window]. */
    private fun drawnGround(window: View, view: View): Int {
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val inset = (view.height / 4).coerceAtLeast(3)
        val row = at[1] + view.height / 2
        return (at[0] + inset until at[0] + view.width - inset).map { bitmap.getPixel(it, row) }
            .groupingBy { it }.eachCount().maxByOrNull { it.value }!!.key
    }

    /** The contrast ratio of two opaque colours, as WCAG counts it. */
    private fun contrast(a: Int, b: Int): Double {
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c))
            .map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
            .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        val (hi, lo) = listOf(lum(a), lum(b)).sortedDescending()
        return (hi + 0.05) / (lo + 0.05)
    }

    private fun waitUpTo15s(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /** The unread count drawn on a tab: its shown number. */
    private fun badge(tab: View): TextView? = when (tab) {
        is TextView -> tab.takeIf { tab.isShown && tab.text.matches(Regex("\\d+\\+?")) }
        is ViewGroup -> (0 until tab.childCount).firstNotNullOfOrNull { badge(tab.getChildAt(it)) }
        else -> null
    }
}
