/*
 * Acts as the entry point of the SDK. Callers fill in the shared configuration and then call
 * start, which validates it, registers activity tracking on the Application, builds the monitor
 * list once and starts each monitor that reports it can work. In debug mode, start also tries to
 * launch a separate viewer module by reflection and logs the whole configuration. Common and
 * custom key-value data live in two maps, and every write notifies CollectManager. stopAll stops
 * the same monitor instances without discarding them, so a later start reuses them.
 */
package com.daltavia.apm.apmtools.api

import android.app.Application
import android.content.Context

import com.daltavia.apm.apmtools.base.interfaces.IDataDispatcher
import com.daltavia.apm.apmtools.base.utils.ApmLogger
import com.daltavia.apm.apmtools.dispatcher.collector.CollectManager
import com.daltavia.apm.apmtools.monitor.base.BaseMonitor
import com.daltavia.apm.apmtools.monitor.jobs.activity.ActivityStateManager
import com.daltavia.apm.apmtools.monitor.jobs.block.BlockMonitor
import com.daltavia.apm.apmtools.monitor.jobs.fps.FpsMonitor

object MiApmClient {
    private var TAG: String = "MiApmClient"
    /**
     * This default has no context, so start throws until an Application context is supplied.
     */
    var configuration: ApmConfiguration = ApmConfiguration(null)

    /**
     * Stays null until the first start; after that, the same list is kept and reused.
     */
    private var monitorList: List<BaseMonitor>? = null
    private val customData = hashMapOf<String, String>()
    private val commonData = hashMapOf<String, String>()

    var dataDispatcher: IDataDispatcher? = null

    private fun checkConfigValid() {
        if (configuration == null) {
            throw RuntimeException("the configuration must not be null,please create it!")
        }

        configuration?.apply {
            // Requires the Application itself rather than an Activity or other Context; the null
            // test is also covered by the type check.
            if (appContext == null || appContext !is Application) {
                throw RuntimeException("please set the ApplicationContext,it's necessary for ApmSdk!")
            }
        }

        // These prefixes are appended to the render and inflate excludes on every start; because
        // the targets are sets, repeated starts add nothing new.
        val array = arrayOf("com.daltavia.apm.apmviewer", "com.daltavia.apm.apmtools", "com.daltavia.apm.remote")
        configuration?.renderConfig?.excludes?.addAll(array)
        configuration?.inflateConfig?.excludes?.addAll(array)
    }

    /**
     * Only the FPS and block monitors are created here.
     */
    private fun getSupportMonitorList(): MutableList<BaseMonitor> {
        val list = mutableListOf<BaseMonitor>()

        val fpsMonitor = FpsMonitor()
        val blockMonitor = BlockMonitor()

        list.add(fpsMonitor)
        list.add(blockMonitor)

        return list
    }

    private fun tryShowApmViewer(context: Context?) {
        try {
            // The viewer is looked up by name so it stays an optional dependency. Its init is
            // called as a static method taking a Context and a nullable Integer, with null passed
            // for the Integer.
            val apmViewerClass = Class.forName("com.daltavia.apm.apmviewer.api.MiApmViewerClient")
            val initMethod = apmViewerClass.getDeclaredMethod("init", Context::class.java, Int::class.javaObjectType)
            initMethod.isAccessible = true
            initMethod.invoke(null, context, null)
        } catch (e: Exception) {
            e.printStackTrace()
            ApmLogger.e(TAG, "init viewer failed, please ensure you are using debugMode and implementation apmViewer dependence!")
        }
    }

    fun addCommonData(k: String, value: String?) {
        // Null values are stored as empty strings, so the map holds only non-null values.
        commonData[k] = value ?: ""
        CollectManager.notifyDataChanged()
    }

    fun addCustomData(k: String, value: String?) {
        customData[k] = value ?: ""
        CollectManager.notifyDataChanged()
    }

    /**
     * Returns the live map itself, so later additions are visible, and edits made through it skip
     * the CollectManager notification.
     */
    fun getCommonDatas(): HashMap<String, String> {
        return commonData
    }

    fun getCustomDatas(): HashMap<String, String> {
        return customData
    }


    fun start() {
        checkConfigValid()

        val appContext = configuration.appContext
        // Cannot be null here, because checkConfigValid throws otherwise.
        ActivityStateManager.register(appContext!!)

        if (monitorList == null) {
            monitorList = getSupportMonitorList()
        }

        monitorList?.let {
            it.filterNotNull().forEach {
                // Monitors whose canWork is false are skipped, both here and in stopAll.
                if (it.canWork) {
                    it.start()
                }
            }
        }

        if (configuration.isDebugMode) {
            tryShowApmViewer(appContext)
            //如果是debugMode,那么show apmViewer
            //apmViewer和apm层相互隔离
        }

        if (configuration.isDebugMode) {
            ApmLogger.d(TAG, "debug模式，开始监控，Apm配置：${configuration.toString()}")
        }
    }

    fun stopAll() {
        monitorList?.let {
            it.filterNotNull().forEach {
                if (it.canWork) {
                    it.stop()
                }
            }
        }

        // This message is logged whether or not debug mode is on.
        ApmLogger.d(TAG, "debug模式，停止所有监控")
    }

    fun getApmCodeTag(): String {
        return "1.1.0"
    }

    fun getBranch(): String {
        return ""
    }

    fun getCommitMsg(): String {
        return "a17326e:2021-06-03 16:43:17 +0800--Merge branch 'v1.1.0' into 'master'"
    }

    fun getApmVersion(): String {
        return "1.1.0"
    }
}
