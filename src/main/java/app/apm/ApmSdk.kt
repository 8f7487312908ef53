/*
 * Process-wide APM state held in a singleton: config, tags, event cache, uploader, dispatcher,
 * storage, monitors and crash reporter. init stores a weak application context, applies the
 * config, registers activity tracking, creates storage and starts the dispatcher. Only in the main
 * process does it also start the monitors, clean storage and schedule the periodic upload of
 * stored data. The setters write to both the config and the shared tag map, and every tag write
 * notifies CollectManager so collectors pick up the new values.
 */
package app.apm

import android.app.Application
import android.content.Context
import com.daltavia.common.utils.ActivityUtils
import app.apm.bugly.BuglyReporter
import app.apm.bugly.DefaultBuglyReporter
import app.apm.cache.ApmCache
import app.apm.cache.DefaultApmCache
import app.apm.upload.ApmLogUploader
import app.apm.upload.LocalDataUploadTask
import app.logging.Logger
import app.logging.Logger2
import app.util2.MainProcessChecker
import apm.metrics.ApmMetricReporter
import apm.metrics.MetricTracker
import com.daltavia.apm.core.config.ApmConfig
import com.daltavia.apm.core.tools.base.interfaces.IDataDispatcher
import com.daltavia.apm.core.tools.base.utils.TaskScheduler
import com.daltavia.apm.core.tools.dispatcher.DefaultDataDispatcher
import com.daltavia.apm.core.tools.dispatcher.collector.CollectManager
import com.daltavia.apm.core.tools.dispatcher.storage.IStorageManager
import com.daltavia.apm.core.tools.dispatcher.storage.StorageManager
import com.daltavia.apm.core.tools.dispatcher.uploader.IUploader
import com.daltavia.apm.core.tools.monitor.base.BaseMonitor
import com.daltavia.apm.core.tools.monitor.jobs.activity.ActivityStateManager
import com.daltavia.apm.core.tools.monitor.jobs.block.BlockMonitor
import com.daltavia.apm.core.tools.monitor.jobs.temperature.TemperatureMonitor
import com.daltavia.apm.core.tools.monitor.jobs.temperature.service.ITemperatureTask
import java.lang.ref.WeakReference

object ApmSdk {
    @JvmStatic
    val instance: ApmSdk
        get() = this

    private val tag = ApmSdk::class.java.simpleName
    /**
     * A weak reference, so the singleton does not keep the context alive; both preInit and init
     * set it.
     */
    private var appContext: WeakReference<Context?>? = null
    @get:JvmName("currentConfig")
    @set:JvmName("replaceConfig")
    var config: ApmConfig = ApmConfig()
        private set
    /**
     * getAttributes returns this map itself rather than a copy.
     */
    private val attributes = hashMapOf<String, String>()

    /**
     * Guarded by synchronizing on the map itself; readers get a copy through getTags.
     */
    private val tags = hashMapOf<String, String>()
    private val logger: Logger = Logger2.newLogger("base:apm")
    private var initialStartUp: Boolean = false
    /**
     * Stays null until init runs in the main process; after that it is built only once.
     */
    private var monitors: List<BaseMonitor>? = null
    private var uploader: IUploader = ApmLogUploader()
    @get:JvmName("currentCache")
    var cache: ApmCache = DefaultApmCache()
        private set
    private var sceneProvider: MetricTracker = ApmMetricReporter()
    private var dispatcher: IDataDispatcher = DefaultDataDispatcher()
    private var storageManager: IStorageManager? = null
    private val buglyReporter: BuglyReporter = DefaultBuglyReporter()

    @JvmStatic
    fun getCache(): ApmCache {
        return cache
    }

    /**
     * Duplicate keys keep their last value, so ("a" to "1", "a" to "2") tracks {a=2}.
     */
    fun reportEvent(path: String, vararg params: Pair<String, String>) {
        cache.track(path, params.toMap())
    }

    @JvmStatic
    fun getSceneProvider(): MetricTracker {
        return sceneProvider
    }

    @JvmStatic
    fun getUploader(): IUploader {
        return uploader
    }

    /**
     * Only records the context; no collection or upload starts until init.
     */
    fun preInit(context: Context) {
        logger.info(tag, "preInit ::")
        appContext = WeakReference(context.applicationContext)
    }

    /**
     * The config is applied before the checks that read it, and storage exists before the upload
     * task is scheduled; if the context is not an Application, the config has already been
     * replaced when the exception is thrown.
     */
    @JvmStatic
    fun init(context: Context, c: ApmConfig?) {
        appContext = WeakReference(context.applicationContext)
        // A null config leaves the current one in place.
        c?.let {
            this.setConfig(it)
        }
        checkApplicationContext()
        ActivityStateManager.register(context)
        val manager = StorageManager(context)
        storageManager = manager
        dispatcher.start()
        if (config.collect.buglyConfig.enable) {
            buglyReporter.init(context)
        }

        if (MainProcessChecker.isMainProcess(context)) {
            // A repeated init reuses the same monitor instances and starts the ones that can work
            // again.
            if (monitors == null) {
                monitors = createMonitors()
            }
            monitors?.forEach {
                if (it.canWork) {
                    it.start()
                }
            }
            // Cleanup runs on the scheduler, so init does not wait for it.
            TaskScheduler.execute {
                manager.cleanup()
            }
            //定时扫描本地日志进行上传
            TaskScheduler.scheduleAtFixedRate(
                LocalDataUploadTask(
                    uploader,
                    manager
                ), config.uploader.initialDelay, config.uploader.interval
            )
        }
        logger.debug(tag, "initialize :: isInitialStartUp = $initialStartUp, config = $config")

    }


    /**
     * Builds new instances on each call; init stores the list so it runs only once.
     */
    fun createMonitors(): List<BaseMonitor> {
        return listOf(
            BlockMonitor(),
            TemperatureMonitor()
        )
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the result; null comes
     * back when the code is null, before init, or outside the main process.
     */
    fun <T> getTemperatureTask(businessCode: String?): T? {
        return businessCode?.let {
            monitors?.filterIsInstance<TemperatureMonitor>()?.firstOrNull()?.getTask(businessCode)
        } as T
    }

    @JvmStatic
    fun setAbi(abi: String) {
        config.abi = abi
        putTag("apk_abi", abi)
    }

    @JvmStatic
    fun setDeviceId(deviceId: String) {
        buglyReporter.setDeviceId(deviceId)
    }

    @JvmStatic
    fun setChannel(channel: String) {
        config.channel = channel
        putTag("channel", channel)
    }

    @JvmStatic
    fun setCodeTag(codeTag: String) {
        config.codeTag = codeTag
        putTag("code_tag", codeTag)
    }

    /**
     * Copies user id, channel, code tag and ABI from the new config into the tags and the crash
     * reporter, so they match it.
     */
    @JvmStatic
    fun setConfig(config: ApmConfig) {
        logger.info(tag, "setConfig ::")
        ApmSdk.config = config
        setUserId(config.userId)
        setChannel(config.channel)
        setCodeTag(config.codeTag)
        setAbi(config.abi)
        // keep the SDK's own package out of render and inflate collection
        val excludes = arrayOf("com.daltavia.apm")
        // These additions happen on every call, including the calls made through configure and
        // init.
        config.collect.renderConfig.excludes.addAll(excludes)
        config.collect.inflateConfig.excludes.addAll(excludes)
    }

    @JvmStatic
    fun setUserId(id: String) {
        config.userId = id
        putTag("member_id", id)
        buglyReporter.setUserId(id)
    }

    /**
     * Edits the live config in place, then runs setConfig on that same object so the tags follow
     * the edits.
     */
    fun configure(init: (c: ApmConfig) -> Unit) {
        val config2 = config
        init(config2)
        setConfig(config2)
    }

    fun checkApplicationContext() {
        // Throws when no context has been stored yet or when the stored one is not an Application.
        if (getAppContext() !is Application) {
            throw RuntimeException("please set the ApplicationContext,it's necessary for ApmSdk!")
        }
    }

    fun getTags(): HashMap<String, String> {
        // Callers get a snapshot they can iterate without holding the lock.
        return synchronized(tags) { HashMap(tags) }
    }

    fun getAppContext(): Context? {
        return appContext?.get()
    }

    fun getAttributes(): HashMap<String, String> {
        return attributes
    }

    fun getDispatcher(): IDataDispatcher {
        return dispatcher
    }

    fun getLogger(): Logger {
        return logger
    }

    fun getStorageManager(): IStorageManager? {
        return storageManager
    }

    fun isInitialStartUp(): Boolean {
        return initialStartUp
    }

    /**
     * ActivityUtils is set up first; the lambda edits the current config, which the other init
     * then applies again through setConfig.
     */
    fun init(context: Context, config: (ApmConfig) -> Unit) {
        ActivityUtils.init(context)
        val c = ApmSdk.config
        config(c)
        init(context, c)
    }

    fun addTemperatureTask(
        id: String,
        task: ITemperatureTask
    ) {
        // Does nothing while monitors is null, that is, before init or in a process other than the
        // main one.
        monitors?.filterIsInstance<TemperatureMonitor>()?.firstOrNull()
            ?.addTask(id, task)
    }

    fun putTag(k: String, value: String?) {
        synchronized(tags) {
            // A null value is stored as an empty string, so the key is still present.
            tags[k] = value ?: ""
        }
        // The notification is sent after the lock is released.
        CollectManager.notifyDataChanged()
    }
}
