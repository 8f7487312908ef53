/*
 * Blocks a member on StubServer, opens the blacklist, and goes from that member's row through its
 * dialog to the report screen. It checks that an empty submit is refused with a toast and that a
 * filled one reaches SettingsArea with both reason ids and the joined text. logIn saves member
 * 3701 before each case, and stopApp clears the member and stops Koin. waitFor, row and tap pump
 * the main looper so replies and layouts run before the next check.
 */
package com.daltavia.ui.report_center

import android.graphics.Rect
import com.daltavia.testing.Finger
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.BlackListActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.SettingsArea
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ReportTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once for the class, before the application or any case reads the VM name.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A getter, so each use reads the application of the running case.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3701"
            member_id = "3701"
            token = "token-3701"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls every 50 ms for up to 20 s, idling the main looper in between. On timeout it just
     * returns, and the next assertion fails.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The app's toasts show their text in a view of their own. */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { text(it) }

    /**
     * Returns the text of the first TextView in a depth-first walk: for a layout holding an icon
     * and then a label, the label's text.
     */
    private fun text(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Scrolls first so the holder at position exists; findViewHolderForAdapterPosition returns
     * null for rows not laid out, and !! turns that into a failure.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Scrolls the view into sight, as a user would, and taps it. */
    private fun tap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        Finger.tap(view)
    }

    @Test
    fun aReportWithAReasonReachesTheServer() {
        // execute() runs the block call synchronously, so 2003 is on the blacklist before the
        // screen loads it.
        ApiManager.getInstance().blockMember("2003", "block").execute()
        val blacklist = Robolectric.buildActivity(BlackListActivity::class.java).setup().get()
        val members = blacklist.findViewById<RecyclerView>(R.id.recycler)
        waitFor { (members.adapter?.itemCount ?: 0) > 0 }
        Finger.tap(members.row(0).findViewById<View>(R.id.layout))
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.report))
        // The report screen is started on the application, not on blacklist, so the case peeks
        // there.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        val report = Robolectric.buildActivity(ReportCenterActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val reasons = report.findViewById<RecyclerView>(R.id.rv_report_first)
        waitFor { (reasons.adapter?.itemCount ?: 0) > 0 }
        assertEquals(3, reasons.adapter!!.itemCount)
        // Submitting with no reason picked only shows the toast.
        tap(report.findViewById<View>(R.id.tv_submit))
        assertEquals("举报原因不可为空！", toast())

        val second = reasons.row(1)
        assertEquals("诈骗", second.findViewById<TextView>(R.id.tv_option).text.toString())
        tap(second.findViewById<View>(R.id.rv_layout))
        tap(report.findViewById<RecyclerView>(R.id.rv_report_second).row(0).findViewById<View>(R.id.rv_layout))
        report.findViewById<EditText>(R.id.et_reason).setText("向我索要转账")
        tap(report.findViewById<View>(R.id.sb_set_dialog))
        tap(report.findViewById<View>(R.id.tv_submit))
        waitFor { SettingsArea.reports().isNotEmpty() }

        val sent = SettingsArea.reports().single()
        assertEquals("2003", sent["target"])
        // These are the ids of the second first-level reason and of the first reason under it.
        // content joins the option's name and the typed text with ->.
        assertEquals("2", sent["report_reason_cid1"])
        assertEquals("21", sent["report_reason_cid2"])
        assertEquals("诈骗->向我索要转账", sent["content"])
    }
}
