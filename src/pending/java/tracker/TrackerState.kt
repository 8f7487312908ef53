/*
 * Holds a tracker logger, listener and pending-definition collections, an enabled flag, and the
 * strict and verbose settings used to build configs.
 */
package tracker

import definition.Definition
import definition.TrackerConfig
import holder.TrackerHolder
import tracking.TrackerLogger

class TrackerState(private val strict: Boolean, private val verbose: Boolean) {

    val logger: TrackerLogger = TrackerHolder.createLogger()

    val listeners: ArrayList<TrackerLogger> = ArrayList()

    val pending: HashSet<Definition<*>> = HashSet()

    private var enabled: Boolean = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun createConfig(isIgnoreError: Boolean, isOverride: Boolean = false): TrackerConfig {
        // The arguments can only widen the settings: strict false with isOverride true still gives
        // a strict config.
        return TrackerConfig(strict || isOverride, verbose || isIgnoreError)
    }

}
