/*
 * Gates work behind the user's privacy consent. Callers register named tasks through
 * runAfterAgreePrivacy; a task runs at once if consent is known, otherwise it is queued. isAgreed
 * reads consent from a cached state, or from two cache stores under one key when that state is
 * unknown. agreePrivacy saves consent and then calls runPostInit, which empties the queues once
 * per process: main-queue tasks run inline on the main thread or go through
 * ThreadUtils.renderOnMain, and async tasks go to a cached thread pool. Both dialog methods end
 * their agree path in agreePrivacy before calling the caller's callback.
 */
package privacy

import com.daltavia.common.utils.ActivityUtils
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import api.ApiManager
import cache.CacheStore
import com.daltavia.privacy.NewPrivacyDialog
import com.daltavia.privacy.PrivacyDialog
import network.ApiClientManager
import network.report.NetworkMonitor
import privacy2.PrivacyStatus
import app.util5.ThreadUtils
import app.util5.logVerbose
import app.util5.logWarning
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

object PrivacyManager {

    /**
     * Replaced on each showNewPrivacyDialog2 call, so a reused dialog invokes the latest caller's
     * callback.
     */
    private var onAgreed: (() -> Unit)? = null
    private var onDenied: (() -> Unit)? = null
    /**
     * Only setAgreed writes it here, and only ever to true.
     */
    @JvmField var agreedFlag: Boolean = false
    /**
     * Guards runPostInit so the pending queues are drained at most once per process.
     */
    private var initialized: Boolean = false
    /**
     * Kept across calls while the same context is passed; a different context gets a new dialog.
     */
    private var privacyDialog: NewPrivacyDialog? = null

    private val TAG = PrivacyManager::class.java.simpleName

    /**
     * Concurrent maps let tasks be registered and drained from different threads.
     */
    private val pendingMainTasks = ConcurrentHashMap<String, Runnable>()
    private val pendingAsyncTasks = ConcurrentHashMap<String, Runnable>()

    /**
     * Stays UNKNOWN until consent is found, so isAgreed rereads the stores on each call until
     * then.
     */
    private var privacyState = PrivacyStatus.PRIVACY_UNKNOWN

    private val executor by lazy {
        Executors.newCachedThreadPool()
    }

    @JvmStatic
    fun isAgreed(): Boolean {
        return if (privacyState != PrivacyStatus.PRIVACY_UNKNOWN) {
            privacyState == PrivacyStatus.PRIVACY_AGREED
        } else {
            // common 存储中已同意时，同步写入 persistent 存储
            val agreed = if (CacheStore.cache.getBoolean("pre_show_permission_dlg", false)) {
                CacheStore.notClearCache.put("pre_show_permission_dlg", true)
                true
            } else {
                CacheStore.notClearCache.getBoolean("pre_show_permission_dlg", false)
            }
            // A false result is not cached, so consent written later to either store is still
            // picked up.
            if (agreed) {
                privacyState = PrivacyStatus.PRIVACY_AGREED
            }
            agreed
        }

    }

    @JvmStatic
    fun agreePrivacy() {
        logWarning(TAG, "performAgreePrivacy ::")
        // The order matters: the state must be AGREED before runPostInit, because its isAgreed
        // check would otherwise skip draining.
        setAgreed(true)
        runPostInit()
    }

    /**
     * 已同意隐私协议时立即执行，否则暂存到同意后执行；postMainThread 为 true 时放入主线程队列，否则放入异步队列
     */
    @JvmStatic
    fun runAfterAgreePrivacy(name: String, postMainThread: Boolean = true, init: Runnable) {
        if (isAgreed()) {
            logVerbose(TAG, "runAfterAgreePrivacy :: run = $name")
            init.run()
        } else {
            logVerbose(TAG, "runAfterAgreePrivacy :: post = $name")
            // True sends the task to the main queue and false sends it to the async queue. A
            // second task under the same name replaces the first before it runs.
            if (postMainThread) {
                pendingMainTasks[name] = init
            } else {
                pendingAsyncTasks[name] = init
            }
        }
    }

    @JvmStatic
    fun runWhenAgreedLater(name: String, init: Runnable) {
        // This uses the default postMainThread of true, so a task deferred here runs later on the
        // main thread.
        runAfterAgreePrivacy(name, init = init)
    }

    fun runWhenAgreed(
        name: String,
        postMainThread: Boolean = true,
        init: () -> Unit
    ) {
        runAfterAgreePrivacy(name, postMainThread, init = Runnable { init() })
    }

    @JvmStatic
    private fun setAgreed(isAgreed: Boolean) {
        // Saves to notClearCache; CacheStore.cache is only read, in isAgreed.
        CacheStore.notClearCache.put("pre_show_permission_dlg", isAgreed)
        privacyState = if (isAgreed) {
            PrivacyStatus.PRIVACY_AGREED
        } else {
            PrivacyStatus.PRIVACY_NOT_AGREED
        }

        if (isAgreed) {
            agreedFlag = true
        }
    }

    @JvmStatic
    fun runPostInit() {
        logVerbose(
            TAG,
            "runPostInit :: isPrivacyInitialized = $initialized, isAgreed = ${isAgreed()}"
        )
        // Once the queues are drained, later calls return at once; a call made before consent
        // leaves the queues intact for a later call.
        if (!initialized && isAgreed()) {
            initialized = true
            NetworkMonitor.config.defaultClientType = ApiClientManager.ClientType.FULL
            pendingMainTasks.entries.forEach { item ->
                val key = item.key
                val value = item.value
                // On the main thread, each main-queue task runs synchronously in map iteration
                // order and its duration is logged.
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    val start = SystemClock.elapsedRealtime()
                    value.run()
                    logVerbose(
                        TAG,
                        "runPostInit :: main thread : initializer = $key, cost ${SystemClock.elapsedRealtime() - start}"
                    )
                } else {
                    // From any other thread, each task is wrapped with the same timing log and
                    // handed to ThreadUtils.renderOnMain.
                    ThreadUtils.renderOnMain {
                        val start = SystemClock.elapsedRealtime()
                        value.run()
                        logVerbose(
                            TAG,
                            "runPostInit :: main thread : initializer = $key, cost ${SystemClock.elapsedRealtime() - start}"
                        )
                    }
                }
            }
            // New registrations no longer reach the queues because isAgreed is already true, so
            // clearing only drops tasks that have already run or been handed off.
            pendingMainTasks.clear()
            pendingAsyncTasks.entries.forEach { item ->
                val key = item.key
                val value = item.value
                logVerbose(TAG, "runPostInit :: async thread : initializer = $key")
                // Submitted to the lazily created cached pool, so async tasks may run alongside
                // each other and alongside main-queue tasks.
                executor.submit(value)
            }
            pendingAsyncTasks.clear()
        }
    }

    @JvmStatic
    fun showNewPrivacyDialog2(
        context: Context,
        title: String? = "",
        content: String? = "",
        showZenMode: Boolean? = true,
        onAgreed: () -> Unit,
        onDenied: () -> Unit,
    ) {
        logWarning(TAG, "showNewPrivacyDialog()")
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }

        // Keeps the existing dialog and its callback object unless none exists or the dialog
        // belongs to another context.
        if (privacyDialog == null || (privacyDialog?.context != context)) {
            privacyDialog = NewPrivacyDialog(
                context,
                title,
                content,
                showZenMode,
                object : NewPrivacyDialog.PrivacyCallback {

                    override fun onGrant(dialog: NewPrivacyDialog) {
                        agreePrivacy()
                        // Runs after consent is recorded and the queues are drained.
                        PrivacyManager.onAgreed?.invoke()
                    }
                })
        }

        // Assigned after the dialog is built, so the grant callback reads the latest values when
        // the user taps.
        PrivacyManager.onAgreed = onAgreed
        PrivacyManager.onDenied = onDenied

        privacyDialog?.run {
            // The isShowing check stops repeated calls from showing the same dialog twice.
            if (!isShowing) {
                show()
            }
        }
    }

    @JvmStatic
    fun showPrivacyDialog2(
        context: Context,
        onAgreed: () -> Unit,
        onExit: () -> Unit
    ) {
        logWarning(TAG, "showPrivacyDialog()")
        if (!com.daltavia.common.utils.ActivityUtils.isContextValid(context)) {
            return
        }
        // A new PrivacyDialog is built on each call and not kept in privacyDialog, so isShowing
        // only checks that new instance.
        with(PrivacyDialog(context, object : PrivacyDialog.PrivacyDialogCallback {

            // Declining only calls onExit and writes no state, so isAgreed keeps its earlier
            // answer.
            override fun onDisagree(privacyDialog: PrivacyDialog) {
                onExit()
            }

            override fun onAgree(privacyDialog: PrivacyDialog) {
                CacheStore.notClearCache.put("pre_show_permission_dlg", true)
                PrivacyManager.agreePrivacy()
                onAgreed()
            }
        })) {
            if (!isShowing)
                show()
        }
    }
}
