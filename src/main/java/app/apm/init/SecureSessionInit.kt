/*
 * Reads the secure module settings, fills in defaults for any missing values, and configures
 * SdkManager with device, guard and signing options. In the main process it also registers a
 * SessionCallback that turns each device-token init and refresh result into an ApmSdk tracking
 * event. The listener is set before initialize() is called, so the first init result is reported.
 * Initialization itself starts only when the account is pre-logged-in and the code runs in the
 * main process.
 */
package app.apm.init

import android.app.Application
import app.account.AccountCache
import app.apm.ApmSdk
import app.logging.Logger2
import app.util2.MainProcessChecker
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import sdk.core.SdkManager
import security.TokenListener

object SecureSessionInit {
    private val TAG = SecureSessionInit::class.java.simpleName

    /**
     * Keeps the init settings that were in effect so that every reported result carries them.
     * maxLoop receives the maximum init count.
     */
    class SessionCallback(
        private val maxLoop: Int,
        private val initInterval: Long,
        private val maxTokenLen: Int,
    ) : TokenListener {
        override fun onInitDone(
            init: Boolean,
            errCode: Int,
            status: Int,
            error: String,
            loop: Int,
            duration: Int,
            sdkDuration: Int,
            source: String,
        ) {
            // Each init result becomes one event under this path. Every value is converted to a
            // string, so numbers and booleans arrive as text.
            ApmSdk.cache.track("/secure/session/init", true) {
                put("success", init.toString())
                put("code", errCode.toString())
                put("cost", duration.toString())
                put("sdk_cost", sdkDuration.toString())
                put("loop", loop.toString())
                put("error", error)
                // Reporting max_loop next to loop shows whether the retries ran out or the init
                // finished early.
                put("max_loop", maxLoop.toString())
                put("init_interval", initInterval.toString())
                put("max_token_len", maxTokenLen.toString())
                put("source", source)
            }
        }

        override fun onRefresh(
            init: Boolean,
            errCode: Int,
            error: String,
            token: String,
            duration: Int,
            source: String
        ) {
            ApmSdk.cache.track("/secure/session/refresh", true) {
                put("success", init.toString())
                put("code", errCode.toString())
                put("cost", duration.toString())
                put("error", error)
                // Only the token's length is sent, never the token itself.
                put("len", token.length.toString())
                put("source", source)
            }
        }
    }

    fun init(app: Application) {
        // The whole secure section may be missing. In that case every setting falls back on its
        // own: with no config the values become 2048, 1000L and 1.
        val config = GlobalConfigHolder.getV3ModuleConfig().android_module_config?.secure
        val maxTokenLen = config?.deviceToken?.maxTokenLen ?: 2048
        val initInterval = config?.deviceToken?.initInterval ?: 1000L
        val maxInitCount = config?.deviceToken?.maxInitCount ?: 1
        SdkManager.configure(app) {
            debug = false
            // Every process that runs init logs its process name and the raw token config here,
            // including processes that register no listener.
            Logger2.info(TAG, "init(${MainProcessChecker.currentProcessName()}) :: tokenConfig = ${config?.deviceToken}")
            deviceConfig.apply {
                aliKey = "YOUR_DEVICE_TOKEN_APP_KEY"
                aliMaxTokenLen = maxTokenLen // 最大采集设备信息token长度
                aliInitInternal = initInterval // 每次初始化超时后会重试,这里设置每次重试的间隔
                aliMaxInitCount = maxInitCount // 初始化最大重试次数
            }
            guardConfig.apply {
                enableSigningVerify = false // 签名校验
                enableProcessProtect = false // 进程防护
                enableSpamScan = true // 风控
            }
            signingConfig.apply {
                // The key is chosen from DebugFlags at the moment init runs.
                key = if (DebugFlags.isDebugMode()) {
                    "YOUR_DEBUG_SIGNING_KEY"
                } else {
                    "YOUR_RELEASE_SIGNING_KEY"
                }
                verifySign = false
                version = 1
            }
        }
        // Other processes configure the SDK but register no listener, so their results are never
        // tracked.
        if (MainProcessChecker.isMainProcess(app)) {
            SdkManager.getDeviceInstance().setListener(
                SessionCallback(
                    maxLoop = maxInitCount,
                    initInterval = initInterval,
                    maxTokenLen = maxTokenLen,
                )
            )
        }
        // 预登录状态
        if (AccountCache.isPreLoggedIn && MainProcessChecker.isMainProcess(app)) {
            // The conditions match the listener registration above, so any initialization that
            // starts here always has a listener attached.
            SdkManager.getDeviceInstance().apply {
                initialize()
            }
        }
    }
}
