package com.app.moment.config

/**
 * Flags the moment feeds set when they start.
 */
object Constants {
    /**
     * Whether the recommended feed is to be refreshed.
     */
    @JvmField
    var MOMENT_RECOMMEND_REFRESH = false

    /**
     * Whether the feed shown is the friends' one.
     */
    @JvmField
    var IS_FRIENDMOMENT = false
}
