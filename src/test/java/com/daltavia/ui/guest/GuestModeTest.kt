/*
 * Runs the guest flow end to end in Robolectric against the stub server. The path goes from the
 * splash screen's consent dialog to the guide screen once the remote config turns guest mode on,
 * and then to the guest home, where the member list, the gender filter, the card and tab layout,
 * the login prompt and the moment tab are each checked against the server's data. StubServer is
 * started before each test. The static config holder and Koin's global context are cleared after
 * it. The helpers pump the main looper so that work posted by background threads runs before each
 * assertion.
 */
package com.daltavia.ui.guest

import android.content.pm.Signature
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.app.App
import com.daltavia.feature.home.guest.GuestTabHomeFragment
import com.daltavia.feature.moment.guest.GuestTabMomentFragment
import com.daltavia.ui.guest.view.HomeTabLayout
import com.daltavia.ui.login.GuideActivity
import com.daltavia.ui.login.SplashActivity
import app.util5.GlobalConfigHolder
import me.daltavia.R
import com.daltavia.testing.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import server.Members
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GuestModeTest {

    companion object {
        // Retrofit hands callbacks to the main thread only on a Dalvik VM, as the app always runs.
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    @Before
    fun startServer() {
        // The stub server is started before any activity is built, so the activities' first
        // requests have a server to reach.
        StubServer.start()
    }

    @After
    fun endProcess() {
        // The holder is static and outlives the test, so clearing it stops the next test's wait on
        // enable_guest_mode from passing at once on a leftover value.
        GlobalConfigHolder.v3ModuleConfig = null
        // The App is created again for each test and starts Koin, and starting Koin a second time
        // in one process would fail.
        stopKoin()
    }

    private fun waitFor(what: () -> Boolean) {
        // The wait gives up after 20 s without failing, so the assertion that follows reports the
        // timeout. Each round sleeps to let the server's replies arrive, then runs whatever they
        // posted to the main thread.
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Depth-first search in pre-order; it returns the first HomeTabLayout found, or null if the
     * tree has none.
     */
    private fun tabBar(view: View): HomeTabLayout? =
        view as? HomeTabLayout ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { tabBar(it) }

    /** The names on the rows that the list draws as it is scrolled through, top to bottom. */
    private fun drawnNames(list: RecyclerView, text: Int = R.id.status_text): List<String> {
        // A LinkedHashSet keeps first-seen order and drops rows read again in overlapping steps,
        // so two rows with the same nickname count once.
        val names = LinkedHashSet<String>()
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        do {
            // Recycled or not yet laid-out children are skipped, so only rows actually drawn are
            // read.
            names += list.children.filter { it.isShown && it.height > 0 }
                .map { it.findViewById<TextView>(text).text.toString() }
            // The check is taken before the scroll, so the page read after the list reaches its
            // end is the last one. Scrolling half a height each time makes pages overlap, so no
            // row slips between two reads.
            val more = list.canScrollVertically(1)
            list.scrollBy(0, list.height / 2)
            shadowOf(Looper.getMainLooper()).idle()
        } while (more)
        return names.toList()
    }

    /**
     * Window coordinates let views from different parents be compared and contained in one
     * another.
     */
    private fun box(view: View): Rect {
        val at = IntArray(2)
        view.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /**
     * Returns the first TextView's text in pre-order, or null for a null view or a tree with no
     * text.
     */
    private fun text(view: View?): String? =
        (view as? TextView)?.text?.toString() ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { text(it) }

    @Test
    fun aGuestSeesTheServersMembersAndIsSentBackToTheGuideToRegister() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash setup leaves a dialog showing. Granting it lets the app go on to fetch the
        // config that the wait below looks for.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_grant))
        waitFor { GlobalConfigHolder.v3ModuleConfig?.home_config?.enable_guest_mode == true }
        // The guide is built from the intent that the splash started, so it gets that intent's
        // extras.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val guestButton = guide.findViewById<Button>(R.id.go_guest_home_btn)
        assertEquals(View.VISIBLE, guestButton.visibility)

        // the server gives the first member's distance in decimal metres
        Members.get(Members.others(null).first()["id"] as String)!!["current_location"] = mapOf("district" to "朝阳区", "distance" to "850.5")
        Finger.tap(guestButton)
        val guestHome = Robolectric.buildActivity(GuestHomeActivity::class.java, shadowOf(guide).nextStartedActivity).setup().get()
        val tabs = tabBar(guestHome.window.decorView)!!
        assertEquals(5, tabs.tabCount)
        val list = guestHome.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(Members.others(null).size, list.adapter!!.itemCount)
        // With no gender chosen, the drawn order equals the server's order, so the list neither
        // reorders nor drops members.
        assertEquals(Members.others(null).map { it["nickname"] }, drawnNames(list))
        // that distance shows on its card in kilometres
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0.85km", list.getChildAt(0).findViewById<TextView>(R.id.online_text).text.toString())

        // the gender chosen in the guest home's prompt changes the list at once: 女生 shows the women
        val home = guestHome.supportFragmentManager.fragments.filterIsInstance<GuestTabHomeFragment>().single()
        // The prompt is a DialogFragment that the home fragment shows under the tag "gender" in
        // its own child fragment manager.
        val genderDialog = home.childFragmentManager.findFragmentByTag("gender") as DialogFragment
        Finger.tap(genderDialog.dialog!!.findViewById<View>(R.id.female_gender_view))
        val chosen = listOf("林晓", "陈静", "孙悦")
        // The list is refilled from the filter, so the wait is for the exact count of three rows.
        waitFor { list.adapter!!.itemCount == chosen.size }
        assertEquals(chosen, drawnNames(list))

        // a card draws the avatar's photo at the left, the name and the age chip beside it, the greet icon at the right
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        val card = list.getChildAt(0)
        // In this order the four views are the avatar, the name, the age chip and the greet icon,
        // as the destructuring below names them.
        val parts = listOf(R.id.vip_icon, R.id.status_text, R.id.height_info_view, R.id.level_icon).map { card.findViewById<View>(it) }
        // Each part must be shown, at least 24 px wide, non-empty and wholly inside its card's
        // box.
        parts.forEach { assertTrue(it.isShown && it.width >= 24 && it.height > 0 && box(card).contains(box(it))) }
        val (avatar, name, chip, greet) = parts.map { box(it) }
        assertTrue(avatar.right <= name.left && avatar.right <= chip.left && name.bottom <= chip.top)
        assertTrue(name.right <= greet.left && chip.right <= greet.left && greet.left > box(card).centerX())
        // Every pair of parts is checked once for overlap.
        parts.forEachIndexed { i, a -> parts.drop(i + 1).forEach { b -> assertFalse(Rect.intersects(box(a), box(b))) } }
        val photo = (parts[0] as ImageView).drawable
        // A drawable with a positive intrinsic size shows that a photo was set, not an empty
        // placeholder.
        assertTrue(photo != null && photo.intrinsicWidth > 0 && photo.intrinsicHeight > 0)
        // the first tab's name reads on one line, whole
        val tabName = tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.name_tv)
        val shown = Rect()
        assertEquals(1, tabName.lineCount)
        // The full text's measured width must fit the width left after padding, so nothing is cut
        // or ellipsized.
        assertTrue(tabName.paint.measureText(tabName.text.toString()) <= tabName.width - tabName.totalPaddingLeft - tabName.totalPaddingRight)
        // The visible rect must be as wide as the view, so no parent clips the label.
        assertTrue(tabName.getGlobalVisibleRect(shown) && shown.width() == tabName.width)
        // a tapped card asks the guest to log in, then opens the guide
        Finger.tap(card)
        assertEquals("注册/登录后可查看更多内容", text(ShadowToast.getLatestToast()?.view))
        // Advancing the clock one second runs delayed tasks, including the start of the guide
        // after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        // the moment tab lists the server's moments, newest first
        Finger.tap((tabs.getChildAt(0) as ViewGroup).getChildAt(2))
        val moments = guestHome.supportFragmentManager.fragments.filterIsInstance<GuestTabMomentFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waiting for laid-out children as well as items lets drawnNames read rows at once.
        waitFor { (moments.adapter?.itemCount ?: 0) > 0 && moments.childCount > 0 }
        val texts = drawnNames(moments, R.id.text_content)
        assertEquals(listOf("西湖边的晚霞", "珠江夜游，风很舒服", "今天学会了做红烧肉，味道还不错", "周末去爬了香山，红叶正好"), texts)
        Finger.tap(guestHome.findViewById<Button>(R.id.register_btn))
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
