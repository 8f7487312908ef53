/*
 * Exposes Logger2's default logger as the single logger that SdkManager logs through.
 */
package sdk.core

import app.logging.Logger2

object SdkConstants {
    val logger = Logger2.defaultLogger
}
