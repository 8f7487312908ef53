/*
 * Package-level logger shared by code in the moment package.
 */
package moment

import app.logging.Logger
import app.logging.Logger2

val logger: Logger = Logger2.newLogger("feature:moment:moment-guest")
