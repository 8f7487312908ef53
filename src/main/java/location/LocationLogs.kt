/*
 * Each read of logger returns LocationManager's logger, so location code shares one logger
 * instance.
 */
package location

object LocationLogs {
    val logger
        get() = LocationManager.logger
}
