/*
 * Attaches a suppressed exception to its source through Throwable.addSuppressed when the platform
 * is at API 19 or higher, and otherwise hands it to the base handler.
 */
package app.suppress

import app.platform.ExceptionHandlerBase

open class SuppressingExceptionHandler : ExceptionHandlerBase() {

    override fun handleSuppressed(source: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            source.addSuppressed(exception)
        } else {
            super.handleSuppressed(source, exception)
        }
    }

    // An unknown SDK version counts as supported.
    fun isAtLeastSdk(sdkInt: Int): Boolean {
        val currentSdkInt = BuildVersion.SDK_INT
        return currentSdkInt == null || currentSdkInt >= sdkInt
    }

    object BuildVersion {
        /**
         * Read by reflection; a missing class or field, a non-Int value, or a value of zero or
         * less all give null.
         */
        val SDK_INT: Int? = try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }

    }

}
