/*
 * Starts crash monitoring once per process. init stores the application context, applies the
 * config, configures ObjectUtils, registers activity tracking and sets up the Java and native
 * handlers, then in the main process hands a scan of the tombstone directory to TaskScheduler. The
 * singleton holds the shared state: the config, the tombstone path in crashDir and custom data
 * such as code_tag and member_id. setConfig must run after contextRef is set, because it
 * dereferences getContext(). LocalRecordsScanner gives each record file path to an uploader, while
 * LocalRecordsReader parses each file and passes on only its stack text.
 */
package crash

import android.app.Application
import android.content.Context
import android.os.Process
import app.monitor.ActivityMonitor
import monitor.ActivityStackUtils
import monitor.KotlinLambda
import monitor.ObjectUtils
import app.nativeload.CrashListener
import com.daltavia.apm.core.tools.base.utils.TaskScheduler
import com.daltavia.micrash.micrash.handler.NativeCrashHandler
import crash.report.CrashReportFields
import java.io.File
import java.lang.ref.WeakReference
import javacrash.JavaCrashHandler
import app.logging.Logger
import app.logging.Logger2
import org.json.JSONObject

object CrashReporter {
    private val TAG = javaClass.simpleName
    /**
     * Set before any setup work, so a second call returns early even if the first call threw
     * partway through.
     */
    private var initialized = false
    /**
     * setConfig sets this to crashUploader, and init then replaces it with the native handler's
     * result when native capture or dump callbacks are on.
     */
    private var uploader: CrashListener? = null
    /**
     * The reference is weak so the singleton does not keep the context alive; getContext returns
     * null once the context has been collected.
     */
    private var contextRef: WeakReference<Context?>? = null
    private var extraInfo = HashMap<String, String>()
    /**
     * Filled through putCustomData; putting a key again replaces its earlier value.
     */
    private var customData = JSONObject()
    var config = CrashConfig()
        private set
    var packageName: String? = null
        private set
    /**
     * Copied from the tombstone directory in setConfig; both record tasks return without doing
     * anything while it is null.
     */
    private var crashDir: String? = null
    private var nativeLibraryDir: String? = null
    var logger: Logger = Logger2.newLogger("base:apm:crash")

    /**
     * The native library is loaded the first time this object is touched. A missing library is
     * logged and the Java side still starts.
     */
    init {
        try {
            System.loadLibrary("mi_crash_test")
        } catch (e: UnsatisfiedLinkError) {
            logger.warn(TAG, "load native library failed: ${e.message}")
        }
    }

    //region 公开方法
    @JvmStatic
    fun init(context: Context, config: CrashConfig?): Int {
        // A repeat call returns the same 0 as a successful one, so the result does not tell the
        // two apart.
        if (initialized) {
            logger.warn(TAG, "init :: already init, skipped")
            return 0
        }
        initialized = true
        val pid = Process.myPid()
        val processName = ActivityStackUtils.getProcessName()
        logger.debug(TAG, "init :: process = $processName($pid)")
        // An Application is stored as it is; any other context is swapped for its application
        // context, so an Activity is never the one held.
        contextRef = WeakReference<Context?>(if (context is Application) context else context.applicationContext)
        // This must come after the contextRef assignment, because setConfig calls getContext()!!.
        // A null argument reapplies the current config object.
        setConfig(config ?: this.config)
        // 包名和 native lib 路径
        context.packageName.let {
            // An empty package name is stored as the literal unknown.
            packageName = if (KotlinLambda.isEmpty(it)) "unknown" else it
        }
        nativeLibraryDir = context.applicationInfo.nativeLibraryDir
        // This uses the config after setConfig has filled in default paths; a null config uses
        // the built-in defaults with default dirs filled in.
        ObjectUtils.configure(
            this.config.tombstoneDir, this.config.maxRecords, this.config.maxNativeRecords,
            this.config.maxThreads, this.config.logLimit, this.config.bufferSize, this.config.timeout
        )
        // 任一开关开启时注册 ActivityMonitor
        if (((this.config.javaCrashEnabled) || (this.config.nativeReady) || (this.config.dumpCallbacks)) && (context is Application)) {
            // This runs only when the context passed in is itself an Application; an Activity
            // context skips registration even with capture enabled.
            ActivityMonitor.register(context)
        }
        if (this.config.javaCrashEnabled) {
            // Java crashes go to defaultUploader, and a null extraFiles is passed as an empty
            // array.
            JavaCrashHandler.instance.init(pid, processName, packageName, this.config.logDir, this.config.tombstoneDir, this.config.dumpEnabled, this.config.maxStackLines, this.config.nativeCrashEnabled, this.config.maxStackChars, this.config.logcatEnabled, this.config.anrEnabled, this.config.javaOnlyEnabled, this.config.extraCount, this.config.extraFiles ?: arrayOf(), this.config.defaultUploader)
        }
        // Native setup also runs when only dumpCallbacks is on, and its return value replaces the
        // uploader chosen in setConfig.
        if ((this.config.nativeReady || this.config.dumpCallbacks)) {
            val key = packageName ?: ""
            uploader = NativeCrashHandler.init(
                context,
                this.config.nativeCallback,
                key,
                this.config.logDir,
                this.config.tombstoneDir,
                this.config.nativeReady,
                this.config.anrReady,
                this.config.maxNativeLines,
                this.config.maxNativeChars,
                this.config.maxNativeBytes,
                this.config.mapsEnabled,
                this.config.fdEnabled,
                this.config.threadEnabled,
                this.config.memoryEnabled,
                this.config.registersEnabled,
                this.config.nativeStackDepth,
                this.config.ignoredLibs ?: arrayOf(),
                this.config.crashUploader,
                this.config.dumpCallbacks,
                this.config.dumpLogcat,
                this.config.dumpMaps,
                this.config.maxFds,
                this.config.maxRegisters,
                this.config.maxBytes,
                this.config.dumpFds,
                this.config.dumpRegisters,
                this.config.crashCallback
            )
        }
        ObjectUtils.start()
        // 仅主进程扫描本地崩溃记录
        if (ActivityStackUtils.isMainProcess(context)) {
            logger.info(TAG, "init :: scanning local crash records")
            // Native records go to crashUploader and Java records to defaultUploader. The argument
            // order here is native first, while the scanner's constructor takes Java first.
            scanLocalRecords(this.config.crashUploader, this.config.defaultUploader)
        } else {
            logger.info(TAG, "init :: non-main process, skipped scan local records")
        }
        logger.debug(TAG, "init :: end")
        return 0
    }

    @JvmStatic
    fun putCustomData(key: String, value: String) {
        customData.put(key, value)
    }

    @JvmStatic
    fun setCodeTag(id: String) {
        // setConfig passes an empty string when codeTag is null, so the key is written on every
        // setConfig call.
        putCustomData("code_tag", id)
    }

    @JvmStatic
    fun setMemberId(codeTag: String) {
        // Stores the given value under member_id, whatever the parameter is called.
        putCustomData("member_id", codeTag)
    }

    @JvmStatic
    fun setConfig(config: CrashConfig) {
        // The passed object itself is kept, not a copy, so later edits to it are visible through
        // config.
        this.config = config
        // codeTag is stored under "code_tag" and userId under "member_id".
        setCodeTag(config.codeTag ?: "")
        setMemberId(config.userId ?: "")
        uploader = this.config.crashUploader
        // Throws NullPointerException if this is called before init has stored a context, or after
        // that context has been collected.
        val context: Context = getContext()!!
        // The caller's config is changed in place here rather than in a copy.
        if (this.config.logDir.isBlank()) {
            this.config.logDir = ActivityStackUtils.getLogDir(context)
        }
        if (this.config.tombstoneDir.isBlank()) {
            this.config.tombstoneDir = context.getFilesDir().toString() + File.separator + "tombstones"
        }
        // The record tasks read this field, so they follow the directory from the most recent
        // setConfig call.
        crashDir = this.config.tombstoneDir
        if (config.debug) {
            logger.info(TAG, "setConfig :: config = $config")
        }
    }

    fun getContext(): Context? {
        return contextRef?.get()
    }

    /**
     * 获取本地闪退记录
     */
    fun getLocalRecords(nativeUploader: ((String?) -> Unit)?, javaUploader: ((String?) -> Unit)?) {
        // The callbacks are swapped into the reader's Java-first parameter order.
        TaskScheduler.execute(LocalRecordsReader(javaUploader, nativeUploader))
    }

    /**
     * 通过Config的闭包填充数据初始化闪退监控器
     */
    fun initWithConfig(context: Context, config: Function1<CrashConfig, Unit>) {
        // The lambda edits the current config in place before init applies it. If init has already
        // run, the edits are kept, but the handlers were set up with the earlier values.
        val current = this.config
        config.invoke(current)
        init(context, current)
    }

    /**
     * 读取并上传本地闪退记录
     */
    fun scanLocalRecords(nativeUploader: CrashListener?, javaUploader: CrashListener?) {
        TaskScheduler.execute(LocalRecordsScanner(javaUploader, nativeUploader))
    }
    //endregion

    class LocalRecordsScanner(
        private val javaUploader: CrashListener?,
        private val nativeUploader: CrashListener?
    ) :
        Runnable {
        override fun run() {
            try {
                logger.info(TAG, "scanLocalRecords[" + ActivityStackUtils.getProcessName() + "] :: scanning dir = " + crashDir)
                // Nothing is scanned before setConfig runs, or when listFiles returns null because
                // the path is missing or is not a directory.
                val dir = crashDir ?: return
                val files = File(dir).listFiles() ?: return
                for (file in files) {
                    val fileName = file.getName()
                    // Names with a leading underscore are skipped, for example _a.java.xcrash is
                    // never uploaded again.
                    if (fileName.startsWith("_")) {
                        logger.verbose(TAG, "scanLocalRecords :: skipped debug record " + file.getName())
                        continue
                    }
                    // Only two suffixes are handled: x.java.xcrash goes to the Java uploader,
                    // x.native.xcrash to the native one, and any other file is ignored.
                    if (fileName.endsWith(".java.xcrash")) {
                        logger.debug(TAG, "scanLocalRecords :: spot java record " + file.getName() + ", uploader = " + javaUploader)
                        if (((javaUploader != null))) {
                            // The uploader gets the absolute path and an empty second argument;
                            // with a null uploader the file is simply passed over.
                            javaUploader.onCrash(file.absolutePath, "")
                        }
                        continue
                    }
                    if (fileName.endsWith(".native.xcrash")) {
                        logger.debug(TAG, "scanLocalRecords :: spot native record " + file.getName() + ", uploader = " + nativeUploader)
                        if (((nativeUploader != null))) {
                            nativeUploader.onCrash(file.getAbsolutePath(), "")
                        }
                        continue
                    }
                }
            } catch (e: Exception) {
                // Any exception ends the whole loop, so the files after the failing one are not
                // handed on during this scan.
                logger.exception(TAG, e, "scanLocalRecords :: exception")
                e.printStackTrace()
            }
        }
    }

    class LocalRecordsReader(
        private val javaCallback: ((String?) -> Unit)?,
        private val nativeCallback: ((String?) -> Unit)?
    ) :
        Runnable {
        override fun run() {
            try {
                logger.info(TAG, "getLocalRecords :: scanning dir = " + crashDir)
                val dir = crashDir ?: return
                val files = File(dir).listFiles() ?: return
                for (file in files) {
                    val fileName = file.getName()

                    // Unlike the scanner, this loop does not skip underscore-prefixed files, so
                    // renamed records are read too.
                    if (fileName.endsWith(".java.xcrash")) {
                        logger.debug(TAG, "getLocalRecords :: spot java record " + file.getName())
                        var value = ""
                        // The report is parsed into a map and only java_stack is kept, with an
                        // empty string when that key is missing; the callback gets that text, not
                        // the path.
                        CrashReportFields.readReport(file.getAbsolutePath(), null)
                            .also { value = it["java_stack"] ?: "" }
                        if ((javaCallback != null)) {
                            javaCallback.invoke(value)
                        }
                        continue
                    }

                    if (fileName.endsWith(".native.xcrash")) {
                        logger.debug(TAG, "getLocalRecords :: spot native record " + file.getName())
                        var value = ""
                        CrashReportFields.readReport(file.getAbsolutePath(), null)
                            .also { value = it["native_stack"] ?: "" }
                        if ((nativeCallback != null)) {
                            nativeCallback.invoke(value)
                        }
                        continue
                    }
                }
            } catch (e: Exception) {
                // A failure on one file stops the loop, so the remaining files get no callback.
                logger.exception(TAG, e, "getLocalRecords :: exception")
                e.printStackTrace()
            }
        }
    }
}
