/*
 * Stands in for patch loading. It only logs warnings and returns negative answers. Each method
 * except getDisabledReason logs a warning saying Tinker is disabled in debug mode. Queries return
 * null patch info and false for the installed and version checks. getDisabledReason returns the
 * same message without logging, so callers take their no-patch path.
 */
package patch

import app.util5.logWarning
import com.daltavia.model.patch.PatchInfoModel

object PatchStub {

    private val tag: String = PatchStub::class.java.simpleName

    @JvmStatic
    fun checkPatch() {
        logWarning(tag, "checkPatch :: Tinker is disabled in debug mode")
    }

    @JvmStatic
    fun getPatchInfo(): PatchInfoModel? {
        logWarning(tag, "getPatchInfo :: Tinker is disabled in debug mode")
        return null
    }

    @JvmStatic
    fun getDisabledReason(): String = "Tinker is disabled in debug mode"

    @JvmStatic
    fun isPatchInstalled(patchName: String?): Boolean {
        logWarning(tag, "isPatchInstalled :: Tinker is disabled in debug mode")
        return false
    }

    @JvmStatic
    fun isPatchVersion(): Boolean {
        logWarning(tag, "isPatchVersion :: Tinker is disabled in debug mode")
        return false
    }

    @JvmStatic
    fun trackPatchLoaded() {
        logWarning(tag, "trackPatchLoaded :: Tinker is disabled in debug mode")
    }
}
