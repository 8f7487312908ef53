/*
 * Groups UI helpers for the moment screens. They pull a scaled thumbnail frame from a video,
 * measure the screen and navigation bar, hide the soft keyboard, show a certification badge, and
 * turn an ApiResult error code into navigation or a toast. Navigation bar detection is layered: an
 * Activity is checked by scanning its decor view, while any other Context reads a framework config
 * flag that a system property read by reflection can override. MomentViewUtils wraps each
 * top-level function as a plain call, for callers that prefer an object method to an extension.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.util.ToastUtils
import com.daltavia.business.moment.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.common.api.ApiResult
import com.daltavia.business.moment.bean.MomentV3Configuration
import router.Router
import moment.logger
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Only params[0] is used. Any RuntimeException while reading the source, including an empty params
 * array, yields null instead of propagating.
 */
@Throws(IOException::class)
fun extractFrame(vararg params: String): Bitmap? {
    val tag = "VideoToImageUtils"
    logger.i(tag, "doInBackground")

    val metaRetriever = MediaMetadataRetriever()
    var frame: Bitmap? = null
    frame = try {
        // Paths starting with "http" go through the overload that takes request headers, here an
        // empty map. Anything else is treated as a local path.
        if (params[0].startsWith("http")) {
            metaRetriever.setDataSource(params[0], HashMap())
        } else {
            metaRetriever.setDataSource(params[0])
        }
        // The time is in microseconds, so this asks for the frame near the 1 ms mark.
        metaRetriever.getFrameAtTime(1000)
    } catch (ex: RuntimeException) {
        null
    } finally {
        // Release runs whether or not extraction succeeded, and its own failure is ignored so that
        // it cannot replace the result.
        try {
            metaRetriever.release()
        } catch (ex: RuntimeException) {
        }

    }

    if (frame == null) {
        return frame
    }

    val width = frame.width
    val height = frame.height
    val maxDim = max(width, height)
    val reqDim = 512

    // The longest side is capped at 512 px while keeping the aspect ratio. Example: a 1920x1080
    // frame gives ratio 512/1920 ≈ 0.267, which scales it to 512x288. Smaller frames are returned
    // unchanged.
    if (maxDim > reqDim) {
        val ratio = reqDim.toFloat() / maxDim
        val newWidth = ratio * width
        val newHeight = ratio * height
        frame = Bitmap.createScaledBitmap(frame,
                newWidth.roundToInt(),
                newHeight.roundToInt(), true)
    }

    return frame

}

/**
 * Reads the system property through reflection on the platform SystemProperties class. Returns
 * null below KITKAT, on any Throwable, or when the result is not a String.
 */
@SuppressLint("PrivateApi")
fun getQemuMainKeys(): String? {
    var prop: String? = null
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        try {
            val cls = Class.forName("android.os.SystemProperties")
            val getter = cls.getDeclaredMethod("get", String::class.java)
            getter.isAccessible = true
            val inv = getter.invoke(null, "qemu.hw.mainkeys")
            if (inv is String)
                prop = inv
        } catch (t: Throwable) {
        }
    }
    return prop
}

/**
 * Any model not listed falls to an empty title.
 */
fun getMomentTitle(model: MomentCardView.MomentModel): String {
    return when (model) {
        MomentCardView.MomentModel.LIKED_MOMENT -> {
            "动态好友"
        }
        MomentCardView.MomentModel.RECOMMEND_MOMENT -> {
            "动态推荐"
        }
        MomentCardView.MomentModel.MEMBER_MOMENT -> {
            "我的个人动态"
        }
        MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT -> {
            "个人详情动态"
        }
        else -> {
            ""
        }
    }
}

@SuppressLint("ObsoleteSdkInt")
fun Context?.getScreenHeight(): Int {
    val dm = DisplayMetrics()
    val windowManager = this?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    @Suppress("DEPRECATION")
    windowManager?.defaultDisplay?.getRealMetrics(dm)
    return dm.heightPixels
}

/**
 * 获取Navigation高度
 */
@SuppressLint("ObsoleteSdkInt")
fun Context?.getNavigationBarHeight(): Int {
    // An Activity is tested by looking for the bar's view in its window. Other contexts fall back
    // to configuration and system properties.
    val hasNavigationBar = if (this is Activity) hasNavigationBarBackground() else hasNavigationBar()
    if (hasNavigationBar) {
        val resource = this?.resources
        // Looks up the framework dimension by name. If the bar is absent or the resource is
        // missing, the result is 0.
        val resourceId = resource?.getIdentifier("navigation_bar_height", "dimen", "android") ?: 0
        if (resourceId > 0) {
            return resource?.getDimensionPixelSize(resourceId) ?: 0
        }
    }
    return 0
}


/**
 * Only direct children of the decor view are examined. A child counts when its id resolves to the
 * resource entry name "navigationBarBackground", and views without an id are skipped.
 */
fun Activity?.hasNavigationBarBackground(): Boolean {
    val rootView = this?.window?.decorView
    if (rootView is ViewGroup) {
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).context?.packageName
            if (rootView.getChildAt(i).id != View.NO_ID
                &&
                "navigationBarBackground" == this?.resources?.getResourceEntryName(rootView.getChildAt(i).id)
            ) {
                return true
            }
        }
    }
    return false
}

fun Context?.hasNavigationBar(): Boolean {
    val resources = this?.resources
    // Without the framework flag, the code falls back to the ViewConfiguration check below.
    val id = resources?.getIdentifier("config_showNavigationBar", "bool", "android") ?: 0
    if (id != 0) {
        var hasNav = resources?.getBoolean(id) ?: false
        var value: String? = null
        value = getQemuMainKeys()

        // The property overrides the config flag: "1" forces no bar, "0" forces a bar, and any
        // other value, including null, keeps the flag.
        if ("1" == value) {
            hasNav = false
        } else if ("0" == value) {
            hasNav = true
        }

        return hasNav
    } else {
        if (this == null) {
            return false
        }
        val viewConfiguration = ViewConfiguration.get(this)
        // Having no permanent menu key is taken to mean that a navigation bar is present.
        return !viewConfiguration.hasPermanentMenuKey()
    }
}

fun Activity?.hideKeyboardFromActivity(editText: EditText?) {
    // A null activity makes the cast throw, and a missing decor view makes the !! throw. Both jump
    // to the catch, so the EditText is then neither cleared nor unfocused.
    try {
        val view = this?.window?.peekDecorView()

        val imm = this?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(view!!.windowToken, 0)

        editText?.setText("")

        editText?.clearFocus()

    } catch (e: Exception) {
    }

}

fun View?.hideKeyboardFromView(editText: EditText?) {
    try {
        // With a null view, the safe cast yields null, so the hide call is skipped but the
        // EditText is still cleared and unfocused.
        val imm = this?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(this?.windowToken, 0)
        editText?.setText("")
        editText?.clearFocus()
    } catch (e: Exception) {
    }

}

fun bindCertificationBadge(configuration: MomentV3Configuration?, imageView: ImageView?, member: BaseMemberBean?, textView: TextView? = null, showLabel: Boolean = true) {
    // Checks in priority order: a member_id key in police_mark shows the official icon; otherwise
    // an excellent creator shows its icon when showLabel is true; otherwise the badge is hidden.
    if (configuration?.police_mark?.containsKey(member?.member_id) == true) {
        imageView?.setImageResource(R.drawable.icon_member_official_certification)
        imageView?.visibility = View.VISIBLE
    } else if (member?.creator_label?.is_excellent_creator == true && showLabel) {
        imageView?.setImageResource(R.drawable.ic_excellent)
        imageView?.visibility = View.VISIBLE
        textView?.let {
            // Appends the label after two spaces to the text already shown. Example: "Ann" with
            // label "Top" becomes "Ann  Top".
            it.text = "${textView.text}  ${member?.creator_label?.label_text ?: ""}"
        }
    } else {
        imageView?.visibility = View.GONE
    }
}

fun ApiResult?.handleApiResult() {
    this ?: return
    // Only code 0 or codes above 10000 are handled, so codes 1 to 10000 and negative codes do
    // nothing. Code 0 reaches the else branch and shows errorDetail as a toast.
    if (code == 0 || code > 10000) {
        when (code) {
            30001 -> {
                // 申述
                Router.navigateWithParams("/authentication/appeal", "api_result" to this)
            }
            50002 -> {
                Router.build2("/account/rose/buy")
                        .addParameter("toast_text", "")
                        .addParameter("rose_count", rose_count)
                        .addParameter("vip_guide_popup", vip_guide_pop_up)
                        .addParameter("action_from", "")
                        .addParameter("scene_id", "")
                        .execute()
            }
            50051 -> {
                ToastUtils.showDefaultToast(errorDetail)
                Router.navigate2("/account/vip/buy")
            }
            50059 -> {
                Router.navigate2("/account/logout")
            }
            // These codes are accepted on purpose and produce neither a toast nor navigation.
            30005, 40013 -> {
            }
            50052 -> {
                Router.navigate2("/account/phone")
            }
            50061 -> {
                Router.build2("/authentication/dialog")
                        .addParameter("type", "notify")
                        .addParameter("api_result", this)
                        .execute()
            }
            50062 -> {
                Router.build2("/authentication/dialog")
                        .addParameter("type", "error")
                        .addParameter("api_result", this)
                        .execute()
            }
            30003 -> {
                Router.navigateWithParams("/authentication/video_auth/dialog", "error" to errorDetail)
            }
            40008 -> {
                Router.navigateWithParams("/authentication/video_auth", "source" to source)
            }
            50056 -> {
                Router.navigateWithParams("/account/avatar/upload", "content" to errorDetail)
            }
            50099 -> {
                val url = url
                // Without a url, nothing happens for this code: no page opens and no toast is
                // shown.
                url ?: return
                Router.navigateWithParams("/webview", "page_url" to url)
            }
            50053 -> {
            }
            else -> {
                ToastUtils.showDefaultToast(errorDetail)
            }
        }
    }
}

/**
 * A null result gives false. The list holds exactly the ten codes for which handleApiResult
 * navigates somewhere (50099 only when url is set), so a true value means that handling the result
 * moves the user to another screen.
 */
val ApiResult?.isActionableError: Boolean
    get() {
        this ?: return false
        return code in listOf(
                40008, 30003,       // 视频认证
                50061, 50062,       // 认证
                50002,              // 需要红玫瑰
                50051,              // 需要会员
                50059,
                50099,
                30001,
                50056
        )
    }

/**
 * Each member delegates to the top-level function of the same purpose, except getStatusBarHeight,
 * which calls ActivityUtils.
 */
object MomentViewUtils {
    fun extractFrame(videoPath: String): Bitmap? = app.util3.extractFrame(videoPath)
    fun getModelTitle(model: MomentCardView.MomentModel): String = getMomentTitle(model)
    fun getScreenHeight(context: Context?): Int = context.getScreenHeight()
    fun getStatusBarHeight(context: Context?): Int = ActivityUtils.getStatusBarHeight(context)
    fun getNavigationBarHeight(context: Context?): Int = context.getNavigationBarHeight()
    fun hideKeyboardFromActivity(activity: Activity?, editText: EditText?) = activity.hideKeyboardFromActivity(editText)
    fun hideKeyboardFromView(view: View?, editText: EditText?) = view.hideKeyboardFromView(editText)
    /**
     * showLabel is not passed through, so this path always uses its default of true.
     */
    fun bindCertificationBadge(config: MomentV3Configuration?, view: ImageView?, momentMember: BaseMemberBean?, sva: TextView? = null) =
        app.util3.bindCertificationBadge(config, view, momentMember, sva)
    fun handleApiResult(result: ApiResult?) = result.handleApiResult()
    fun isActionableError(result: ApiResult?): Boolean = result.isActionableError
}
