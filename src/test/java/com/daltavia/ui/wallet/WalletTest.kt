/*
 * Tests the wallet screens in Robolectric against a stub server, with member 3101 saved as logged
 * in before each test and cleared after it. Each test reaches the wallet through the app's scheme
 * link, handled by SchemeIntentModule from a settings screen, and then builds the next screens
 * from the intents they start. The first test credits two incomes, then checks the balance, text
 * contrast, the rose exchange dialog, the bill list and the withdrawal flow. That flow covers an
 * unbound account, binding an account, and a second withdraw screen refused once the balance is
 * spent. The other tests check a guest's sign entry under a server flag, and an upload dialog
 * after the screen is rebuilt.
 */
package com.daltavia.ui.wallet

import com.daltavia.testing.Finger
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scheme.SchemeIntentModule
import app.util5.GlobalConfigHolder
import com.daltavia.app.App
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.authentication.BundlingActivity
import com.daltavia.ui.base.view.CustomDialog
import com.daltavia.ui.me.SettingActivity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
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
import org.robolectric.shadows.ShadowToast
import server.Members
import server.MoneyArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WalletTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set before the application class builds any network client.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StubServer.start()
        // Every request then carries token-3101, and the server data below is keyed on member
        // 3101.
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3101"
            member_id = "3101"
            token = "token-3101"
            action = "login"
        })
    }

    @After
    fun logOutAndStopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 20 seconds, sleeping 50 ms between rounds and idling the main looper. On a
     * timeout it returns quietly, and the assertion that follows reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Color.luminance plus 0.05 for each colour, larger over smaller, so the argument order does
     * not matter. Two equal colours give 1.0.
     */
    private fun contrast(a: Int, b: Int): Double {
        val (x, y) = listOf(a, b).map { Color.luminance(it) + 0.05 }
        return maxOf(x, y) / minOf(x, y)
    }

    @Test
    fun theWalletShowsTheBalanceAndBillsAndAWithdrawalNeedsAnAccount() {
        // The amounts are in hundredths: 8800 + 3545 = 12345, which the wallet shows as 123.45.
        MoneyArea.income("3101", 8800, "礼物收益：玫瑰")
        MoneyArea.income("3101", 3545, "礼物收益：跑车")

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Parsing the scheme link makes the settings screen start the wallet, whose intent is read
        // next.
        SchemeIntentModule(settings).parseUri(Uri.parse("daltavia://app/my_wallet"))
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val usable = wallet.findViewById<TextView>(R.id.tvUsableMoney)
        waitFor { usable.text.contains("123.45") }
        assertEquals(wallet.getString(R.string.money_str, "123.45"), usable.text.toString())
        // 提现 and 兑换玫瑰 read on their ground
        for (id in listOf(R.id.tvWithdraw, R.id.tvExchangeRose)) {
            val button = wallet.findViewById<TextView>(id)
            // Draws only the button's background into a bitmap the button's size and samples pixel
            // (1,1), the ground behind the word.
            val ground = Bitmap.createBitmap(button.width, button.height, Bitmap.Config.ARGB_8888).also { button.background.draw(Canvas(it)) }.getPixel(1, 1)
            val ratio = contrast(button.currentTextColor, ground)
            assertTrue("${button.text}: $ratio", ratio >= 4.5)
        }
        // 账单详情 and the amounts' labels read on the pixel drawn behind them
        val screen = wallet.window.decorView.let { w -> Bitmap.createBitmap(w.width, w.height, Bitmap.Config.ARGB_8888).also { w.draw(Canvas(it)) } }
        for (word in listOf(R.id.tvBillDetails, R.id.tvUsable, R.id.tvWaitCheck).map { wallet.findViewById<TextView>(it) }) {
            val at = IntArray(2).also { word.getLocationInWindow(it) }
            // Samples the window pixel one in from the word's top-left corner as its ground. The
            // word must also be shown.
            val ratio = contrast(word.currentTextColor, screen.getPixel(at[0] + 1, at[1] + 1))
            assertTrue("${word.text}: $ratio", word.isShown && ratio >= 4.5)
        }
        // 兑换玫瑰 offers the balance's roses
        Finger.tap(wallet.findViewById<TextView>(R.id.tvExchangeRose))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val exchange = ShadowDialog.getLatestDialog()
        // 1234 roses matches 123.45 × 10 with the fraction dropped.
        assertEquals("确定将余额123.45元兑换为1234朵玫瑰吗？", exchange.findViewById<TextView>(R.id.tv_title).text.toString())
        Finger.tap(exchange.findViewById<View>(R.id.bt_negative))

        Finger.tap(wallet.findViewById<TextView>(R.id.tvBillDetails))
        val bills = Robolectric.buildActivity(BillDetailActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // One bill for each income credited above.
        assertEquals(2, list.adapter!!.itemCount)

        Finger.tap(wallet.findViewById<TextView>(R.id.tvWithdraw))
        waitFor { shadowOf(wallet).peekNextStartedActivity() != null }
        val withdrawScreen = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(wallet).nextStartedActivity).setup()
        val withdraw = withdrawScreen.get()
        val amount = withdraw.findViewById<TextView>(R.id.cash_amount)
        // The withdraw screen fills in its amount asynchronously, so the test waits for the unit
        // to appear.
        waitFor { amount.text.contains("元") }
        assertEquals("123.45 元", amount.text.toString())

        Finger.tap(withdraw.findViewById<View>(R.id.layout_confirm))
        // With no account bound, confirming gives this toast at once, with no wait.
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast())

        // The stub member gets a real name before the account is bound.
        Members.getOrCreate("3101")["real_name"] = "李娜"
        Finger.tap(withdraw.findViewById<View>(R.id.layout_alipay))
        waitFor { shadowOf(withdraw).peekNextStartedActivity() != null }
        val bundling = Robolectric.buildActivity(BundlingActivity::class.java, shadowOf(withdraw).nextStartedActivity).setup().get()
        bundling.findViewById<EditText>(R.id.v).setText("lina@example.com")
        Finger.tap(bundling.findViewById<View>(R.id.a))
        // Confirms in the dialog the binding screen shows, then waits for that screen to finish.
        Finger.tap((ShadowDialog.getLatestDialog() as CustomDialog).btnPositive)
        waitFor { bundling.isFinishing }
        // Pausing and resuming the withdraw screen makes it read the newly bound account.
        withdrawScreen.pause().resume()
        val account = withdraw.findViewById<TextView>(R.id.alipay_auth)
        waitFor { account.text.isNotEmpty() }
        assertEquals("lina@example.com", account.text.toString())

        Finger.tap(wallet.findViewById<TextView>(R.id.tvWithdraw))
        waitFor { shadowOf(wallet).peekNextStartedActivity() != null }
        // A second withdraw screen, opened while the first still shows the full balance.
        val stale = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        waitFor { stale.findViewById<TextView>(R.id.alipay_auth).text.isNotEmpty() }

        Finger.tap(withdraw.findViewById<View>(R.id.layout_confirm))
        val notice = { (ShadowDialog.getLatestDialog() as CustomDialog).textContent.text.toString() }
        // Waits until the dialog no longer shows the pre-submit prompt, then reads the result it
        // shows.
        waitFor { notice() != "请确认填写的信息，提交后不可更改" }
        assertEquals("已提交审核，工作日48小时内到账", notice())

        val toasts = ShadowToast.shownToastCount()
        // The stale screen still offers the spent balance, so the server refuses it. The toast
        // count is used because this toast shows its text in a custom view.
        Finger.tap(stale.findViewById<View>(R.id.layout_confirm))
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals("提现金额超过可提现余额", ShadowToast.getLatestToast().view?.findViewById<TextView>(R.id.tv_toast_text)?.text.toString())
    }

    @Test
    fun aGuestOutsideAUnionSeesTheSignEntryWhenTheRewardEntranceIsOn() {
        // Marks the stub member as a guest.
        Members.getOrCreate("3101")["guest"] = true
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Set after settings is built but before the wallet opens, so the wallet reads the reward
        // entrance flag and the unsigned page link. It is cleared at the end so later tests do not
        // see it.
        GlobalConfigHolder.v3Configuration = V3Configuration().apply {
            matchmaker_reward_entrance = 1
            unsign_matchmaker_h5 = "https://h5.example.com/unsigned"
        }
        SchemeIntentModule(settings).parseUri(Uri.parse("daltavia://app/my_wallet"))
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val sign = wallet.findViewById<View>(R.id.signed_matchmaker)
        waitFor { sign.isShown }
        Finger.tap(sign)
        // The sign entry opens a page whose url extra is the configured unsigned link.
        assertEquals("https://h5.example.com/unsigned", shadowOf(wallet).nextStartedActivity.getStringExtra("url"))
        GlobalConfigHolder.v3Configuration = null
    }

    // The ID card upload screen, as the server's request for the card opens it: the dialog that asks how to take a side,
    // open when the system rebuilds the screen (a configuration change), closes, as its side and listener come only from
    // the screen that opened it; a tap on the side opens it again.
    @Test
    fun theCardSidesDialogOpenWhenTheScreenIsRebuiltCloses() {
        val screen = Robolectric.buildActivity(UploadingCardActivity::class.java,
            Intent(app, UploadingCardActivity::class.java).putExtra("name_title", "李娜")).setup()
        // Re-reads the fragment list on each call, because recreate replaces the activity that
        // screen.get() returns.
        val dialogs = { screen.get().supportFragmentManager.fragments.filterIsInstance<UploadingCardDialog>() }
        Finger.tap(screen.get().findViewById<View>(R.id.rlIdCard))
        assertTrue(dialogs().single().dialog!!.isShowing)
        // Rebuilds the activity as a configuration change would, then idles so that any restored
        // fragments attach.
        screen.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // No dialog fragment may survive the rebuild.
        assertEquals(emptyList<UploadingCardDialog>(), dialogs())
        // A tap on the card side must open a single, showing dialog again.
        Finger.tap(screen.get().findViewById<View>(R.id.rlIdCard))
        assertTrue(dialogs().single().dialog!!.isShowing)
    }
}
