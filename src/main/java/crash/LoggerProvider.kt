/*
 * Exposes CrashReporter's logger as a package-level property, read again on each access so a
 * replaced logger is picked up.
 */
package crash

import app.logging.Logger

val logger: Logger
    get() = CrashReporter.logger
