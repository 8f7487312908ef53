/*
 * Holds module-wide settings: a mutable Config, plus a video player factory and a moment type
 * factory that callers may replace. Its logger and its tracking call both forward to EventTracker.
 */
package app.moment.core

import androidx.annotation.MainThread
import analytics.event.BaseEvent
import app.logging.Logger
import moment2.MomentTypeFactory
import moment2.MomentTypeFactoryImpl
import app.moment.live2.MomentVideoPlayerFactory
import app.moment.live2.VideoPlayerFactory

object Analytics {

    data class Config(
        var enableNativeMomentTopic: Boolean = true,
        var reportServerUrl: String = "https://data.report.example",
        var isYueaiApp: Boolean = false,
        var virtualIp: String? = null,
    )

    @set:JvmStatic
    var config: Config = Config()

    val logger: Logger
        @JvmStatic get() = EventTracker.LOGGER

    /**
     * The block changes the current Config in place and is then assigned back, so the setter still
     * runs even though the instance is unchanged.
     */
    fun configure(init: Config.() -> Unit) {
        val current = config
        current.init()
        config = current
    }

    @set:MainThread
    @set:JvmStatic
    var factory: MomentVideoPlayerFactory = VideoPlayerFactory()

    @JvmStatic
    fun trackSensors(e: BaseEvent?) {
        EventTracker.trackSensors(e)
    }

    @set:MainThread
    @set:JvmStatic
    var delegate: MomentTypeFactory = MomentTypeFactoryImpl()
}
