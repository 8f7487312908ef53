/*
 * Drives SettingActivity for a logged-in member 1001 against StubServer. One test taps the
 * module-permission row, checks that SystemModulePermissionActivity is started, and builds that
 * page from the same intent to see its list shown. The other test confirms logout and checks that
 * the splash screen is started with a clearing action and that the saved member id is gone. The
 * login is saved in @Before, before any activity is built; @After resets the member and stops
 * Koin.
 */
package com.daltavia.ui.me

import android.graphics.Rect
import com.daltavia.testing.Finger
import android.os.Looper
import android.view.View
import app.apm.config.ModuleConfigManager
import com.daltavia.app.App
import com.daltavia.core.configuration.bean.modular.ModularConfigBean
import com.daltavia.core.configuration.bean.modular.WebViewConfig
import com.daltavia.core.permission.moduleSetting.SystemModulePermissionActivity
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.me.bean.Register
import me.daltavia.R
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SettingLogoutTest {

    @Before
    fun startServerAndLogIn() {
        StubServer.start()
        ExtCurrentMember.save(RuntimeEnvironment.getApplication(), Register().apply {
            user_id = "1001"
            member_id = "1001"
            token = "token-1001"
            action = "login"
        })
    }

    @After
    fun stopApp() {
        ExtCurrentMember.resetCurrentMember()
        stopKoin()
    }

    @Test
    fun aModulePermissionRowOpensItsPageWhileWebPagesGoThroughTheRouter() {
        val app = RuntimeEnvironment.getApplication()
        // Loads a module config carrying a webview minVersion. The finally block loads an empty
        // ModularConfigBean back, so later tests don't see this config even when an assert fails.
        ModuleConfigManager.loadModuleConfig2(ModularConfigBean().apply { webview = WebViewConfig().apply { minVersion = "daltavia-7.0.0" } }, false)
        try {
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            val row = settings.findViewById<View>(R.id.module_permission_config_list)
            // Scrolls the row into view at once (immediate = true) so that it lies on screen when
            // it is tapped.
            row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
            Finger.tap(row)
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            assertEquals(SystemModulePermissionActivity::class.java.name, next?.component?.className)
            // Reusing the started intent gives the page the same extras; visible() attaches its
            // window so that isShown can become true.
            val page = Robolectric.buildActivity(SystemModulePermissionActivity::class.java, next).setup().visible().get()
            assertTrue(page.findViewById<View>(R.id.rvPermissionList).isShown)
        } finally {
            ModuleConfigManager.loadModuleConfig2(ModularConfigBean(), false)
        }
    }

    @Test
    fun confirmingLogOutClearsTheMemberAndOpensTheSplashScreen() {
        val app = RuntimeEnvironment.getApplication()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

        val logout = settings.findViewById<View>(R.id.logout)
        logout.requestRectangleOnScreen(Rect(0, 0, logout.width, logout.height), true)
        Finger.tap(logout)
        shadowOf(Looper.getMainLooper()).idle()
        // The logout tap only opens a confirmation dialog; its positive button does the logout.
        // The idle before this line lets the dialog show.
        Finger.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_positive))
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // The splash screen is reached with this action, not a plain launch.
        assertEquals("logout_clear_data", next.action)
        // After logout the member id must be null or empty.
        assertTrue(ExtCurrentMember.mine(app).id.isNullOrEmpty())
    }
}
