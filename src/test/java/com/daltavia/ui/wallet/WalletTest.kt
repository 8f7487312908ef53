package com.daltavia.ui.wallet

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scheme.SchemeIntentModule
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.SettingActivity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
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
import org.robolectric.shadows.ShadowToast
import server.MoneyArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class WalletTest {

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

    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theWalletShowsTheBalanceAndBillsAndAWithdrawalNeedsAnAccount() {
        MoneyArea.income("3101", 8800, "礼物收益：玫瑰")
        MoneyArea.income("3101", 3545, "礼物收益：跑车")

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        SchemeIntentModule(settings).parseUri(Uri.parse("daltavia://app/my_wallet"))
        val wallet = Robolectric.buildActivity(MyWalletActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val usable = wallet.findViewById<TextView>(R.id.tvUsableMoney)
        waitFor { usable.text.contains("123.45") }
        assertEquals(wallet.getString(R.string.money_str, "123.45"), usable.text.toString())

        wallet.findViewById<TextView>(R.id.tvBillDetails).performClick()
        val bills = Robolectric.buildActivity(BillDetailActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val list = bills.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)

        wallet.findViewById<TextView>(R.id.tvWithdraw).performClick()
        waitFor { shadowOf(wallet).peekNextStartedActivity() != null }
        val withdraw = Robolectric.buildActivity(WithdrawActivity::class.java, shadowOf(wallet).nextStartedActivity).setup().get()
        val amount = withdraw.findViewById<TextView>(R.id.cash_amount)
        waitFor { amount.text.contains("元") }
        assertEquals("123.45 元", amount.text.toString())

        withdraw.findViewById<android.view.View>(R.id.layout_confirm).performClick()
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast())
    }
}
