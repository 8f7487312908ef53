/*
 * Drives the teen mode screens in Robolectric against a stub server, with member 3501 saved as
 * logged in before each test and cleared, along with Koin, after it. Each step builds the next
 * activity from the intent the previous screen started, taps views through Finger, and pumps the
 * main looper with waitFor until a started screen or a toast appears. After each step the test
 * asks the server for the mode through ApiManager, so every on-screen result is checked against
 * the server's state. The tests cover three paths: turning the mode on and off with a password,
 * closing it with a phone code, and the main screen's cover.
 */
package com.daltavia.ui.teen_mode

import android.graphics.Rect
import com.daltavia.testing.Finger
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import api.ApiManager
import com.daltavia.app.App
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.SettingActivity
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
import org.robolectric.shadows.ShadowToast
import server.MemberArea
import server.Members
import server.StubServer
import com.daltavia.ui.home.MainActivity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TeenModeTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun runAsOnDalvik() {
            // Set once for the class, before the app or any network client is built, so that code
            // checking the VM name sees Dalvik.
            System.setProperty("java.vm.name", "Dalvik")
        }
    }

    /**
     * A getter, not a stored value, so each test reads the application Robolectric built for that
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        // The server must be up before the member is saved. Every request then carries token-3501,
        // and the tests key their server data on member 3501.
        StubServer.start()
        ExtCurrentMember.save(app, Register().apply {
            user_id = "3501"
            member_id = "3501"
            token = "token-3501"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        // Koin is stopped so that the next test's application can start it again from scratch.
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    /**
     * Polls for up to 20 seconds. Each round sleeps 50 ms so that background calls can finish,
     * then runs whatever they posted to the main looper. On a timeout it returns quietly, and the
     * caller's assertion reports the failure.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Types the four digits into a password step and taps its button; answers the screen that it starts, if any. */
    private fun enter(intent: Intent, password: String): Intent? {
        // A fresh activity is built on each call, so the same intent can be entered twice, first
        // with a wrong password and then with the right one.
        val step = Robolectric.buildActivity(WelvoMexSettingPasswordActivity::class.java, intent).setup().get()
        step.findViewById<EditText>(R.id.phoneCodeInput).setText(password)
        Finger.tap(step.findViewById<View>(R.id.btn_set_password_next))
        // A middle step starts the next screen, while a final or refused step shows only a toast,
        // so either one ends the wait.
        waitFor { shadowOf(step).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0 }
        // Taking the next started activity consumes it. The result is null when the step only
        // showed a toast.
        return shadowOf(step).nextStartedActivity
    }

    /** The app's toasts show their text in a view of their own. */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { text(it) }

    /**
     * Searches depth first and returns the first TextView's text it finds. For example, a layout
     * holding an ImageView and then a TextView gives the TextView's text. A tree with no TextView
     * gives null.
     */
    private fun text(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it)) }
        else -> null
    }

    /**
     * A blocking call made on the test thread. The !! fails the test if the server sends no body.
     */
    private fun youthOpen() = ApiManager.getInstance().getYouthModeInfo().execute().body()!!.is_youth_open

    @Test
    fun aPasswordTurnsTeenModeOnAndOnlyTheSameOneTurnsItOff() {
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val row = settings.findViewById<View>(R.id.teen_mode_setting)
        // Asks the scrolling parent to bring the row into view before the tap.
        row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
        Finger.tap(row)
        val detail = Robolectric.buildActivity(WelvoMexDetailActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        Finger.tap(detail.findViewById<View>(R.id.btn_open_teen_mode))

        // The first entry of 1234 starts the confirm step. Entering the same digits there turns
        // the mode on and starts the detail screen in its open state.
        val confirm = enter(shadowOf(detail).nextStartedActivity, "1234")!!
        val opened = enter(confirm, "1234")!!
        assertEquals("青少年模式已开启", toast())
        assertTrue(youthOpen())

        // The detail screen built from that intent must show its open-state title.
        val openDetail = Robolectric.buildActivity(WelvoMexDetailActivity::class.java, opened).setup().get()
        assertEquals(openDetail.getText(R.string.teen_mode_open_title), openDetail.findViewById<TextView>(R.id.teen_mode_title).text)
        Finger.tap(openDetail.findViewById<View>(R.id.btn_close_teen_mode))
        val close = shadowOf(openDetail).nextStartedActivity

        // The toast count is cleared so that toast() reads only the toast from this step.
        ShadowToast.reset()
        // A wrong password shows a toast and starts nothing. The return value is ignored, and the
        // server must still report the mode as open.
        enter(close, "9999")
        assertEquals("密码错误", toast())
        assertTrue(youthOpen())

        ShadowToast.reset()
        // The same close intent is reused, this time with the password that opened the mode.
        enter(close, "1234")
        assertEquals("青少年模式已关闭", toast())
        assertFalse(youthOpen())
    }

    @Test
    fun forgetPasswordSendsACodeToTheBoundPhoneAndItsCodeTurnsTeenModeOff() {
        val phone = "13800003501"
        // Binds a phone to the stub member and opens teen mode directly through the API, so the
        // test starts in the open state without walking the opening screens.
        Members.getOrCreate("3501")["phone"] = phone
        ApiManager.getInstance().processYouthMode(mapOf("mode_type" to "open", "password" to "1234")).execute()
        // Teen mode's settings (as the main screen's teen mode page opens them): 青少年模式, then 关闭青少年模式
        val settings = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)
                .putExtra(SettingActivity.INTENT_KEY_SETTINGS_MODEL, SettingActivity.TEEN_MODE_MODEL)).setup().get()
        // SettingActivity's teen mode model shows the teen mode item that this tap opens.
        Finger.tap(settings.findViewById<View>(R.id.item_settings_teen_mode))
        val detail = Robolectric.buildActivity(WelvoMexDetailActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        Finger.tap(detail.findViewById<View>(R.id.btn_close_teen_mode))
        val close = Robolectric.buildActivity(WelvoMexSettingPasswordActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        Finger.tap(close.findViewById<View>(R.id.tv_teen_mode_forget_password))
        // The forget-password screen is started asynchronously, so the test waits for its intent.
        waitFor { shadowOf(close).peekNextStartedActivity() != null }
        val forget = Robolectric.buildActivity(WelvoMexForgetPasswordActivity::class.java, shadowOf(close).nextStartedActivity).setup().get()
        val send = forget.findViewById<TextView>(R.id.btn_get_captcha)
        // Waits until the send button is disabled (the code was sent and the countdown runs) or
        // shows the retry word. The failure message carries the button text and the latest toast
        // to show which case happened.
        waitFor { !send.isEnabled || send.text.toString() == "重新获取" }
        assertFalse("${send.text} ${toast()}", send.isEnabled)
        // The counting button as drawn (its word counting, e.g. 60秒后重新获取): its word (composed over its ground) on the
        // ground's pixel beside the word
        waitFor { send.text.contains("秒后重新获取") }
        // Checks the countdown form of the text, with the button still disabled.
        assertTrue(send.text.toString(), !send.isEnabled && send.text.contains("秒后重新获取"))
        // Relative luminance: each channel is scaled to 0..1, linearised with the 0.03928
        // threshold, then weighted 0.2126, 0.7152 and 0.0722. White gives 1.0 and black gives 0.
        fun lum(c: Int) = listOf(Color.red(c), Color.green(c), Color.blue(c))
            .map { it / 255.0 }.map { if (it <= 0.03928) it / 12.92 else Math.pow((it + 0.055) / 1.055, 2.4) }
            .let { 0.2126 * it[0] + 0.7152 * it[1] + 0.0722 * it[2] }
        // Blends the word's colour over the ground by its alpha, using integer division. For
        // example, white at alpha 128 over black gives 255*128/255 = 128 in each channel.
        fun over(word: Int, ground: Int) = Color.alpha(word).let { a ->
            Color.rgb((Color.red(word) * a + Color.red(ground) * (255 - a)) / 255,
                (Color.green(word) * a + Color.green(ground) * (255 - a)) / 255, (Color.blue(word) * a + Color.blue(ground) * (255 - a)) / 255)
        }
        // The lighter luminance plus 0.05 over the darker plus 0.05. White on black gives
        // 1.05/0.05 = 21.
        fun contrast(word: Int, ground: Int) = listOf(lum(over(word, ground)), lum(ground)).sortedDescending().let { (it[0] + 0.05) / (it[1] + 0.05) }
        val window = forget.window.decorView
        // Draws the whole window into a bitmap, so that the sampled pixel is what the screen
        // actually shows.
        val shot = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        val at = IntArray(2).also { send.getLocationInWindow(it) }
        // Half the button's height in from its left edge, at its middle: inside the ground, away from the centred word
        val x = at[0] + send.height / 2
        val y = at[1] + send.height / 2
        val counting = shot.getPixel(x, y)
        // The word is composed over the sampled ground, so a translucent text colour is judged as
        // drawn.
        val countingReads = contrast(send.currentTextColor, counting)
        assertTrue("${send.text}: #%08X on #%08X, %.2f:1".format(send.currentTextColor, counting, countingReads), countingReads >= 4.5)
        // The same button once it can be tapped again: the word and the ground its own state lists give when enabled,
        // the ground drawn over the page beside the button
        val enabled = intArrayOf(android.R.attr.state_enabled)
        val ready = Bitmap.createBitmap(send.width, send.height, Bitmap.Config.ARGB_8888).also { bitmap ->
            bitmap.eraseColor(shot.getPixel(at[0] - 1, y))
            // newDrawable plus mutate gives a separate drawable, so forcing it into the enabled
            // state leaves the live, disabled button unchanged.
            send.background.constantState!!.newDrawable(send.resources, forget.theme).mutate().apply {
                state = enabled
                setBounds(0, 0, send.width, send.height)
                draw(Canvas(bitmap))
            }
        }.getPixel(send.height / 2, send.height / 2)
        // The text colour the state list gives for the enabled state, falling back to the current
        // colour if none matches.
        val readyWord = send.textColors.getColorForState(enabled, send.currentTextColor)
        val readyReads = contrast(readyWord, ready)
        assertTrue("enabled: #%08X on #%08X, %.2f:1".format(readyWord, ready, readyReads), readyReads >= 4.5)
        // The enabled ground must differ from the countdown ground, so the two states look
        // different.
        assertTrue("enabled and counting grounds: #%08X, #%08X".format(ready, counting), ready != counting)
        // The code the stub server recorded for the phone. The !! fails the test if no code was
        // sent.
        val code = MemberArea.lastCode(phone)!!
        val input = forget.findViewById<EditText>(R.id.phoneCodeInput)

        ShadowToast.reset()
        // A wrong code one above the real one, wrapped to four digits. For example, 0412 gives
        // 0413 and 9999 gives 0000. No button is tapped, because the test expects the check to run
        // once the text is set.
        input.setText("%04d".format((code.toInt() + 1) % 10000))
        waitFor { toast() != null }
        assertEquals("验证码错误", toast())
        assertTrue(youthOpen())

        ShadowToast.reset()
        input.setText(code)
        waitFor { toast() != null }
        // The right code must close the mode at the server, not just show the toast.
        assertEquals("关闭成功", toast())
        assertFalse(youthOpen())
    }

    @Test
    fun theCoversCloseLinkTakesAFingerAndTheRightPasswordTakesTheCoverAway() {
        // The mode is opened through the API before the main screen is built, so the screen finds
        // it open when it starts.
        ApiManager.getInstance().processYouthMode(mapOf("mode_type" to "open", "password" to "1234")).execute()
        assertTrue(youthOpen())
        // The controller is kept so the main screen can later be paused and stopped under the
        // password page, then brought back.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // the main screen asks the server whether teen mode is on, and covers itself while it is
        waitFor { main.findViewById<View>(R.id.cl_home_teen_mode)?.isShown == true }
        val cover = main.findViewById<View>(R.id.cl_home_teen_mode)
        assertTrue("the teen-mode cover is not shown", cover?.isShown == true)

        // its two ways out, 关闭青少年模式 and 青少年模式设置, are big enough for a finger and drawn inside the window
        val window = main.window.decorView
        // 48 dp in pixels: 48 at density 1, 96 at density 2.
        val fingertip = 48 * main.resources.displayMetrics.density
        for (id in listOf(R.id.tv_home_teen_mode_close, R.id.tv_home_teen_mode_setting)) {
            val link = main.findViewById<TextView>(id)
            assertTrue("${link.text} is ${link.width}x${link.height} px, under 48dp", link.width >= fingertip && link.height >= fingertip)
            val at = IntArray(2).also { link.getLocationInWindow(it) }
            // Both corners of the link must fall within the window's bounds.
            assertTrue("${link.text} is not shown inside the window", link.isShown && at[0] >= 0 && at[1] >= 0
                    && at[0] + link.width <= window.width && at[1] + link.height <= window.height)
        }

        // 关闭青少年模式 by finger opens the password page that closes teen mode
        while (shadowOf(main).nextStartedActivity != null) { /* what the start opened before the cover's link */ }
        // The links were checked after the drain above, so only the intent from this tap remains
        // to read.
        Finger.tap(main.findViewById<View>(R.id.tv_home_teen_mode_close))
        val passwordPage = shadowOf(main).nextStartedActivity
        assertEquals(WelvoMexSettingPasswordActivity::class.java.name, passwordPage?.component?.className)
        // Stops the main screen as if the password page covered it, so that restart and resume
        // later replay the return.
        controller.pause().stop()

        // the right password closes teen mode at the server
        ShadowToast.reset()
        // The password page was reached from the cover, but enter builds it exactly as the
        // settings path does.
        enter(passwordPage!!, "1234")
        assertEquals("青少年模式已关闭", toast())
        assertFalse(youthOpen())

        // back on the main screen, the cover is gone
        controller.restart().resume()
        // Waits for the cover to hide after the resume.
        waitFor { !cover!!.isShown }
        assertTrue("the main screen is not shown", main.findViewById<View>(R.id.bottom_tabs).isShown)
        assertFalse("the teen-mode cover is still shown", cover!!.isShown)
    }
}
