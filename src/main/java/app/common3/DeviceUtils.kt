/*
 * Answers device and install questions through PackageManager lookups, application meta-data and
 * the system configuration. It keeps one piece of state: the time of the last click, used by
 * isFastClick. Many public names are aliases that forward to one check, as the WeChat names all
 * reach isWeChatInstalled. Meta-data flags are read through AppDelegate's application, so they are
 * false whenever none is available.
 */
package app.common3

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import app.AppDelegate
import java.io.File

/**
 * Device and install facts: installed payment and sharing apps, the keys and flags the build
 * carries as application meta-data, and device class.
 */
object DeviceUtils {

    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    private const val MAIN_PACKAGE = "me.daltavia"
    private const val FAST_CLICK_INTERVAL = 800L

    private var lastClickTime = 0L

    /**
     * Prefers the external cache directory and falls back to the internal one. The path is
     * recomputed on every read; with no application, both lookups are null and only the separator
     * remains.
     */
    @JvmStatic
    val cacheDir: String
        get() = (AppDelegate.applicationOrNull()?.externalCacheDir ?: AppDelegate.applicationOrNull()?.cacheDir)
            ?.absolutePath.orEmpty() + File.separator

    @JvmStatic
    val IMAGE_CACHE_DIR: String
        get() = cacheDir + "image" + File.separator

    @JvmStatic
    fun isInstalled(context: Context?, packageName: String): Boolean {
        context ?: return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    @JvmOverloads
    fun isWeChatInstalled(context: Context? = AppDelegate.applicationOrNull()) = isInstalled(context, WECHAT_PACKAGE)
    @JvmStatic fun isWechatInstalled(context: Context?) = isWeChatInstalled(context)
    @JvmStatic fun isWxInstalled(context: Context?) = isWeChatInstalled(context)
    @JvmStatic fun isWeixinAvailable(context: Context?) = isWeChatInstalled(context)
    @JvmStatic fun isSupportWx(context: Context?) = isWeChatInstalled(context)
    @JvmStatic fun isSupportWeixinPay(context: Context?) = isWeChatInstalled(context)

    @JvmStatic fun isAlipayInstalled(context: Context?) = isInstalled(context, ALIPAY_PACKAGE)
    @JvmStatic fun isSupportAlipay(context: Context?) = isAlipayInstalled(context)
    @JvmStatic fun isSupportAutoPay(context: Context?) = isAlipayInstalled(context)
    @JvmStatic fun isPayTypeSupported(context: Context?) = isWeChatInstalled(context) || isAlipayInstalled(context)

    private fun metaData(context: Context?, key: String): Any? {
        context ?: return null
        return try {
            // metaData is null when the manifest declares none, giving null for every key.
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Only a Boolean true counts, so a missing key or a string value reads as false.
     */
    private fun metaFlag(key: String): Boolean = metaData(AppDelegate.applicationOrNull(), key) == true

    /**
     * A missing key gives an empty string rather than null; any other value is converted with
     * toString.
     */
    @JvmStatic fun getApiKey(context: Context?): String = metaData(context, "API_KEY")?.toString().orEmpty()
    @JvmStatic fun getMiApiKey(context: Context?) = getApiKey(context)
    @JvmStatic fun getWxAppId(context: Context?): String = metaData(context, "WX_APP_ID")?.toString().orEmpty()
    @JvmStatic fun getMiWxAppId(context: Context?) = getWxAppId(context)
    @JvmStatic fun getWxPayAppId(context: Context?) = getWxAppId(context)

    @JvmStatic
    fun getDeviceId(context: Context?): String =
        context?.let { Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) }.orEmpty()

    /** Whether this build runs in the restricted mode that hides sharing and WeChat entries. */
    @JvmStatic fun isRestrictedDevice() = metaFlag("RESTRICTED")
    /**
     * With checkShare, HIDE_SHARE also counts: when only HIDE_SHARE is set, isRestricted(true) is
     * true but isRestricted() is false.
     */
    @JvmStatic @JvmOverloads fun isRestricted(checkShare: Boolean = false) = isRestrictedDevice() || (checkShare && shouldHideShare())
    @JvmStatic fun isWechatShareDisabled() = isRestrictedDevice() || shouldHideWechat()
    @JvmStatic fun shouldHideWechat() = metaFlag("HIDE_WECHAT")
    @JvmStatic fun shouldHideShare() = metaFlag("HIDE_SHARE")
    @JvmStatic fun isHomeTabLayoutEnabled() = !metaFlag("HOME_TAB_LAYOUT_DISABLED")
    @JvmStatic fun isMomentTabDisabled() = metaFlag("MOMENT_TAB_DISABLED")

    @JvmStatic
    fun isAlternateApp(): Boolean = AppDelegate.applicationOrNull()?.packageName.let { it != null && it != MAIN_PACKAGE }

    @JvmStatic fun useDefaultHomeTitle() = isAlternateApp()

    /** True when called again within [FAST_CLICK_INTERVAL]; [record] false only looks. */
    @JvmStatic
    @JvmOverloads
    fun isFastClick(record: Boolean = true): Boolean {
        val now = SystemClock.elapsedRealtime()
        // A lastClickTime of 0 means no click has been recorded, so the first call is never fast.
        // For example, calls at 1000 and 1500 ms give false, then true, and a third call at 2400
        // gives false, since 900 is not under 800.
        val fast = lastClickTime != 0L && now - lastClickTime < FAST_CLICK_INTERVAL
        // A fast click is recorded too, so taps every 500 ms stay fast because the window restarts
        // with each tap.
        if (record) lastClickTime = now
        return fast
    }

    @JvmStatic
    fun isPad(): Boolean = (Resources.getSystem().configuration.screenLayout and
        Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    @JvmStatic
    fun isLowEndDevice(): Boolean {
        val manager = AppDelegate.applicationOrNull()?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Either the low-RAM flag or at most four cores marks a device as low end. A device
        // without the flag counts as low end with 4 cores but not with 8.
        return manager?.isLowRamDevice == true || Runtime.getRuntime().availableProcessors() <= 4
    }

    @JvmStatic fun isLowEnd() = isLowEndDevice()

    @JvmStatic
    fun getVirtualDeviceInfo(): String = listOf(Build.FINGERPRINT, Build.MODEL, Build.MANUFACTURER, Build.HARDWARE)
        .joinToString("|")
}
