package crash

import log.Logger

/**
 * Top-level accessor, so code in this package logs through whatever logger CrashReporter currently
 * holds.
 */
val logger: Logger
    get() = CrashReporter.logger
