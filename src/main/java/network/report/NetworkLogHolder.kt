/*
 * Holds NetworkMonitor's logger, read when this object is first used.
 */
package network.report

import app.logging.Logger

object NetworkLogHolder {
    val logger: Logger = NetworkMonitor.logger
}
