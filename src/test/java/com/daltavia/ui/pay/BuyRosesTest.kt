/*
 * Drives the rose shop, the pay method and result screens, the noble tier screen and the
 * auto-renewal switch under Robolectric against StubServer, then checks both what the screens show
 * and what MoneyArea and Members recorded. Before each case, logIn starts StubServer and saves a
 * member, and a case can call logInAs to switch to a member of its own so that its orders are
 * counted apart. logOutAndStopApp undoes both after each case. Screens are chained by building
 * each next activity from the intent the previous one started, and waitFor pumps the main looper
 * until asynchronous replies have landed.
 */
package com.daltavia.ui.pay

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import androidx.core.graphics.ColorUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.net.Uri
import androidx.viewpager.widget.ViewPager
import api.ApiManager
import app.common2.ConfigLoader
import app.scheme.SchemeIntentModule
import app.util5.PrefUtils
import app.util5.AppNavigator
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.me.NobleVipActivity
import com.daltavia.ui.me.VipManagerCenterActivity
import com.daltavia.ui.me.SettingActivity
import com.daltavia.app.App
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.testing.Finger
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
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
import server.Members
import server.MoneyArea
import server.StubServer
import java.time.Duration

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

    /**
     * Member 3301 is the buyer for the first two cases; MoneyArea is read and written under that
     * id.
     */
    @Before
    fun logIn() {
        StubServer.start()
        logInAs("3301")
    }

    /**
     * Saves a member whose user id and member id are both id and whose token is "token-" plus id,
     * then clears the ApiManager instance so the next call gets one built after the save.
     */
    private fun logInAs(id: String) {
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = id
            member_id = id
            token = "token-$id"
            action = "login"
        })
        ApiManager.clearInstance()
    }

    /**
     * Koin is global to the JVM, so it is stopped after each case and the next case's application
     * can start it again.
     */
    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls what every 50 ms for at most 20 s, idling the main looper in between so posted
     * callbacks such as server replies run. On timeout it returns without failing, so the
     * assertion after each call is what reports a condition that never came true.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * WCAG contrast ratio: (lighter luminance + 0.05) / (darker + 0.05), so the order of a and b
     * doesn't matter. White against black gives 1.05 / 0.05 = 21, and a colour against itself
     * gives 1.
     */
    private fun contrast(a: Int, b: Int): Double {
        val (x, y) = listOf(a, b).map { Color.luminance(it) + 0.05 }
        return maxOf(x, y) / minOf(x, y)
    }

    @Test
    fun theShopListsTheServersProductsAndAnOrderStaysUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // The action string routes to the shop. nextStartedActivity takes that intent off the
        // list, so later peeks see only newer starts.
        AppNavigator.buyRoseFromAction(app, "click_buy_rose%mine")
        val shop = Robolectric.buildActivity(PayRoseProductActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val products = shop.findViewById<RecyclerView>(R.id.products_recycler_view)
        waitFor { (products.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, products.adapter!!.itemCount)
        // One more idle so the RecyclerView lays out its rows; without it
        // findViewHolderForAdapterPosition can return null and !! fails.
        shadowOf(Looper.getMainLooper()).idle()
        // Each product's buy button shows its price.
        val rows = (0 until 3).map { products.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("￥6", "￥30", "￥98"), rows.map { it.findViewById<TextView>(R.id.button).text.toString() })
        // each row's name and price are drawn whole, apart from each other
        for (row in rows) {
            val (name, price) = listOf(R.id.name_text, R.id.button).map { row.findViewById<TextView>(it) }
            // Each view's bounds in window coordinates: getLocationInWindow fills the top-left
            // corner, and the size comes from width and height.
            val (nameAt, priceAt) = listOf(name, price).map { v -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
            assertTrue("$nameAt $priceAt", name.isShown && price.isShown && !Rect.intersects(nameAt, priceAt))
            for (text in listOf(name, price)) {
                // Room is the text area inside the padding and any compound drawables. The text
                // must fit it on one line, so a price that wraps or is clipped fails.
                val room = text.width - text.totalPaddingLeft - text.totalPaddingRight
                assertTrue("${text.text} in $room px", text.lineCount == 1 && text.paint.measureText(text.text.toString()) <= room)
            }
        }
        val second = rows[1]
        assertEquals("300玫瑰", second.findViewById<TextView>(R.id.name_text).text.toString())

        Finger.tap(second.findViewById(R.id.button))
        val pay = Robolectric.buildActivity(PayMethodsActivity::class.java, shadowOf(shop).nextStartedActivity).setup().get()
        // Only the methods that the app pays with are offered (WeChat is not installed here).
        val methods = pay.findViewById<ViewGroup>(R.id.pay_methods_area)
        assertEquals(listOf("支付宝"), (0 until methods.childCount).map { methods.getChildAt(it).findViewById<TextView>(R.id.pay_method_name).text.toString() })
        Finger.tap(pay.findViewById<View>(R.id.pay_methods_buy))
        // The tap creates the order on the server; waitFor ends once MoneyArea holds one for 3301.
        waitFor { MoneyArea.orders("3301").isNotEmpty() }

        // single() also fails if the tap made more than one order. The order stays unpaid and the
        // rose count stays 0, since nothing in this case pays it.
        val order = MoneyArea.orders("3301").single()
        assertEquals("p_rose_300", (order["product"] as Map<*, *>)["id"])
        assertEquals("unpaid", order["pay_result"])
        assertEquals(0, MoneyArea.roses("3301"))
    }

    @Test
    fun aPaidOrdersResultPageHidesTheServiceButton() {
        val app = RuntimeEnvironment.getApplication()
        AppNavigator.buyRoseFromAction(app, "click_buy_rose%mine")
        val shop = Robolectric.buildActivity(PayRoseProductActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The order is made and marked paid directly in MoneyArea, without the pay screens, so
        // only the result page is under test.
        val order = MoneyArea.order("3301", "p_rose_300", "alipay")
        MoneyArea.markPaid(order)
        // as Alipay's success answer (9000) opens it
        PayResultActivity.showDetail(shop, order, null, null, "alipay")
        // The case waits until the next started activity is PayResultActivity. peek leaves the
        // intent in place for the build below.
        waitFor { shadowOf(shop).peekNextStartedActivity()?.component?.className == PayResultActivity::class.java.name }
        val result = Robolectric.buildActivity(PayResultActivity::class.java, shadowOf(shop).nextStartedActivity).setup().get()
        // The status may be set only after setup, so the case waits for the expected text before
        // checking that the refresh button is hidden for a paid order.
        waitFor { result.findViewById<TextView>(R.id.pay_result_status).text.toString() == "交易成功" }
        assertEquals("交易成功", result.findViewById<TextView>(R.id.pay_result_status).text.toString())
        assertFalse(result.findViewById<View>(R.id.pay_result_btn_refresh).isShown)
    }

    @Test
    fun theNobleLinkListsTheServersNobleProducts() {
        // A member of its own, so the single order checked at the end belongs to this case.
        logInAs("3302")
        val app = RuntimeEnvironment.getApplication()
        // Loads the configuration; the case waits until PrefUtils holds noble_vip_client before
        // opening the noble screen.
        ConfigLoader.getV3Configurations(app)
        waitFor { PrefUtils.getV3Configuration(app)?.noble_vip_client != null }
        // SettingActivity only serves as the activity the scheme module starts from. The
        // controller of the started NobleVipActivity is kept so the screen can be closed at the
        // end.
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        SchemeIntentModule(settings).parseUri(Uri.parse("daltavia://app/buy_noble"))
        val nobleScreen = Robolectric.buildActivity(NobleVipActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        val noble = nobleScreen.get()
        val pager = noble.findViewById<ViewPager>(R.id.viewpage_nobel)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        assertEquals(listOf("骑士", "伯爵"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })

        val tabs = noble.findViewById<UiKitTabLayout>(R.id.stl_cupid)
        // Pairs of tab index and the number of the four privileges that tier holds (tier 0 holds
        // 2, tier 1 holds 4). Held privileges are the enabled rows.
        for ((tab, held) in listOf(0 to 2, 1 to 4)) {
            Finger.tap(tabs.getTabAt(tab))
            assertEquals(tab, pager.currentItem)
            val privileges = noble.nobleVipFragmentList[tab].view!!.findViewById<RecyclerView>(R.id.scrollview_view)
            val rows = (0 until privileges.adapter!!.itemCount).map { privileges.findViewHolderForAdapterPosition(it)!!.itemView }
            assertEquals(listOf("贵族勋章", "进场特效", "防踢出", "隐身进房"), rows.map { it.findViewById<TextView>(R.id.tv_title).text.toString() })
            assertEquals(held, rows.count { it.isEnabled })
            // the tab names read on the strip's ground (the chosen one plainly)
            // the screen draws its frames while the pager scrolls to the page
            val screen = noble.window.decorView
            // An offscreen bitmap the size of the window is drawn into 20 times while the looper
            // advances 50 ms each time, so 20 × 50 ms = 1 s of frames runs before any colour is
            // read.
            val frame = Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); screen.draw(frame) }
            for (at in 0 until pager.adapter!!.count) {
                val name = tabs.getTabAt(at).findViewById<TextView>(com.daltavia.core.uikit.R.id.title)
                // The strip's background must be a plain ColorDrawable, or the cast fails.
                val ground = (tabs.background as ColorDrawable).color
                // The text is composited over the ground first, because a translucent text colour
                // reads differently (50% black on white shows as mid grey). 4.5 and 3.0 are the
                // WCAG AA thresholds for normal and large text.
                val ratio = contrast(ColorUtils.compositeColors(name.currentTextColor, ground), ground)
                assertTrue("$at: $ratio", ratio >= if (at == tab) 4.5 else 3.0)
            }
            // the last privilege, scrolled to as a user would, is drawn whole
            val last = rows.last()
            // immediate = true scrolls the parents without animation, so one idle is enough before
            // the visible rect is read.
            last.requestRectangleOnScreen(Rect(0, 0, last.width, last.height), true)
            shadowOf(Looper.getMainLooper()).idle()
            val seen = Rect()
            // getGlobalVisibleRect returns false when the row is wholly off screen, and a visible
            // height below the row's height means it is cut off.
            assertTrue("$seen", last.getGlobalVisibleRect(seen) && seen.height() == last.height)
        }

        // A member who holds no tier can open the chosen one, once the server says it is sold.
        val play = noble.findViewById<TextView>(R.id.iv_play)
        waitFor { play.isShown }
        assertEquals("立即开通", play.text.toString())
        assertEquals("铂金老铁权益", noble.findViewById<TextView>(R.id.tv_play_content).text.toString())
        // The loop left tab 1 chosen; the tap orders p_noble_2, which stays unpaid.
        Finger.tap(play)
        waitFor { MoneyArea.orders("3302").isNotEmpty() }
        val order = MoneyArea.orders("3302").single()
        assertEquals("p_noble_2", (order["product"] as Map<*, *>)["id"])
        assertEquals("unpaid", order["pay_result"])
        // closed, so that its info reply, which saves the member it asked for, can't come in a later case
        nobleScreen.pause().stop().destroy()
    }

    // A member whose VIP does not renew by itself taps the closed switch: it stays closed and points to the member centre;
    // once the VIP renews through Alipay, a tap on the open switch asks to confirm the cancellation.
    @Test
    fun theAutoRenewalSwitchOffersToCancelOnlyARenewalThatIsOn() {
        logInAs("3303")
        val app = RuntimeEnvironment.getApplication()
        // Opens the member centre with an expiry extra and taps its VIP row to start
        // AutoRenewalManagerActivity. It then waits until the method label meets shown, taps the
        // switch once and returns it.
        fun openTheSwitch(shown: (TextView) -> Boolean): SwitchButton {
            val centre = Robolectric.buildActivity(VipManagerCenterActivity::class.java,
                Intent(app, VipManagerCenterActivity::class.java).putExtra("pref_vip_expire_time", "2027-01-31")).setup().get()
            Finger.tap(centre.findViewById(R.id.rl_vip))
            val screen = Robolectric.buildActivity(AutoRenewalManagerActivity::class.java, shadowOf(centre).nextStartedActivity).setup().get()
            waitFor { shown(screen.findViewById(R.id.tvAutoRenewalMethod)) }
            return screen.findViewById<SwitchButton>(R.id.sb_auto_renewal_switch).also { Finger.tap(it) }
        }
        // With no renewal the method label is gone; the tap must leave the switch closed and show
        // a toast.
        val closed = openTheSwitch { it.visibility == View.GONE }
        assertFalse(closed.isOpened)
        assertEquals("请前往会员中心开通自动续费",
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast())

        // Turns renewal on through Alipay on the server, so the second opening reads the new
        // state.
        Members.getOrCreate("3303")["auto_renewal"] = 1
        Members.getOrCreate("3303")["auto_renewal_method"] = "ali"
        // Once the screen has read the method, the label names Alipay. The tap leaves the switch
        // open and shows the confirm dialog instead.
        val open = openTheSwitch { it.text.toString() == "支付宝" }
        assertTrue(open.isOpened)
        val confirm = ShadowDialog.getLatestDialog()
        assertTrue(confirm?.isShowing == true)
        // The dialog text carries the expiry date given in the member centre's extra.
        assertEquals("确定关闭自动续费吗？您的星缘会员将于2027-01-31到期，到期后无法继续享受会员特权。",
            confirm.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
