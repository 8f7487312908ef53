/*
 * Walks phone log-in against StubServer, starting from the guide screen. `askCodeFromGuide`
 * reaches the code screen. A right code then leads a new member through base info, avatar and
 * matchmaker reception to main, and takes a member the server already knows straight to main. Each
 * step builds the next activity from the intent the previous one started, captured by
 * `nextStarted`, while `waitFor` drives the main looper as replies arrive. Colour checks draw the
 * window into a bitmap and compare text against the pixel behind it. `stopApp` waits out running
 * requests and empties MMKV, the current member, ApiManager and Koin.
 */
package com.daltavia.ui.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import app.configure.UIConfigureManager
import cache.CacheStore
import com.daltavia.app.App
import com.daltavia.core.permission.ui.PermissionActivity
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.matchmaker.MatchMakerReceptionActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.model.ext.ExtCurrentMember
import me.daltavia.R
import com.daltavia.testing.Finger
import com.tencent.mmkv.MMKV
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import privacy.PrivacyManager
import server.MemberArea
import server.Members
import server.StubServer
import okhttp3.OkHttpClient
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class LoginTest {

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
        StubServer.start()
    }

    @After
    fun stopApp() {
        // the requests still running read the member's id into ApiManager's headers: let them end first
        val client = ReflectionHelpers.getStaticField<OkHttpClient?>(ApiManager::class.java, "okHttpClient")
        // The client is read once; if ApiManager never built one there is nothing to wait for.
        // `waitFor` gives up after 20 s without failing.
        waitFor { client == null || client.dispatcher().runningCallsCount() == 0 }
        // the next test starts as a fresh install, with nothing in the app's stores
        ReflectionHelpers.getStaticField<Map<String, MMKV>>(MMKV::class.java, "instances").values.forEach { it.clearAll() }
        ExtCurrentMember.resetCurrentMember()
        // The current member is reset only after no request can still read it; ApiManager's
        // instance is cleared next and Koin is stopped last.
        ApiManager.clearInstance()
        stopKoin()
    }

    /**
     * Polls `what()` until it holds or 20 s of real time pass, sleeping 50 ms and then running all
     * tasks due on the main looper between checks. A timeout returns quietly, so the assertion
     * after the call is what fails.
     */
    private fun waitFor(what: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun nextStarted(from: Activity): Intent {
        // Peeks first so the intent stays queued until it exists, then pops it so the next call
        // sees the following one.
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    private fun toastText(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_text)?.text?.toString()

    /** From the guide's phone log-in to the code screen, the server having sent a code to [phone]. */
    private fun askCodeFromGuide(phone: String): CaptchaActivity {
        // Agreed before the guide is built; the first test later waits for a page text the app
        // fetches once this is done.
        PrivacyManager.agreePrivacy()
        val app = RuntimeEnvironment.getApplication()
        // Gives the package a signing signature in Robolectric's package info, so code that reads
        // the app's signatures finds one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        Finger.tap(guide.findViewById<View>(R.id.layout_phoneLogin))
        val login = Robolectric.buildActivity(NewLoginActivity::class.java, nextStarted(guide)).setup().get()
        // the count of members matched, in its span's colour, readable on the page's ground behind it
        val desc = login.findViewById<TextView>(R.id.text_desc)
        val start = desc.text.indexOf("2868")
        // `last()` takes the final ForegroundColorSpan over the four characters from start, and
        // that colour is checked against the pixel drawn at the first of them.
        val count = (desc.text as Spanned).getSpans(start, start + 4, ForegroundColorSpan::class.java).last().foregroundColor
        assertReadable(count, drawnBehind(desc, start))

        Finger.tap(login.findViewById<CheckBox>(R.id.privacy_cb))
        val number = login.findViewById<EditText>(R.id.daltavia_phone_number)
        // a space typed into the empty field is dropped, and the screen stays up
        number.setText(" ")
        // The typed space is dropped at once, leaving the field empty.
        assertEquals("", number.text.toString())
        number.setText(phone)
        Finger.tap(login.findViewById<View>(R.id.daltavia_btn_captcha))
        // The code screen's intent is captured only after the tap, and the sent toast must already
        // be up when it is checked.
        val captchaIntent = nextStarted(login)
        assertEquals(CaptchaActivity::class.java.name, captchaIntent.component?.className)
        assertEquals("验证码已发送", toastText())
        // Built from the captured intent, so the code screen gets whatever extras the log-in
        // screen put in it.
        return Robolectric.buildActivity(CaptchaActivity::class.java, captchaIntent).setup().get()
    }

    private fun enterCode(captcha: CaptchaActivity, code: String) {
        // No button is tapped: the tests only set the text, and then wait for the screen's
        // response, such as a toast or a started activity.
        captcha.findViewById<EditText>(R.id.phoneCodeInput).setText(code)
    }

    @Test
    fun phoneCodeLogsInAndRegistersANewMemberThenLogsInAReturningOne() {
        val phone = "13800138000"
        val captcha = askCodeFromGuide(phone)
        // The server records the code it sent for this phone, which lets the test type both a
        // wrong code and the right one.
        val code = MemberArea.lastCode(phone)
        assertNotNull(code)

        // the resend countdown ends, then a wrong code leaves the code button to be tapped again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Adds one and wraps at four digits, so the code always differs but keeps its length:
        // "0420" gives "0421", and "9999" gives 10000 % 10000 = 0, printed as "0000".
        enterCode(captcha, String.format("%04d", (code!!.toInt() + 1) % 10000))
        waitFor { toastText() == "验证码错误" }
        assertEquals("验证码错误", toastText())
        // After the refusal the code button is clickable again, and no next screen has been
        // started.
        assertTrue(captcha.findViewById<View>(R.id.daltavia_btn_captcha).isClickable)
        assertEquals(null, shadowOf(captcha).peekNextStartedActivity())

        enterCode(captcha, code)
        val baseInfo = Robolectric.buildActivity(NewUIBaseInfoActivity::class.java, nextStarted(captcha)).setup().get()
        val rows = baseInfo.findViewById<ViewGroup>(R.id.daltavia_infos_block_list)
        // The three rows appear once the base-info options have loaded; row 0 holds the nickname
        // the server gave the new member.
        waitFor { rows.childCount == 3 }
        val member = Members.byPhone(phone)
        assertEquals(member["nickname"], rowValue(rows, 0))

        Finger.tap(baseInfo.findViewById<View>(R.id.image_sex_female))
        // The second row opens the age dialog; idling lets its fragment attach before `firstAge`
        // looks for it.
        Finger.tap(rows.getChildAt(1))
        shadowOf(Looper.getMainLooper()).idle()
        // The first age's text is kept so it can be compared with what the server saved after the
        // save tap.
        val age = firstAge(baseInfo).findViewById<TextView>(R.id.age_text).text.toString()
        Finger.tap(firstAge(baseInfo))
        // the chosen age readable on its cell's ground
        val chosen = firstAge(baseInfo).findViewById<TextView>(R.id.age_text)
        assertReadable(chosen.currentTextColor, drawnBehind(chosen, 0))
        Finger.tap(baseInfo.findViewById<View>(R.id.daltavia_infos_btn_save))
        val avatarIntent = nextStarted(baseInfo)
        assertEquals(UploadAvatarActivity::class.java.name, avatarIntent.component?.className)
        // Picking female was saved on the server as sex 1, and the first age as the member's age.
        assertEquals(1, member["sex"])
        assertEquals(age.toInt(), member["age"])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE")
        val avatar = Robolectric.buildActivity(UploadAvatarActivity::class.java, avatarIntent).setup().get()
        val skip = avatar.findViewById<TextView>(R.id.mi_navi_right)
        assertEquals("跳过", skip.text.toString())
        Finger.tap(skip)
        // the new member is received by a matchmaker first; skipping it opens the main screen
        val received = nextStarted(avatar)
        assertEquals(MatchMakerReceptionActivity::class.java.name, received.component?.className)
        // its title is a page text, which the app fetched on its own when the privacy was agreed
        waitFor { UIConfigureManager.getInstance().getTextInfo("match_maker_reception_title_female") != null }
        val reception = Robolectric.buildActivity(MatchMakerReceptionActivity::class.java, received).setup().get()
        assertEquals("红娘已在线，等你来相亲", reception.findViewById<TextView>(R.id.text_desc1).text.toString())
        Finger.tap(reception.findViewById(R.id.daltavia_navi_right_text))
        assertEquals(MainActivity::class.java.name, nextStarted(reception).component?.className)

        // Only the in-memory member is cleared; the same phone then logs in again as a returning
        // member and must reach main with the same server id.
        ExtCurrentMember.resetCurrentMember()
        val again = askCodeFromGuide(phone)
        enterCode(again, MemberArea.lastCode(phone)!!)
        val main = nextStarted(again)
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(member["id"], ExtCurrentMember.mine(again).id)
        answerLocationAsk(main, allow = true)
    }

    /** The first cell of the age dialog that the base-info screen shows, laid out on a phone's screen. */
    private fun firstAge(baseInfo: NewUIBaseInfoActivity): View {
        // The age dialog is found by its tag; its view exists only once the dialog has been shown.
        val ages = (baseInfo.supportFragmentManager.findFragmentByTag("AgeBottomFragment") as DialogFragment)
            .requireView().findViewById<RecyclerView>(R.id.rv_age_list)
        // Measuring and laying out at 1080x1920 makes the list bind its rows, so holders for
        // position 0 exist; without that step, `findViewHolderForAdapterPosition` may return null.
        ages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        ages.layout(0, 0, 1080, 1920)
        // The first outer row holds a nested RecyclerView, and that inner list's first cell is the
        // first age. It is looked up again on every call, since a tap can rebind it.
        return (ages.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).children
            .filterIsInstance<RecyclerView>().first().findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun aNewMemberWhoseInfoOptionsFailToLoadCanSaveOnceSexAndAgeArePicked() {
        val phone = "13800138003"
        val captcha = askCodeFromGuide(phone)
        // The server refuses the options request while this shared flag is set. The finally resets
        // it even if a step throws, so the refusal never reaches later steps or tests.
        MemberArea.configurationsFail = true
        // Declared before the try so they can be used after it; an exception inside the try skips
        // all the code below, so they are always assigned when reached.
        val baseInfo: NewUIBaseInfoActivity
        val rows: ViewGroup
        try {
            enterCode(captcha, MemberArea.lastCode(phone)!!)
            baseInfo = Robolectric.buildActivity(NewUIBaseInfoActivity::class.java, nextStarted(captcha)).setup().get()
            rows = baseInfo.findViewById(R.id.daltavia_infos_block_list)
            // the rows come once the refused request has been answered
            waitFor { rows.childCount == 3 }
        } finally {
            MemberArea.configurationsFail = false
        }

        Finger.tap(baseInfo.findViewById<View>(R.id.image_sex_male))
        Finger.tap(rows.getChildAt(1))
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(firstAge(baseInfo))
        // A sex and an age are enough to enable save, even though the options never loaded.
        assertTrue(baseInfo.findViewById<View>(R.id.daltavia_infos_btn_save).isEnabled)
    }

    @Test
    fun aReturningMemberRefusesTheLocationAskAndTheMainScreenStaysUp() {
        val phone = "13800138001"
        Members.create(phone)["sex"] = 1 // a woman the server knows by her phone
        val captcha = askCodeFromGuide(phone)
        enterCode(captcha, MemberArea.lastCode(phone)!!)
        // The server already has this phone, so the right code goes straight to the main screen,
        // where the location ask is refused.
        answerLocationAsk(nextStarted(captcha), allow = false)
    }

    @Test
    fun aReturningMemberLoggedInByPhoneIsStillLoggedInAtTheNextStart() {
        val phone = "13800138002"
        val member = Members.create(phone).apply { put("sex", 1) }
        val captcha = askCodeFromGuide(phone)
        enterCode(captcha, MemberArea.lastCode(phone)!!)
        answerLocationAsk(nextStarted(captcha), allow = true)
        // The token that log-in saved, read before the app is started again.
        val token = CacheStore.cache.getString("pre_local_user_token")

        // the app is started again from the launcher: it opens the main screen with the saved log-in, not the guide
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent goes through SplashActivity, which must find the saved id and token
        // and open main.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!).setup().get()
        val opened = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(member["id"], CacheStore.cache.getString("pre_local_user_id"))
        assertFalse(token.isNullOrEmpty())
        // The token is still the exact one stored at log-in.
        assertEquals(token, CacheStore.cache.getString("pre_local_user_token"))
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        // Half a second of main-looper time lets the main screen run what it posts at start, and
        // it must not finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(main.isFinishing)
        assertEquals(member["id"], ExtCurrentMember.mine(main).id)
        assertTrue(main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs).getTab("me")!!.isShown)
    }

    /** Opens the main screen from [intent] and answers its location ask on the permission screen; the main screen stays up with its tabs drawn. */
    private fun answerLocationAsk(intent: Intent, allow: Boolean) {
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val ask = Robolectric.buildActivity(PermissionActivity::class.java, nextStarted(main)).setup().get()
        // the ask's title shows under its icon, inside the window
        val title = ask.findViewById<TextView>(R.id.title)
        // The icon's drawable is waited for before the title's position is measured.
        waitFor { ask.findViewById<ImageView>(R.id.icon).drawable != null }
        val at = IntArray(2).also { title.getLocationInWindow(it) }
        assertEquals("定位权限", title.text.toString())
        // The title's bottom edge, its window y plus its height, must not pass the root's height:
        // a title at y 1800 with height 60 fits a 1920 root.
        assertTrue("${at[1]} ${title.height}", title.isShown && title.height > 0 && at[1] + title.height <= title.rootView.height)

        // the system's dialog answers the screen's request
        val asked = shadowOf(ask).lastRequestedPermission
        // Granting in the shadow application makes later permission checks agree with the answer
        // given below; a refusal grants nothing.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Called directly, because Robolectric shows no system dialog; every requested permission
        // gets the same answer, in an array sized to the request.
        ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { answer })
        assertTrue(ask.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(main.isFinishing)
        val bar = main.findViewById<SBottomNavigationBar>(R.id.bottom_tabs)
        // All five tabs must be shown, each with a label wider than zero and with text in it.
        for (tab in listOf("home", "live_love", "moment", "msg", "me").map { bar.getTab(it)!! }) {
            val label = tab.findViewById<TextView>(R.id.fixed_bottom_navigation_title)
            assertTrue(label.text.toString(), tab.isShown && label.width > 0 && label.text.isNotEmpty())
        }
    }

    /**
     * `ColorUtils.calculateContrast` gives the WCAG contrast ratio, and 4.5 is the bar. The
     * message masks off alpha, so 0xFF333333 prints as #333333.
     */
    private fun assertReadable(color: Int, ground: Int) =
        assertTrue("#%06X on #%06X".format(color and 0xFFFFFF, ground and 0xFFFFFF), ColorUtils.calculateContrast(color, ground) >= 4.5)

    /** The colour that [text]'s window draws behind its character at [offset]: the top corner of the character's line, above a digit's glyph. */
    private fun drawnBehind(text: TextView, offset: Int): Int {
        val window = text.rootView
        // Draws the whole window into an ARGB_8888 bitmap of the root's size, so the pixel read is
        // what every view behind the text painted.
        val drawn = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888).also { window.draw(Canvas(it)) }
        val at = IntArray(2).also { text.getLocationInWindow(it) }
        // Window x of the character is the view's window x, plus its total left padding, plus the
        // layout's horizontal position. For example, a view at 40 with padding 16 and a character
        // at 120 gives 176.
        val x = at[0] + text.totalPaddingLeft + text.layout.getPrimaryHorizontal(offset).toInt()
        // For example, a view at y 300 with 8 of top padding, on a first line whose top is 0, is
        // sampled at y 308.
        return drawn.getPixel(x, at[1] + text.totalPaddingTop + text.layout.getLineTop(text.layout.getLineForOffset(offset)))
    }

    /**
     * Returns null when the row or its right_text view is missing.
     */
    private fun rowValue(rows: ViewGroup, index: Int): String? =
        rows.getChildAt(index)?.findViewById<TextView>(R.id.right_text)?.text?.toString()
}
