/*
 * Holds the mutable crash capture settings that CrashReporter.init reads field by field and passes
 * to the Java handler, the native handler and ObjectUtils. Blank directories are filled in by
 * CrashReporter.setConfig, which changes this object in place, so the caller's instance ends up
 * with the resolved paths.
 */
package crash

import app.crash.CrashUploader
import app.nativeload.CrashListener
import app.nativeload.NativeLibraryLoader

class CrashConfig {
    //Common
    var debug: Boolean = false
    var userId: String? = null
    var codeTag: String? = null

    //Java crash
    var javaCrashEnabled: Boolean = true
    var logLimit: Int = 0
    var bufferSize: Int = 128
    /**
     * An empty value means unset: CrashReporter.setConfig replaces a blank log directory with the
     * one from ActivityStackUtils.
     */
    var logDir: String = ""
    /**
     * When blank, this becomes a tombstones folder under the app files directory, and the local
     * record scanners list this folder.
     */
    var tombstoneDir: String = ""
    var maxRecords: Int = 10
    var dumpEnabled: Boolean = true
    var maxStackLines: Int = 50
    var nativeCrashEnabled: Int = 50
    var maxStackChars: Int = 200
    var logcatEnabled: Boolean = true
    var anrEnabled: Boolean = true
    var timeout: Int = 5000
    var javaOnlyEnabled: Boolean = true
    var extraCount: Int = 0
    /**
     * A null value reaches the Java handler as an empty array; ignoredLibs is handled the same way
     * for the native handler.
     */
    var extraFiles: Array<String>? = null
    /**
     * Each config makes its own uploader instance; init passes this one to the Java handler and to
     * the scan of local Java records.
     */
    var defaultUploader: CrashListener = CrashUploader()

    //Native crash
    var nativeReady: Boolean = true
    var anrReady: Boolean = true
    var maxNativeRecords: Int = 10
    var maxNativeLines: Int = 50
    var maxNativeChars: Int = 50
    var maxNativeBytes: Int = 200
    var mapsEnabled: Boolean = true
    var fdEnabled: Boolean = true
    var threadEnabled: Boolean = true
    var memoryEnabled: Boolean = true
    var registersEnabled: Boolean = true
    /**
     * Used for native records in the local scan, and also set as CrashReporter's uploader by
     * setConfig.
     */
    var crashUploader: CrashListener = CrashUploader()

    //Native debug
    var dumpCallbacks: Boolean = true
    var dumpLogcat: Boolean = true
    var dumpMaps: Boolean = true
    var dumpFds: Boolean = true
    var dumpRegisters: Boolean = true
    var nativeStackDepth: Int = 0
    var maxBytes: Int = 200
    var ignoredLibs: Array<String>? = null
    var maxThreads: Int = 10
    var maxRegisters: Int = 50
    var maxFds: Int = 50
    var crashCallback: CrashListener? = null
    var nativeCallback: NativeLibraryLoader? = null

    /**
     * Debug builds keep uploaded logs, renamed with a "_" prefix that the scanners skip.
     */
    fun shouldRenameInsteadOfDelete(): Boolean = debug

    override fun toString(): String {
        // Prints only the three common fields, so paths and limits do not appear in the setConfig
        // debug log.
        return "CrashConfig(debug=$debug,userId=$userId,codeTag=$codeTag)"
    }
}
