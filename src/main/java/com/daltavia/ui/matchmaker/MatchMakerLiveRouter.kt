/*
 * Reads a LiveConfig from the route's "config" parameter, passes it to goLive, and always returns
 * null.
 */
package com.daltavia.ui.matchmaker

import route.Route
import app.util.CommonModule

internal object MatchMakerLiveRouter {
    fun openLiveConfig(route: Route): Any? {
        val liveConfig = route.getParam("config", MatchMakerModule.LiveConfig::class.java)
        MatchMakerModule.goLive(CommonModule.getContext(), liveConfig)
        return null
    }
}
