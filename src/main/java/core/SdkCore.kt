/*
 * Holds process-wide SDK state: a weak reference to an application-level context and a mutable
 * Config. initialize stores the context and then applies the config. configure first edits the
 * current Config in place through the receiver lambda, then passes that same object back through
 * initialize.
 */
package core

import android.app.Application
import android.content.Context
import feature.gift.AppLogHolder
import java.lang.ref.WeakReference

object SdkCore {
    private val tag: String = SdkCore::class.java.simpleName

    private var application: WeakReference<Context>? = null
    private var config: Config = Config()

    fun initialize(context: Context, config: Config?) {
        AppLogHolder.logger.info(tag, "initialize ::")
        // A non-Application context is replaced by its application context, so an Activity passed
        // in is not the one referenced.
        application = if (context is Application) {
            WeakReference(context)
        } else {
            WeakReference(context.applicationContext)
        }
        setConfig(config)
    }

    fun configure(context: Context, init: Config.() -> Unit) {
        config.init()
        initialize(context, config)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    data class Config(var debug: Boolean = false)

    @Suppress("MemberVisibilityCanBePrivate")
    fun setConfig(config: Config?) {
        AppLogHolder.logger.info(tag, "setConfig :: config = $config")

        /**
         * A null config leaves the current one in place, so initialize(ctx, null) only replaces
         * the stored context.
         */
        config?.let {
            this.config = it
        }
    }
}
