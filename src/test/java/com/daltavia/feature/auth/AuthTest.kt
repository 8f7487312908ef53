/*
 * Walks a logged-in member from the me tab's more page through the auth centre: the phone page's
 * layout and contrast, the toast for an empty form, and a name and ID sent to the stub server,
 * where the face check is left failing. Before each test the stub server starts, the privacy terms
 * are accepted and member 3501 is saved as current; after it the member is reset and Koin stopped.
 * Each activity is built by hand from the intent the previous screen started, and waitFor and idle
 * drain the main looper while background work finishes.
 */
package com.daltavia.feature.auth

import com.daltavia.testing.Finger
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.daltavia.app.App
import com.daltavia.feature.auth.ui.AuthEntryPointActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.login.PhoneAuthActivity
import androidx.core.graphics.ColorUtils
import com.daltavia.ui.me.AuthCenterActivity
import com.daltavia.ui.me.MeMoreFragment
import com.daltavia.ui.me.widget.FragMeLineItem
import com.daltavia.ui.container.activity.StandardContainerActivity
import app.container.ContainerLauncher
import android.content.Intent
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
import org.robolectric.shadows.ShadowToast
import privacy.PrivacyManager
import server.Members
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AuthTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set before any test runs, so code that reads java.vm.name sees the device VM's name
            // instead of the JVM's.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        StubServer.start()
        PrivacyManager.agreePrivacy()
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3501"
            member_id = "3501"
            token = "token-3501"
            action = "login"
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        // The Koin context is global and outlives each Robolectric application, so it is stopped
        // between tests.
        stopKoin()
    }

    /**
     * Polls the condition for up to 20 s, draining the main looper every 50 ms; on timeout it
     * returns without failing, so the next assertion reports the problem.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * About half a second of looper drains, for work that has no condition to wait on.
     */
    private fun idle() {
        repeat(10) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Joins the text of every TextView in the latest toast's view; null if no toast was shown or
     * the toast has no view.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString("") }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The rectangle the view covers, in window coordinates.
     */
    private fun drawnAt(view: View) = IntArray(2).also { view.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + view.width, it[1] + view.height) }

    private fun nameState(center: AuthCenterActivity) =
            center.findViewById<View>(R.id.item_name).findViewById<TextView>(R.id.tv_certify_state).text.toString()

    @Test
    fun nameAndIdGoToTheServerAndTheFailedFaceCheckShows() {
        // The stub server's record gets the number that the phone page must show.
        Members.getOrCreate("3501")["phone"] = "13800003501"
        // The me tab's "more" page holds the auth centre's row.
        val more = Robolectric.buildActivity(StandardContainerActivity::class.java, Intent(app, StandardContainerActivity::class.java)
                .putExtra(ContainerLauncher.KEY_FRAGMENT_CLASS, MeMoreFragment::class.java.name)).setup().get()
        val authItem = more.findViewById<FragMeLineItem>(R.id.auth_item)
        // The row's right-hand text fills once its data has loaded.
        waitFor { authItem.txtRight.text.isNotEmpty() }
        Finger.tap(authItem)
        val center = Robolectric.buildActivity(AuthCenterActivity::class.java, shadowOf(more).nextStartedActivity).setup().get()
        waitFor { nameState(center).isNotEmpty() }
        assertEquals("去认证", nameState(center))

        // 手机绑定 opens the phone page: the bound number beside 更换手机号, which reads on its ground
        Finger.tap(center.findViewById<View>(R.id.item_phone))
        val phonePage = Robolectric.buildActivity(PhoneAuthActivity::class.java, shadowOf(center).nextStartedActivity).setup().get()
        val (number, change) = listOf(R.id.validated_phone, R.id.btn_change).map { phonePage.findViewById<TextView>(it) }
        idle()
        val (n, c) = listOf(number, change).map { drawnAt(it) }
        assertEquals("13800003501" to "更换手机号", number.text.toString() to change.text.toString())
        // The number's box must be at least as wide as its first text line, end at or left of the
        // button and share some height with it, so the two sit side by side.
        assertTrue("$n $c", n.width() >= number.layout.getLineWidth(0) && n.right <= c.left && n.top < c.bottom && c.top < n.bottom)
        val window = change.rootView
        val drawn = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        // The pixel just inside the button's top-left corner, taken from a drawing of the whole
        // window, stands for its ground, and the text must reach 4.5:1 against it.
        assertTrue(ColorUtils.calculateContrast(change.currentTextColor, drawn.getPixel(c.left + 1, c.top + 1)) >= 4.5)

        Finger.tap(center.findViewById<View>(R.id.item_name))
        // The entry screen may be started from the centre or from the application context, so both
        // queues are checked.
        waitFor { shadowOf(app).peekNextStartedActivity() != null || shadowOf(center).peekNextStartedActivity() != null }
        val next = shadowOf(center).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        val auth = Robolectric.buildActivity(AuthEntryPointActivity::class.java, next).setup().get()
        Finger.tap(auth.findViewById<CheckBox>(R.id.cb_privacy))
        assertTrue(auth.findViewById<CheckBox>(R.id.cb_privacy).isChecked)
        Finger.tap(auth.findViewById<View>(R.id.commit_btn))
        idle()
        // With the box ticked but both fields empty, commit only shows this toast.
        assertEquals("请填写完整的资料", toast())

        auth.findViewById<TextView>(R.id.auth_input_name_etv).text = "张三"
        auth.findViewById<TextView>(R.id.auth_input_id_etv).text = "11010519491231002X"
        Finger.tap(auth.findViewById<View>(R.id.commit_btn))
        // Waits until the server has stored the failed check, spelled faild as the server writes
        // it, and the error toast shows.
        waitFor { Members.get("3501")!!["zhima_auth"] == "faild" && toast() == auth.getString(R.string.auth_api_error) }
        val member = Members.get("3501")!!
        assertEquals("张三", member["real_name"])
        assertEquals("faild", member["zhima_auth"])
        assertEquals(auth.getString(R.string.auth_api_error), toast())
    }
}
