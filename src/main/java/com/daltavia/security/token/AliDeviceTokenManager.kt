/*
 * Gets a device token from the SecurityDevice SDK by starting SDK initialization on one background
 * worker and keeping the token once it arrives. fetchDeviceToken returns the token when it has
 * one. When it does not, it calls initSdkWithKey and returns an empty string, so the caller only
 * gets a token on a later call after a round has succeeded. initSdkWithKey runs only in the main
 * process. It stores the last non-blank key and repeats SDK init until a token appears or 20
 * rounds fail. initState, deviceToken, running and retryCount are written by the worker and read
 * by callers on other threads.
 */
package com.daltavia.security.token

import android.content.Context
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.utils.LogUtils
import net.security.device.api.SecurityDevice
import net.security.device.api.SecurityInitListener
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AliDeviceTokenManager {

    private val logTag: String = "AliDeviceTokenManager"

    /**
     * With one worker thread, submitted init loops run one after another, never in parallel.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Holds the last non-blank key passed to initSdkWithKey, so calls without a key, such as the
     * ones from fetchDeviceToken, reuse it.
     */
    private var appKey: String? = null

    /**
     * Counts failed rounds in the current loop; the loop stops at 20, and the count goes back to 0
     * when the loop ends.
     */
    @Volatile
    private var retryCount: Int = 0

    /**
     * Start time of the current init run, used only for the total cost logged at the end.
     */
    private var initStartTime: Long = 0

    // 初始化状态，初始为非成功的code
    @Volatile
    private var initState = 10001

    /**
     * True from just before submit until the worker loop ends, so calls made meanwhile return
     * early.
     */
    @Volatile
    private var running = false

    /**
     * Holds the session token after a successful round and an empty string after a failed one;
     * null or empty means there is no token yet.
     */
    @Volatile
    private var deviceToken: String? = null

    /**
     * The worker waits on this monitor until the SDK callback reports the round's result.
     */
    private val lock = Object()

    @JvmStatic
    fun fetchDeviceToken(context: Context?, prepareLogin: Boolean): String {
        if (context == null) {
            LogUtils.error(logTag, "getDeviceToken :: context is null")
            return ""
        }

        // With prepareLogin true, a cached non-empty token is returned without touching the SDK;
        // otherwise the session is read again whenever init has succeeded.
        if (prepareLogin) {
            // 已获取过token时直接返回
            deviceToken.let {
                if (!it.isNullOrEmpty()) {
                    return it
                }
            }
        }

        // 10000 is the only success code. The initial 10001 or any failure code starts init. For
        // example, a first call returns "" and starts the loop, and a call after code 10000
        // arrives returns the session token.
        return if (initState != ALI_SDK_SUCCESSFUL_STATE_CODE) {
            // sdk未初始化成功时，进行初始化
            initSdkWithKey(context = context)
            ""
        } else {
            val session = SecurityDevice.getInstance().session
            deviceToken = session.session
            // If the SDK reports success but the session is empty, a new init run is started.
            if (deviceToken.isNullOrEmpty()) {
                initSdkWithKey(context = context)
                ""
            } else {
                deviceToken ?: ""
            }
        }
    }

    /**
     * Returns at once in every case. Outside the main process, while a loop is running, or with no
     * stored non-blank key it does nothing; otherwise it submits the retry loop, and the token
     * later becomes visible through deviceToken.
     */
    @JvmStatic
    fun initSdkWithKey(context: Context?, key: String? = null) {
        LogUtils.info(
            logTag,
            "initSdk(context = ${context != null}, key = $key, process = ${ActivityUtils.getProcessName()})"
        )
        if (context != null && ActivityUtils.isMainProcess(context = context)) {
            if (running) {
                LogUtils.debug(logTag, "initSdk : already running, just return")
                return
            }
            // A null or blank key leaves the stored key unchanged.
            key?.let {
                if (it.isNotBlank()) {
                    // 更新key
                    this@AliDeviceTokenManager.appKey = key
                }
            }
            if (this@AliDeviceTokenManager.appKey.isNullOrBlank()) {
                LogUtils.debug(logTag, "initSdk : key is empty, skip init")
                return
            }
            // Set before submit so that a second call during the run returns early.
            running = true
            LogUtils.debug(logTag, "initSdk : start")
            initStartTime = System.currentTimeMillis()
            try {
                executor.submit {
                    LogUtils.debug(logTag, "initSdk :: Thread#START : currentCount = $retryCount")
                    // Ends when a token arrives or after 20 failed rounds; if a token already
                    // exists, the loop body never runs.
                    while (retryCount < 20 && this@AliDeviceTokenManager.deviceToken.isNullOrEmpty()) {
                        val loopStart = System.currentTimeMillis()
                        var finished = false
                        LogUtils.debug(
                            logTag,
                            "initSdk :: Thread#LOOP : currentCount = $retryCount, " +
                                    "loopStart = $loopStart, key = ${this@AliDeviceTokenManager.appKey}"
                        )
                        // Each round calls init again with the stored key; the listener reads this
                        // round's loopStart and sets this round's finished flag.
                        SecurityDevice.getInstance().init(
                            context,
                            this@AliDeviceTokenManager.appKey,
                            object : SecurityInitListener {
                                override fun onInitFinish(code: Int) {
                                    LogUtils.debug(
                                        logTag,
                                        "initSdk :: Thread#LOOP : currentCount = $retryCount, " +
                                                "loopEnd = ${(System.currentTimeMillis() - loopStart) / 1000}s, code = $code"
                                    )
                                    // Records the latest code, so the success check in
                                    // fetchDeviceToken follows the most recent round.
                                    AliDeviceTokenManager.initState = code
                                    deviceToken = if (ALI_SDK_SUCCESSFUL_STATE_CODE == code) {
                                        // 初始化成功，获取token
                                        SecurityDevice.getInstance().session.session
                                    } else {
                                        // On failure the callback sleeps one second before marking
                                        // the round finished, which spaces retries at least a
                                        // second apart.
                                        Thread.sleep(1 * 1000L)
                                        ""
                                    }
                                    synchronized(lock) {
                                        finished = true
                                        lock.notifyAll()
                                    }
                                }
                            })
                        // Blocks the worker until the callback notifies. The flag set under the
                        // lock covers an onInitFinish that runs before this wait starts.
                        synchronized(lock) {
                            while (!finished) {
                                lock.wait()
                            }
                        }
                        // Only failed rounds add to the count; a success ends the loop through the
                        // while condition.
                        if (this@AliDeviceTokenManager.deviceToken.isNullOrEmpty()) {
                            retryCount++
                        }
                    }
                    LogUtils.info(
                        logTag,
                        "initSdk :: Thread#END : " +
                                "count = $retryCount" + ", " +
                                "token.len = ${this@AliDeviceTokenManager.deviceToken?.length ?: 0}" + ", " +
                                "cost = ${(System.currentTimeMillis() - initStartTime) / 1000.0f}s"
                    )
                    // Resets the flag and count so the next initSdkWithKey call can start a fresh
                    // run at count 0.
                    running = false
                    retryCount = 0
                }
            } catch (e: Exception) {
                // Only exceptions thrown by submit itself land here, not ones raised inside the
                // submitted loop.
                LogUtils.error(logTag, "initSdk :: Exception : ${e.message}")
                e.printStackTrace()
            }
        } else {
            LogUtils.debug(logTag, "initSdk : not main process, just return, ${ActivityUtils.getProcessName()}")
        }
    }

    // 阿里SDK初始化成功的返回code
    private const val ALI_SDK_SUCCESSFUL_STATE_CODE = 10000
}
