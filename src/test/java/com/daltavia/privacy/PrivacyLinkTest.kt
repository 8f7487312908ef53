/*
 * Opens the splash screen, whose privacy dialog holds clickable links, clicks the first link and
 * follows the started intent to the web view screen. It checks that the agreement URL arrives as
 * the url extra and is the URL the WebView loads.
 */
package com.daltavia.privacy

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import app.web.url.H5UrlConfig
import com.daltavia.app.App
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import me.daltavia.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PrivacyLinkTest {

    @After
    fun tearDown() {
        // Clears the global Koin context so that the next test's application starts without one.
        stopKoin()
    }

    @Test
    fun firstLinkOpensTheUserAgreementInTheWebView() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val content = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content)
        val text = content.text as Spanned

        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(content)

        val intent = shadowOf(splash).nextStartedActivity
        assertEquals(DetailWebViewActivity::class.java.name, intent.component?.className)
        assertEquals(H5UrlConfig.agreementUrl, intent.getStringExtra("url"))

        // Only create is run, and the WebView's last loaded URL is read from its shadow, so no
        // page is fetched.
        val web = Robolectric.buildActivity(DetailWebViewActivity::class.java, intent).create().get()
        val webView = web.mMiWebView as WebView
        assertEquals(H5UrlConfig.agreementUrl, shadowOf(webView).lastLoadedUrl)
    }
}
