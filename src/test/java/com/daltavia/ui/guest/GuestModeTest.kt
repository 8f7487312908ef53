package com.daltavia.ui.guest

import android.content.pm.Signature
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import com.daltavia.app.App
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.guest.view.HomeTabLayout
import com.daltavia.ui.login.GuideActivity
import app.util5.GlobalConfigHolder
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class GuestModeTest {

    @After
    fun endProcess() {
        GlobalConfigHolder.v3ModuleConfig = null
        stopKoin()
    }

    @Test
    fun guestEntryOpensGuestHomeWhoseRegisterButtonLeadsBackToTheGuide() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("00"))
        GlobalConfigHolder.v3ModuleConfig = V3ModuleConfig().apply { home_config.enable_guest_mode = true }
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val guestButton = guide.findViewById<Button>(R.id.go_guest_home_btn)
        assertEquals(View.VISIBLE, guestButton.visibility)

        guestButton.performClick()
        val guestIntent = shadowOf(guide).nextStartedActivity
        assertEquals(GuestHomeActivity::class.java.name, guestIntent.component?.className)

        val guestHome = Robolectric.buildActivity(GuestHomeActivity::class.java, guestIntent).setup().get()
        val root = guestHome.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        assertEquals(5, root.children.filterIsInstance<HomeTabLayout>().single().tabCount)

        guestHome.findViewById<Button>(R.id.register_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GuideActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
