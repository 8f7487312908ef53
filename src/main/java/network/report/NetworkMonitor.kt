/*
 * Holds network-layer settings: a GlobalConfig, a weakly held app Context, a logger and
 * NetworkListener callbacks. Callers set it up with init or configureWith before relying on
 * getAppContext, while configure changes the current config in place. resetData clears session
 * state across the API client, the config, risk control and the client registry. collectData reads
 * the refresh token off the main thread and hands it back on the main thread, and notifyListeners
 * passes reports to listeners in the background.
 */
package network.report

import android.content.Context

import risk.RiskControl

import config.GlobalConfig

import app.logging.Logger
import app.logging.Logger2

import net.garrobex.ClientRegistry

import network.ApiClientManager

import app.util5.ThreadUtils
import java.lang.ref.WeakReference
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList

object NetworkMonitor {
    val TAG: String = NetworkMonitor::class.java.simpleName

    @JvmStatic
    var config: GlobalConfig = GlobalConfig()
        private set
    var logger: Logger = Logger2.newLogger("base:network")
        private set
    /**
     * Weak so the monitor does not keep the Context alive; getAppContext returns null before init
     * or after collection.
     */
    private var appContext: WeakReference<Context>? = null
    private val store = ClientRegistry()
    /**
     * Copy-on-write lets notifyListeners iterate on a background thread while addListener runs
     * elsewhere.
     */
    private val listeners = CopyOnWriteArrayList<NetworkListener>()

    @JvmStatic
    fun configure(init: (GlobalConfig) -> Unit) {
        init(config)
    }

    @JvmStatic
    fun getAppContext(): Context? {
        return appContext?.get()
    }

    @JvmStatic
    fun getSessionKey(): String? {
        return ApiClientManager.instance.getLogTag()
    }

    @JvmStatic
    fun init(context: Context, globalConfig: GlobalConfig?) {
        appContext = WeakReference(context)
        // A null globalConfig keeps the current config.
        if (globalConfig != null) this.config = globalConfig
    }

    @JvmStatic
    fun configureWith(context: Context, init: (GlobalConfig) -> Unit) {
        val config = this.config
        init(config)
        this.init(context, config)
    }

    @JvmStatic
    fun collectData(init: (String) -> Unit) {
        ThreadUtils.runInBackgroundTask {
            val data = ApiClientManager.instance.getStore().getRefreshToken()
            ThreadUtils.renderOnMain { init(data) }
        }
    }

    @JvmStatic
    fun addListener(listener: NetworkListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun resetData() {
        logger.info(TAG, "resetData()")
        ApiClientManager.resetData()

        config.clearMemberId()

        RiskControl.reset()

        store.clearClients()
    }

    fun notifyListeners(hostname: String, ip: List<InetAddress>, index: Int, type: String) {
        ThreadUtils.runInBackgroundTask { listeners.forEach { it.onReport(hostname, ip, index, type) } }
    }
}
