package app.badge

import android.app.Notification
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import app.InviteDialogGuard as AppEnvironment
import app.live2.LiveLoggerHolder
import app.misc.UnreadManager
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.config.V3ModuleConfig
import app.util5.GlobalConfigHolder
import app.util5.logDebug
import app.util5.logWarning
import app.util5.ThreadUtils
import java.util.Date
import java.util.Locale

/**
 * Initializing this object starts a repeating check on the main handler, so first use schedules
 * it.
 */
object BadgeManager {
    private val TAG = BadgeManager::class.java.simpleName
    private var badgeCount = 0
    private var badgeEnabled = true

    private var brandOverride: String? = null
    private var launcherClassName: String? = null
    private val moduleConfig: V3ModuleConfig? = GlobalConfigHolder.v3ModuleConfig

    /**
     * Sets a badge of 1 once a day at the configured minute, only while the app is hidden and no
     * badge is shown.
     */
    private val badgeCheckTask: Runnable = object : Runnable {
        override fun run() {
            // Compares at minute precision, so a check run every 60000 ms hits the matching minute
            // about once.
            val now = DateUtil.format2(Date(), "HH:mm")
            // Falls back to "11:00" when no config or no time is set.
            val cfgTime = moduleConfig?.app_icon_unread_count_time ?: "11:00"
            if (now == cfgTime && !AppEnvironment.isAppVisibleNow() && badgeCount == 0) {
                updateBadge(1)
            }
            // Reposts itself every minute for as long as the process lives.
            AppEnvironment.getMainHandler().postDelayed(this, 60000)
        }
    }

    init {
        AppEnvironment.getMainHandler().post(badgeCheckTask)
    }

    @JvmStatic
    fun resetBadge() {
        badgeCount = 0
        updateBadge(0)
    }

    @JvmStatic
    fun updateBadge(num: Int) {
        ThreadUtils.runInBackgroundTask {
            logWarning(TAG, "setBadgeNum :: num -> $num")
            // Xiaomi and Redmi badges are set through notifications in updateNotificationBadge, so
            // this path skips them.
            if (isXiaomiFamilyBrand(brand)) return@runInBackgroundTask

            // badgeCount and badgeEnabled are written on the async thread and read elsewhere
            // without locking.
            badgeCount = num
            // Any brand not listed, and oppo, yields false, which turns off showBadgeIfNeeded and
            // updateNotificationBadge until a later call returns true.
            badgeEnabled = when (brand) {
                BRAND_HUAWEI, BRAND_HONOR -> setHuaweiBadge(num)
                BRAND_SAMSUNG -> setSamsungBadge(num)
                BRAND_VIVO -> setVivoBadge(num)
                BRAND_LENOVO -> setLenovoBadge(num)
                BRAND_OPPO -> setOppoBadge(num)
                else -> false
            }
        }
    }

    @JvmStatic
    fun showBadgeIfNeeded() {
        if (!badgeEnabled) return
        if (isXiaomiFamilyBrand(brand)) return
        LiveLoggerHolder.logger.i(TAG, "showBadgeNum :: ....")
        UnreadManager.refresh()
    }

    @JvmStatic
    fun updateNotificationBadge(notification: Notification) {
        // Once a Xiaomi call fails, badgeEnabled stays false and no later notification updates the
        // count.
        if (badgeEnabled) {
            if (isXiaomiFamilyBrand(brand)) {
                // Each notification adds one, e.g. three notifications after a reset give a count
                // of 3.
                badgeCount += 1
                badgeEnabled = setXiaomiBadge(notification, badgeCount)
            }
        }
    }

    private val brand: String
        get() = if (StringUtils.isEmptyString(this.brandOverride)) Build.BRAND.lowercase(Locale.getDefault()) else this.brandOverride.orEmpty()

    private fun getLauncherClassName(): String? {
        // Uses the cached name if set, else the component of the package's launch intent; null if
        // there is none.
        return if (!StringUtils.isEmptyString(this.launcherClassName)) this.launcherClassName else AppEnvironment.appContext.run {
            packageManager?.getLaunchIntentForPackage(AppEnvironment.appContext.packageName)?.component?.className
        }
    }

    private fun isXiaomiFamilyBrand(brand: String?): Boolean {
        return "xiaomi" == brand || "redmi" == brand
    }

    private fun setHuaweiBadge(number: Int): Boolean {
        try {
            AppEnvironment.appContext.run {
                val bundle = Bundle()
                bundle.putString("package", packageName)
                val launcherClassName = getLauncherClassName()
                bundle.putString("class", launcherClassName)
                bundle.putInt("badgenumber", number)
                // Any exception from the provider call returns false; a missing resolver still
                // counts as success.
                contentResolver?.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle
                )
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }

    private fun setSamsungBadge(badgeNum: Int): Boolean {
        AppEnvironment.appContext.run {
            return try {
                val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
                intent.putExtra("badge_count", badgeNum)
                intent.putExtra("badge_count_package_name", packageName)
                intent.putExtra("badge_count_class_name", getLauncherClassName())
                sendBroadcast(intent)
                true
            } catch (exception: Exception) {
                exception.printStackTrace()
                false
            }
        }
    }

    private fun setVivoBadge(num: Int): Boolean {
        AppEnvironment.appContext.run {
            logWarning(TAG, "setVivoBadgeNum :: num -> $num")
            try {
                val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
                intent.putExtra("packageName", packageName)
                intent.putExtra("className", getLauncherClassName())
                intent.putExtra("notificationNum", num)
                sendBroadcast(intent)
                return true
            } catch (e: Exception) {
                logDebug(TAG, "setVivoBadgeNum :: e -> " + e.message)
                e.printStackTrace()
                return false
            }
        }
    }

    /**
     * Uses reflection on the field and method named in the code; any failure, such as their
     * absence, returns false.
     */
    fun setXiaomiBadge(notification: Notification, num: Int): Boolean {
        logWarning(TAG, "setXiaomiBadgeNum :: num -> $num")
        try {
            val field = notification.javaClass.getDeclaredField("extraNotification")
            val extraNotification = field.get(notification)
            val method = extraNotification.javaClass.getDeclaredMethod("setMessageCount", Int::class.java)
            method.invoke(extraNotification, num)
        } catch (e: Exception) {
            logDebug(TAG, "setXiaomiBadgeNum :: e -> " + e.message)
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun setLenovoBadge(number: Int): Boolean {
        AppEnvironment.appContext.let { context ->
            try {
                val extra = Bundle()
                extra.putStringArrayList("app_shortcut_custom_id", ArrayList())
                extra.putInt("app_badge_count", number)
                val mUri = Uri.parse("content://com.android.badge/badge")
                val bundle =
                    context.contentResolver.call(mUri, "setAppBadgeCount", null, extra)
                // Success means the provider returned a non-null bundle.
                return bundle != null
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
    }

    private fun setOppoBadge(number: Int): Boolean {
        return false
    }

    private const val BRAND_HUAWEI = "huawei"
    private const val BRAND_HONOR = "honor"
    private const val BRAND_SAMSUNG = "samsung"
    private const val BRAND_VIVO = "vivo"
    private const val BRAND_LENOVO = "lenovo"
    private const val BRAND_OPPO = "oppo"
}
