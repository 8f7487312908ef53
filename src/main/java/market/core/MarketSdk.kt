/*
 * Keeps the market SDK's global state: a weakly held application context, the current Config and
 * one ReportManager built when the object loads. getAppContext returns null until initialize or
 * configure runs, or after the context is collected.
 */
package market.core

import android.content.Context
import report.ReportListener
import report.ReportManager
import app.market.active.MarketReporter
import java.lang.ref.WeakReference
import market.core.MarketLogHolder.logger

object MarketSdk {

    private val TAG = MarketSdk::class.java.simpleName

    private var appContext: WeakReference<Context>? = null

    @JvmStatic
    internal val cache: ReportListener = ReportManager(MarketReporter(), logger)

    @JvmStatic
    fun getCache(): ReportListener = cache

    var config: Config = Config()
        private set

    data class Config(
        var serverUrl: String = "",
        var apiKey: String = "",
        var codeTag: String = "",
        var channel: String = "",
        var appName: String = "",
        var enableTrack: Boolean = false
    )

    @JvmStatic
    fun initialize(context: Context, config: Config) {
        logger.info(TAG, "initialize ::")
        /**
         * Storing the application context weakly keeps this object from holding on to the caller's
         * context.
         */
        appContext = WeakReference(context.applicationContext)
        setConfig(config)
    }

    @JvmStatic
    fun setConfig(config: Config) {
        // A copy with a non-empty apiKey masked as asterisks is logged; the stored config keeps
        // the real key.
        logger.info(TAG, "setConfig :: config = ${config.copy(apiKey = if (config.apiKey.isEmpty()) "" else "***")}")
        this.config = config
    }

    fun getAppContext(): Context? {
        return appContext?.get()
    }

    fun configure(context: Context, init: Config.() -> Unit) {
        // The lambda edits the current config in place before initialize stores it again, so
        // fields it does not touch keep earlier values.
        config.apply(init)
        initialize(context, config)
    }
}
