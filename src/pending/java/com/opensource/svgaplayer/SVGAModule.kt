/*
 * Process-wide holder for the SVGA loading engine, its configuration and the
 * RequestManagerRetriever that hands out RequestManagers. initialize must run first: it applies
 * the config, switches logging by the debug flag, builds the engine, registers this object for
 * memory callbacks and creates the retriever from the given context. Until then every with
 * overload logs an error and returns null. The memory callbacks forward trim and clear requests to
 * the engine's memory cache and bitmap pool.
 */
package com.opensource.svgaplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.opensource.svgaplayer.load.RequestManager
import com.opensource.svgaplayer.load.RequestManagerRetriever
import com.opensource.svgaplayer.load.SvgaBuilder
import com.opensource.svgaplayer.load.SvgaEngine
import com.opensource.svgaplayer.load.download.DefaultFileDownloader
import com.opensource.svgaplayer.load.download.IFileDownloader
import com.opensource.svgaplayer.trace.DefaultTrace
import com.opensource.svgaplayer.trace.ISvgaTrace
import com.opensource.svgaplayer.utils.log.LogUtils
import com.opensource.svgaplayer.utils.log.SVGALogger

/**
 *  svga 模块
 */
@SuppressLint("StaticFieldLeak")
object SVGAModule : ComponentCallbacks2 {
    /**
     * Class simple name, used as the log tag.
     */
    private val TAG = SVGAModule::class.java.simpleName
    /**
     * loading 引擎
     */
    internal var engine: SvgaEngine? = null
    /**
     * svga 配置参数
     */
    internal var config: Config = Config()
    /**
     * requestManagerRetriever
     */
    private var requestManagerRetriever: RequestManagerRetriever? = null
    /**
     * 初始化参数
     * @param context 上下文
     * @param init 配置变更
     */
    fun initialize(context: Context, init: (Config) -> Unit) {
        LogUtils.info(TAG, "initialize:: ")
        // The lambda edits the current config object in place, and that same object is then passed
        // on and assigned back to itself.
        init(config)
        initialize(context, config)
    }


    /**
     * @param context 上下文
     * @param config 变更配置
     */
    @JvmStatic
    fun initialize(context: Context, config: Config? = null) {
        LogUtils.info(TAG, "initialize:: ")
        // A null config keeps the current one, so the Config() defaults stay in effect if none was
        // ever set.
        config?.let {
            this.config = it
        }
        // Logging follows the debug flag of whichever config is now active.
        SVGALogger.setLogEnabled(this.config.debug)
        engine = SvgaBuilder.createEngine(context)
        // Each initialize call builds a new engine, registers this object again as component
        // callbacks and replaces the retriever.
        context.registerComponentCallbacks(this)
        requestManagerRetriever = RequestManagerRetriever(context)

    }

    /**
     * 内存清理
     * 等级清理
     */
    override fun onTrimMemory(level: Int) {
        LogUtils.info(TAG, "onTrimMemory:: 低内存分级修剪")
        // The ?. calls make this a no-op before initialize, while engine is still null; the level
        // is passed through unchanged.
        engine?.memoryCache?.trimMemory(level)
        engine?.bitmapPool?.trimMemory(level)
    }

    /**
     * 内存清理
     * 所有清理
     */
    override fun onLowMemory() {
        LogUtils.info(TAG, "onLowMemory:: 低内存清理")
        // Clears both caches entirely, unlike onTrimMemory, which hands the level on.
        engine?.memoryCache?.clearMemory()
        engine?.bitmapPool?.clearMemory()
    }

    /**
     * Configuration changes need no handling here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) = Unit
    fun with(context: Context): RequestManager? {
        // Every with overload uses this same check: before initialize there is no retriever, so
        // the call logs and returns null.
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(context)
    }

    /**
     * Kotlin picks the most specific overload, so a FragmentActivity argument goes to the next
     * overload, not this one.
     */
    fun with(activity: Activity): RequestManager? {
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(activity)
    }

    fun with(activity: FragmentActivity): RequestManager? {
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(activity)
    }

    @RequiresApi
    fun with(view: View): RequestManager? {
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(view)
    }

    @RequiresApi
    fun with(fragment: Fragment): RequestManager? {
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(fragment)
    }

    /**
     * AndroidX fragments use this overload, while the platform android.app.Fragment uses the one
     * above.
     */
    fun with(fragment: androidx.fragment.app.Fragment): RequestManager? {
        if (requestManagerRetriever == null) {
            LogUtils.error(TAG, "with:: SVGAModule 没有调用initialize 初始化")
            return null
        }
        return requestManagerRetriever?.get(fragment)
    }

    /**
     * 配置信息
     * @property isEnable Boolean 是否支持播放
     * @property debug Boolean 是否调试模式
     * @property fileDownloader IFileDownloader 文件下载处理类
     * @property isTrace Boolean 是否开启追踪
     * @property trace ISvgaTrace 追踪处理类
     */
    data class Config(
        var isEnable: Boolean = true,
        var debug: Boolean = false,

        var fileDownloader: IFileDownloader = DefaultFileDownloader(),
        var isTrace: Boolean = false,
        var trace: ISvgaTrace = DefaultTrace()
    )
}
