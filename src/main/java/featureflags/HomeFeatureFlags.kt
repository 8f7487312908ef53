/*
 * Holds a single logger created for the "feature:home:guest" key.
 */
package featureflags

import app.logging.Logger
import app.logging.Logger2

object HomeFeatureFlags {
    /** 首页访客模块（feature:home:guest）。 */
    val guestFeature: Logger = Logger2.newLogger("feature:home:guest")
}
