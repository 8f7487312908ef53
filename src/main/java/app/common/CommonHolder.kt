/*
 * Exposes a single logger, obtained from Logger2 under the tag "common", for shared use.
 */
package app.common

import app.logging.Logger
import app.logging.Logger2

object CommonHolder {
    val commonLogger: Logger = Logger2.newLogger("common")
}
