package callback

import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.WebResourceResponse
import android.webkit.WebView

/**
 * What a page hosting a web view hears of its loading. shouldOverrideUrlLoading answers 1 when the
 * page handles the URL itself, 0 when nothing loads it, and -1 to let the web view load it.
 */
interface WebViewClientCallback {
    fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean = true

    fun onProgressChanged(webView: WebView?, progress: Int) {}

    fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {}

    fun onPageFinished(webView: WebView?, url: String?) {}

    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Int = -1

    fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? = null

    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
}
