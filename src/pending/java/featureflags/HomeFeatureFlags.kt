package featureflags

import log.Logger
import log.Logger2

/** 首页访客模块（feature:home:guest）。 */
val guestFeature: Logger = Logger2.create("feature:home:guest")
