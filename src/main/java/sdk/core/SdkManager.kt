/*
 * Holds the SDK's global state: the application, the configuration, and the signer, device token
 * provider and guard built from that configuration. initialize, or configure, which calls it, must
 * run before any getter or context is used, since each throws a RuntimeException while its value
 * is null. Repeated initialize calls rebuild the signer and token provider but keep the first
 * guard controller.
 */
package sdk.core

import android.app.Application
import android.content.Context
import app.guard.GuardConfig
import app.guard.GuardController
import app.guard.ParallelFeatureLoader
import security.DeviceConfig
import security.SecurityTokenProvider
import security.TokenProvider
import sign.NsiSigner
import sign.Signer
import sign.SigningConfig
import java.lang.ref.WeakReference

object SdkManager {
    val TAG: String = SdkManager::class.java.simpleName
    /**
     * Held weakly, so context also throws once the application has been collected.
     */
    private var appRef: WeakReference<Application>? = null
    var config: Config = Config()
        private set
    private var deviceInstance: TokenProvider? = null
    private var guardInstance: GuardController? = null
    private var signer: Signer? = null

    @JvmStatic
    fun getDeviceInstance(): TokenProvider {
        return requireService(deviceInstance)
    }

    @JvmStatic
    fun getGuardInstance(): GuardController {
        return requireService(guardInstance)
    }

    @JvmStatic
    fun getSignerInstance(): Signer {
        return requireService(signer)
    }

    @JvmStatic
    fun initialize(app: Application, config: Config) {
        SdkConstants.logger.info(TAG, "initialize :: config = $config")
        appRef = WeakReference(app)
        this.config = config
        signer = NsiSigner(
            this.config.signingConfig.version,
            this.config.signingConfig.key,
            this.config.signingConfig.verifySign
        )
        // Must follow the appRef assignment, because the context getter reads that reference.
        deviceInstance = SecurityTokenProvider(context, this.config.deviceConfig)

        // Created only on the first initialize; later calls keep the existing guard even if the
        // guard config has changed.
        if (guardInstance == null) {
            guardInstance = ParallelFeatureLoader(this.context, this.config.guardConfig)
        }
    }

    val context: Context
        get() = requireService(appRef?.get())

    fun configure(app: Application, init: Config.() -> Unit) {
        // Mutates the current config in place, so settings from earlier calls carry over unless
        // this block overwrites them.
        config.init()
        initialize(app, config)
    }

    private fun <T> requireService(service: T?): T {
        if (service == null) {
            throw RuntimeException("${SdkManager::class.java.simpleName} has not initialized")
        }
        return service
    }

    data class Config(
        var debug: Boolean = false,
        val deviceConfig: DeviceConfig = DeviceConfig(),
        val signingConfig: SigningConfig = SigningConfig(),
        val guardConfig: GuardConfig = GuardConfig(),
        val nativeConfig: NativeConfig = NativeConfig()
    )
}
