/*
 * Supplies a shared logger tagged feature:teen-mode for teen mode code.
 */
package welvomex

import app.logging.Logger
import app.logging.Logger2

object WelvoMexLogger {
    val logger: Logger = Logger2.newLogger("feature:teen-mode")
}
