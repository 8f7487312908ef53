/*
 * Starts native crash capture in two steps: first it loads the native library, then it passes the
 * app's native library directory and every record option to nativeInit. A failure at either step
 * gives null, and success gives back the uploader unchanged; the uploader itself is never handed
 * to the native side. The object shares a single crashCallback field, so a later init replaces it.
 * onNativeCrash forwards to whichever callback is set at that moment.
 */
package com.daltavia.micrash.micrash.handler

import android.content.Context
import app.nativeload.CrashListener
import app.nativeload.NativeLibraryLoader

/**
 * Native crash capture: loads the native handler library and hands it the record settings. Its
 * ".native.xcrash" records go to the returned uploader; null when the library cannot be loaded.
 */
object NativeCrashHandler {

    private const val LIB_NAME = "micrash"

    private var crashCallback: CrashListener? = null

    fun init(
        context: Context, libraryLoader: NativeLibraryLoader?, appId: String, logDir: String, tombstoneDir: String,
        crashEnabled: Boolean, anrEnabled: Boolean, maxLines: Int, maxChars: Int, maxBytes: Int,
        mapsEnabled: Boolean, fdEnabled: Boolean, threadEnabled: Boolean, memoryEnabled: Boolean,
        registersEnabled: Boolean, stackDepth: Int, ignoredLibs: Array<String>, uploader: CrashListener,
        dumpCallbacks: Boolean, dumpLogcat: Boolean, dumpMaps: Boolean, maxFds: Int, maxRegisters: Int,
        maxDumpBytes: Int, dumpFds: Boolean, dumpRegisters: Boolean, crashCallback: CrashListener?
    ): CrashListener? {
        // A supplied loader takes the place of System.loadLibrary, which maps the name to
        // libmicrash.so.
        try {
            if (libraryLoader != null) {
                libraryLoader.loadLibrary(LIB_NAME)
            } else {
                System.loadLibrary(LIB_NAME)
            }
        } catch (e: Throwable) {
            // Any Throwable, including UnsatisfiedLinkError, ends init here before crashCallback
            // is touched.
            return null
        }
        // Set before nativeInit runs and kept whatever nativeInit returns.
        this.crashCallback = crashCallback
        // An exception from nativeInit, such as a missing native method, becomes -1, so it reads
        // as failure like any non-zero code.
        val result = try {
            nativeInit(
                context.applicationInfo.nativeLibraryDir, appId, logDir, tombstoneDir, crashEnabled, anrEnabled,
                maxLines, maxChars, maxBytes, mapsEnabled, fdEnabled, threadEnabled, memoryEnabled,
                registersEnabled, stackDepth, ignoredLibs, dumpCallbacks, dumpLogcat, dumpMaps, maxFds,
                maxRegisters, maxDumpBytes, dumpFds, dumpRegisters
            )
        } catch (e: Throwable) {
            -1
        }
        return if (result == 0) uploader else null
    }

    /**
     * Called from the native side after a record has been written.
     */
    @JvmStatic
    fun onNativeCrash(recordPath: String?, message: String?) {
        // With no callback set, this call does nothing.
        crashCallback?.onCrash(recordPath, message)
    }

    @JvmStatic
    private external fun nativeInit(
        nativeLibDir: String?, appId: String, logDir: String, tombstoneDir: String, crashEnabled: Boolean,
        anrEnabled: Boolean, maxLines: Int, maxChars: Int, maxBytes: Int, mapsEnabled: Boolean,
        fdEnabled: Boolean, threadEnabled: Boolean, memoryEnabled: Boolean, registersEnabled: Boolean,
        stackDepth: Int, ignoredLibs: Array<String>, dumpCallbacks: Boolean, dumpLogcat: Boolean,
        dumpMaps: Boolean, maxFds: Int, maxRegisters: Int, maxDumpBytes: Int, dumpFds: Boolean,
        dumpRegisters: Boolean
    ): Int
}
