/*
 * Loads native shared libraries by absolute path from a directory in app storage. It records the
 * names that loaded, so each library is loaded at most once per loader instance. loadLib sets the
 * directory, then loads c++_shared before effect, stops at the first failure and logs it
 * persistently. Each attempt is also tracked together with whether the file exists.
 */
package com.bytedance.labcv.core.util

import app.apm.ApmSdk
import app.util.CommonModule
import java.io.File
import java.util.Locale
import app.logging.Logger2

class ExternalLibraryLoader {
    val loadedLibraryNames = ArrayList<String>()
    var basePath: String = CommonModule.getContext().filesDir.absolutePath + "/bytedance/external_libs/arm64-v8a/"

    companion object {
        var TAG = "ExternalLibraryLoader"
    }

    private fun load(libName: String): Boolean {
        var isLoaded = true
        if (!loadedLibraryNames.contains(libName)) {
            try {
                // For example, libName "effect" becomes "libeffect.so", which is appended directly
                // to basePath, so basePath has to end with a separator.
                val targetLibraryName = String.format(Locale.US, "lib%s.so", libName)

                val soFile = File(basePath + targetLibraryName)

                Logger2.info(TAG, "load: soFile = $soFile  exist = ${soFile.exists()}")
                ApmSdk.getCache().track("/base/media/bytedance/loadLib") {
                    put("libName", targetLibraryName)
                    put("basePath", basePath)
                    put("soFileExist", soFile.exists().toString())
                }
                // A missing file is reported as a failure and left unrecorded, so a later call
                // can try again.
                if (soFile.exists()) {
                    System.load(soFile.absolutePath)
                    loadedLibraryNames.add(libName)
                } else {
                    isLoaded = false
                }
            } catch (e: UnsatisfiedLinkError) {
                e.printStackTrace()
                isLoaded = false
            }
        }
        // A name that is already loaded returns true without any work, because isLoaded starts as
        // true.
        return isLoaded
    }

    private fun onLoadNativeLibs(libNames: List<String>): Boolean {
        for (i in libNames.indices) {
            // effect is attempted only after c++_shared has loaded successfully.
            if (!load(libNames[i])) {
                return false
            }
        }
        return true
    }

    fun loadLib(path: String) {
        basePath = path
        if (!onLoadNativeLibs(listOf("c++_shared", "effect"))) {
            Logger2.errorPersist(TAG, "dynamically load library failed!", true)
        }
    }
}
