/*
 * Tracks whether teen mode is on, refreshes that flag from the youth mode API and decides whether
 * to show a hint dialog. initialize loads the cached flag. getWelvoMexInfo sends one request at a
 * time, and its response feeds notifyWelvoMexChanged, which saves the flag and posts a change
 * event. checkWelvoMexState chains the request with checkShowWelvoMexDialog, which reads the
 * stored notified time and denied flag before it opens a dialog.
 */
package welvomex

import android.content.Context
import api.ApiManager
import app.teen.event.WelvoMexChangeEvent
import cache.CacheStore
import com.daltavia.event.EventBusManager
import com.daltavia.ui.teen_mode.WelvoMexDetailActivity
import com.daltavia.ui.teen_mode.bean.WelvoMexInfo
import com.daltavia.ui.teen_mode.dialog.WelvoMexHintDialog
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil as DateUtils

/**
 * Process-wide holder of teen mode state; isWelvoMex is mirrored in the "is_teen_mode" cache key
 * so it survives restarts.
 */
object WelvoMexManager {

    /**
     * Set right after a hint dialog is shown and cleared only by that dialog's dismiss listener.
     */
    @Volatile
    private var isShowing = false
    @Volatile
    private var isWelvoMex = false
    private val tag: String = WelvoMexManager::class.java.simpleName

    /**
     * Guards getWelvoMexInfo so that at most one API request is in flight at a time; the response
     * or failure callback resets it.
     */
    private val requesting = AtomicBoolean(false)

    private var hintDialog: WelvoMexHintDialog? = null

    @JvmStatic
    fun initialize() {
        WelvoMexLogger.logger.info(tag, "initialize ::")
        // Until this runs, isWelvoMex stays false whatever the cache holds.
        isWelvoMex = CacheStore.cache.getBoolean("is_teen_mode", false)
    }

    @JvmStatic
    fun isWelvoMex() = isWelvoMex

    @JvmStatic
    fun isShowing() = isShowing

    @JvmStatic
    fun isTodayNotified(): Boolean {
        // Any exception from reading or parsing the stored time makes this return false, so the
        // hint counts as not yet shown today.
        return try {
            val dataStr = CacheStore.cache.getString("teen_mode_hint_notified") ?: ""
            DateUtils.isToday(DateUtils.parseDate(dataStr, "yyyy-MM-dd HH:mm:ss"))
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun notifyWelvoMexChanged(enabled: Boolean, source: String) {
        WelvoMexLogger.logger.verbose(tag,
            "notifyWelvoMexChanged :: enabled = $enabled, source = $source")
        // The cache is written on every call, but the event is posted only on a real change. For
        // example, stored false with enabled true posts once, and a second call with true posts
        // nothing.
        val isChanged = isWelvoMex != enabled
        isWelvoMex = enabled
        CacheStore.cache.putBoolean("is_teen_mode", isWelvoMex)
        if (isChanged) {
            EventBusManager.post(WelvoMexChangeEvent(isWelvoMex))
        }
    }

    @JvmStatic
    fun saveHintNotified(notify: Boolean) {
        if (notify) {
            // Stored in the same pattern that isTodayNotified parses, so the two patterns must
            // change together.
            CacheStore.cache.putString("teen_mode_hint_notified", DateUtils.todayFormatted("yyyy-MM-dd HH:mm:ss"))
        }
    }

    @JvmStatic
    fun checkWelvoMexState(context: Context, checkHintDialog: Boolean) {
        WelvoMexLogger.logger.debug(tag, "checkWelvoMexState :: checkHintDialog = $checkHintDialog")
        // The lambda's isWelvoMex is the fetched value, not the field. Failures and unsuccessful
        // responses pass false, so the hint may still be checked when the request fails.
        getWelvoMexInfo { isWelvoMex ->
            if (checkHintDialog && !isWelvoMex && ActivityUtils.isValid(context)) {
                checkShowWelvoMexDialog(context)
            }
        }
    }

    /**
     * Shows the hint at most once a day, never after denyWelvoMex, and never while a hint from
     * this manager is already on screen.
     */
    private fun checkShowWelvoMexDialog(context: Context) {
        // 只有在青少年模式关闭时，才会经过该方法。isShowing判断是否有弹窗自己再展示了
        val notified = isTodayNotified()
        val denied = CacheStore.cache.getBoolean("teen_mode_is_denied", false)
        WelvoMexLogger.logger.verbose(tag,
            "checkShowWelvoMexDialog :: denied = $denied, isTodayNotified = $notified, isShowing = $isShowing")
        if (!denied && !notified && !isShowing) {
            // The dialog is created with the context passed in and released once dismissed.
            hintDialog = WelvoMexHintDialog(context)
            hintDialog?.let {
                it.setOnDismissListener {
                    isShowing = false
                    hintDialog = null
                }
                it.show()
                // The notified time is saved when the dialog opens, not when it is dismissed.
                saveHintNotified(true)
                isShowing = true
            }
        }
    }

    @JvmStatic
    fun denyWelvoMex() {
        WelvoMexLogger.logger.verbose(tag, "denyWelvoMex ::")
        CacheStore.cache.putBoolean("teen_mode_is_denied", true)
    }

    @JvmStatic
    fun enterWelvoMex(context: Context) {
        WelvoMexLogger.logger.verbose(tag, "enterWelvoMex ::")
        WelvoMexDetailActivity.start(context, false)
    }

    fun getWelvoMexInfo(callback: (Boolean) -> Unit) {
        // A call made while a request is in flight returns at once, and its callback is never
        // invoked.
        if (requesting.getAndSet(true)) {
            return
        }
        WelvoMexLogger.logger.verbose(tag, "getWelvoMexInfo ::")
        ApiManager.getInstance().getYouthModeInfo().enqueue(WelvoMexInfoCallback(callback))
    }

    class WelvoMexInfoCallback(private val callback: (Boolean) -> Unit) :
        Callback<WelvoMexInfo> {
        override fun onResponse(call: Call<WelvoMexInfo>, response: Response<WelvoMexInfo>) {
            val inWelvoMex = response.body()?.is_youth_open
            WelvoMexLogger.logger.verbose(tag,
                "getWelvoMexInfo :: onResponse : code = ${response.code()}, inWelvoMex = $inWelvoMex")
            // Cleared before the callback runs, so the callback may start another request.
            requesting.set(false)
            if (response.isSuccessful) {
                // A missing body or a null is_youth_open counts as disabled.
                val enabled = inWelvoMex == true
                notifyWelvoMexChanged(enabled, "getWelvoMexInfo")
                callback(enabled)
            } else {

                // On an unsuccessful status, the stored flag is left untouched.
                callback(false)
            }
        }

        override fun onFailure(call: Call<WelvoMexInfo>, t: Throwable) {
            WelvoMexLogger.logger.exception(tag, t, "getWelvoMexInfo :: onFailure")
            requesting.set(false)
            callback(false)
        }

    }
}
