package app.core.utils.activity

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DisplayUtils

/**
 * Page helpers: closing the soft keyboard of a page (also before it finishes), the navigation bar,
 * dp sizes and html text.
 */
object ActivityHelper {

    /** Hides the soft keyboard from [view], or else from the page's focused view or window. */
    @JvmStatic
    @JvmOverloads
    fun hideSoftInput(context: Context?, view: View? = null) {
        val activity = ActivityUtils.findActivity(context)
        if (context == null || (activity != null && !ActivityUtils.isActivityValid(activity))) return
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        val token = (view ?: activity?.currentFocus ?: activity?.window?.decorView)?.windowToken ?: return
        manager.hideSoftInputFromWindow(token, 0)
    }

    @JvmStatic @JvmOverloads fun hideSoftKeyboard(context: Context?, view: View? = null) = hideSoftInput(context, view)
    @JvmStatic @JvmOverloads fun hideKeyboard(context: Context?, view: View? = null) = hideSoftInput(context, view)
    @JvmStatic @JvmOverloads fun finish(context: Context?, view: View? = null) = hideSoftInput(context, view)
    @JvmStatic fun onActivityFinish(activity: Activity?) = hideSoftInput(activity)
    @JvmStatic fun finishActivity(activity: Activity?) = hideSoftInput(activity)
    @JvmStatic fun finishSafely(activity: Activity?) = hideSoftInput(activity)

    /** Hides the navigation bar of the page until the user swipes it back. */
    @JvmStatic
    fun hideVirtual(activity: Activity?) {
        val decorView = activity?.window?.decorView ?: return
        @Suppress("DEPRECATION")
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: return DisplayUtils.dp2px(dp)
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun fromHtml(source: String?): Spanned {
        val text = source.orEmpty()
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(text)
        }
    }

    @JvmStatic fun formatText(source: String?): Spanned = fromHtml(source)

    /** The first four bytes as a big-endian int (a shorter array is read as far as it goes). */
    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int {
        var value = 0
        for (i in 0 until minOf(4, bytes.size)) {
            value = (value shl 8) or (bytes[i].toInt() and 0xff)
        }
        return value
    }

    /** The int as four big-endian bytes, the form bytesToInt reads back. */
    @JvmStatic
    fun intToByte(value: Int): ByteArray =
        byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())
}
