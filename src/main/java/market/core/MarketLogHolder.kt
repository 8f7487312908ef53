/*
 * Holds one shared logger for the market core, tagged "core:market", used by MarketSdk.
 */
package market.core

import app.logging.Logger
import app.logging.Logger2

object MarketLogHolder {
    val logger: Logger = Logger2.newLogger("core:market")
}
