/*
 * Holds the auth feature's logger, its Koin modules and a mutable AuthConfig that callers set up
 * at startup. configure hands the current config to a caller lambda for in-place edits, then runs
 * initialize. initialize returns early outside the main process; otherwise it passes the config to
 * updateConfig. A null config keeps the existing one, and from outside the object the config can
 * only be replaced through updateConfig.
 */
package app.auth2

import android.app.Application
import android.content.Context
import app.di.DiModule
import app.di2.AnalysisModules
import java.lang.ref.WeakReference
import com.daltavia.common.utils.ActivityUtils
import org.koin.core.module.Module
import app.logging.Logger
import app.logging.Logger2

/**
 * 认证模块
 */
object AuthModule {

    private val TAG = AuthModule::class.java.simpleName

    val logger: Logger = Logger2.newLogger("feature:auth")

    // 模块配置，暴露内部需要调节的参数(局部结构化)
    var config = AuthConfig()
        private set
    
    // 安装提供的组件
    val providers: List<Module> = listOf(
        AnalysisModules.module,
        DiModule.module
    )
    
    //---------------------------------------------- 初始化 ----------------------------------------------
    
    fun configure(context: Context, init: (AuthConfig) -> Unit) {
        // 拿配置
        val cfg = config
        // 赋新值
        init(cfg)
        // 开始初始化(这里会检查多进程)
        initialize(context, cfg)
    }
    
    //---------------------------------------------- 配置 ----------------------------------------------

    /**
     * 真正的初始化动作
     */
    fun initialize(context: Context, config: AuthConfig?) {
        // return when in sub-process
        if (!ActivityUtils.isMainProcess(context)) return

        logger.i(TAG, "initialize ::")

        // application context
        val appCtx = if (context is Application) {
            WeakReference(context)
        } else {
            WeakReference(context.applicationContext)
        }
        
        // config
        updateConfig(config)
    }

    /**
     * 设置配置，为 null 时保持原配置
     */
    fun updateConfig(config: AuthConfig?) {
        logger.i(TAG, "setConfig :: debug = ${config?.debug}")
        // When called from configure this assigns the object already held, so the lambda's edits
        // are what change the config; in a sub-process this line is never reached and the config
        // stays as it was.
        if (config != null) this.config = config
    }

    /**
     * 模块配置数据类
     */
    data class AuthConfig(
        var debug: Boolean = false,
        var webankFdKey: String? = null,
        var webankFvKey: String? = null,
        var webankRpKey: String? = null
    ) {
        override fun toString(): String {
            return "Config(debug=$debug,webankFdKey=$webankFdKey,webankFvKey=$webankFvKey,webankRpKey=$webankRpKey)"
        }
    }
    
}
