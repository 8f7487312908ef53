/*
 * Caches a device session token from SecurityDevice and starts SDK init on a background pool
 * whenever that token is blank or too long. Init runs under initLock and then waits on a
 * one-permit semaphore. The SDK callback, onSdkInitDone, stores the SDK code, pulls the session
 * through refreshInternal, reports to the TokenListener and releases that permit. Pool threads
 * write token, sdkCode and initCount while callers read them, hence @Volatile. Events raised
 * before setListener reach no listener.
 */
package security

import android.content.Context
import android.os.SystemClock
import elderen.LogHelper
import net.security.device.api.SecurityDevice
import result.code.ResultCode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class SecurityTokenProvider(
    private val context: Context,
    private val config: DeviceConfig
) : TokenProvider {

    /**
     * A token longer than this counts as invalid, the same as a blank one.
     */
    private val tokenMaxLen: Int = config.aliMaxTokenLen
    private val maxInitCount = config.aliMaxInitCount
    private val tag: String = SecurityTokenProvider::class.java.simpleName

    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val initLock: ReentrantLock = ReentrantLock()
    private val semaphore: Semaphore = Semaphore(1)
    private val refreshLock: ReentrantLock = ReentrantLock()

    private var listener: TokenListener? = null

    /**
     * Consecutive init attempts that ended without a valid token, from both requireToken and
     * initializeWithArgs; a valid token resets it to 0.
     */
    @Volatile
    private var initCount: Int = 0

    // 10001 until the sdk init callback reports its code; 10000 is the sdk's success code
    @Volatile
    private var sdkCode: Int = 10001

    @Volatile
    private var token: String = ""

    override fun getToken(): String {
        return token
    }

    override fun refresh(source: String) {
        refreshInternal(source, listener)
    }

    override fun requireToken(source: String): String {
        return requireTokenWithTimeout(0, source)
    }

    /**
     * A valid cached token returns at once. Otherwise initSdkInternal runs on the pool and the
     * caller waits up to timeout ms when timeout is positive, or with no limit for zero or less.
     * The return is whatever token is cached afterwards, which can still be blank.
     */
    override fun requireTokenWithTimeout(timeout: Long, source: String): String {
        if (isTokenValid(token)) {
            return token
        }

        val future = executor.submit {
            initSdkInternal("requireToken")
        }

        try {
            if (timeout > 0) {
                future.get(timeout, TimeUnit.MILLISECONDS)
            } else {
                future.get()
            }
        } catch (e: Exception) {
            // A timeout, interruption or exception in the init task is reported here, and the
            // caller still gets the current token.
            listener?.onError(ResultCode.EXCEPTION.value, "future_exp:${e.message}", "require_token", source)
        }

        return token
    }

    override fun setListener(listener: TokenListener) {
        this.listener = listener
    }

    override fun initializeWithArgs(args: Map<String, String>) {
        if (getAppKey().isBlank()) {
            LogHelper.log(tag, "initialize :: error, empty key")
            return
        }
        // initCount counts init attempts made while the token stays invalid.
        if (initCount >= maxInitCount) {
            LogHelper.log(tag, "initialize :: error, reach max init limit")
            return
        }
        executor.execute {
            initSdkInternal("init")
        }
    }

    private fun getAppKey(): String {
        return config.aliKey
    }

    private fun initSdkInternal(source: String): ResultCode {
        val start = SystemClock.elapsedRealtime()
        // A cheap check before locking; it repeats after the lock because another thread may have
        // filled the token while this one waited.
        if (isTokenValid(token)) {
            return ResultCode.UNNECESSARY
        }
        // Waits at most one second for a concurrent init. If the lock isn't taken, the method
        // returns TIMEOUT without touching initCount.
        val lockResult = initLock.tryLock(1000, TimeUnit.MILLISECONDS)
        if (lockResult) {
            if (isTokenValid(token)) {
                initLock.unlock()
                return ResultCode.UNNECESSARY
            }
            try {
                // Once any callback has stored a code, later calls skip SDK init and only count
                // the attempt against the current token.
                if (sdkCode == 10001) {
                    val sdkStartTime = SystemClock.elapsedRealtime()
                    // acquire records whether this thread took the permit, so the callback
                    // releases it only then and the semaphore never gains a second permit.
                    val acquire = semaphore.tryAcquire(3, TimeUnit.SECONDS)
                    SecurityDevice.getInstance().init(
                        context,
                        getAppKey()
                    ) { code ->
                        onSdkInitDone(start, sdkStartTime, source, acquire, code)
                    }
                    // the init callback releases the semaphore once the sdk is done
                    val waitResult = semaphore.tryAcquire(10, TimeUnit.SECONDS)
                    // This succeeds once the callback has released the permit, and handing it
                    // straight back leaves it free for the next init. A 10 s timeout is only
                    // logged.
                    if (waitResult) {
                        semaphore.release()
                    } else {
                        LogHelper.log(tag, "initSdkInternal :: wait timeout for semaphore")
                    }
                }
                initCount = if (isTokenValid(token)) 0 else initCount + 1
            } catch (e: Exception) {
                LogHelper.log(tag, "initSdkInternal :: error, exp = ${e.message}")
                listener?.onInitDone(
                    false,
                    ResultCode.EXCEPTION.value,
                    0,
                    "exp:${e.message}",
                    initCount,
                    (SystemClock.elapsedRealtime() - start).toInt(),
                    0,
                    source
                )
                e.printStackTrace()
            }
            initLock.unlock()
            return ResultCode.SUCCESS
        } else {
            LogHelper.log(tag, "initSdkInternal :: lock failed, source = $source")
            return ResultCode.TIMEOUT
        }
    }

    /**
     * With the default limit of 1024, a 1025-character session is treated like no token.
     */
    private fun isTokenValid(token: String): Boolean {
        return !token.isBlank() && token.length <= tokenMaxLen
    }

    private fun refreshInternal(
        source: String,
        callback: TokenListener?
    ): Long {
        // Serializes session reads. A caller still waiting after three seconds gets a TIMEOUT
        // report carrying the current token.
        val lock = refreshLock.tryLock(3, TimeUnit.SECONDS)
        var cost = 0L
        if (lock) {
            try {
                val start = SystemClock.elapsedRealtime()
                val session = SecurityDevice.getInstance().session
                val sessionStr = session?.session
                val code = session?.code
                cost = SystemClock.elapsedRealtime() - start
                // An empty session keeps the previous token instead of clearing it.
                if (!sessionStr.isNullOrBlank()) {
                    setToken(sessionStr)
                }
                // A null session reports ResultCode.UNKNOWN with an empty token string.
                callback?.onRefresh(
                    code == 10000,
                    code ?: ResultCode.UNKNOWN.value,
                    "",
                    sessionStr ?: "",
                    cost.toInt(),
                    source
                )
            } catch (e: Exception) {
                LogHelper.log(tag, "refreshInternal :: error, exp = ${e.message}")
                e.printStackTrace()
                callback?.onRefresh(
                    false,
                    ResultCode.EXCEPTION.value,
                    "exp:${e.message}",
                    token,
                    0,
                    "refreshInternal"
                )
            }
            refreshLock.unlock()
        } else {
            callback?.onRefresh(
                false,
                ResultCode.TIMEOUT.value,
                "timeout",
                token,
                0,
                "refreshInternal"
            )
        }
        return cost
    }

    private fun setToken(token: String) {
        this.token = token
    }

    /**
     * Called by the SDK when its init finishes. Example: initSdkInternal starts at 1000 ms, the
     * SDK call at 1300 ms and the callback at 2100 ms, giving initCost 1100 and sdkCost 800.
     */
    fun onSdkInitDone(
        start: Long,
        sdkStartTime: Long,
        source: String,
        release: Boolean,
        code: Int
    ) {
        sdkCode = code
        val initCost = SystemClock.elapsedRealtime() - start
        val sdkCost = SystemClock.elapsedRealtime() - sdkStartTime
        refreshInternal(source, listener)

        val errorMessage = if (isTokenValid(token)) "success" else "reach_max_count"
        listener?.onInitDone(
            true,
            ResultCode.SUCCESS.value,
            code,
            if (token.isBlank()) errorMessage else "",
            initCount,
            initCost.toInt(),
            sdkCost.toInt(),
            source
        )
        if (release) {
            semaphore.release()
        }
    }
}
