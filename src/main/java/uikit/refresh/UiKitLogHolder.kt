/*
 * Exposes UiKitRefresh's logger as a top-level property and through a holder object for Java
 * callers.
 */
package uikit.refresh

import app.logging.Logger

val logger: Logger get() = UiKitRefresh.logger

object UiKitLogHolder {
    @get:JvmName("logger")
    val logger: Logger get() = UiKitRefresh.logger

    @JvmStatic
    fun getLogger(): Logger = UiKitRefresh.logger
}
