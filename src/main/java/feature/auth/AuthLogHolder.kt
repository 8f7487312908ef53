/*
 * Holds one shared logger for the auth feature, created under the "feature:auth" tag.
 */
package feature.auth

import app.logging.Logger
import app.logging.Logger2

object AuthLogHolder {
    val logger: Logger = Logger2.newLogger("feature:auth")
}
