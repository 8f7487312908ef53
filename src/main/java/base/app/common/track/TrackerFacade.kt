/*
 * Builds one analytics event. create or event starts it, each put method adds a property and
 * returns the same instance for chaining, and track hands the event name and properties to
 * SensorsTracker.
 */
package base.app.common.track

import app.analytics2.SensorsTracker
import com.daltavia.base.sensors.model.SensorsJsonObject

/**
 * 埋点事件：逐个填入属性后上报
 */
class TrackerFacade private constructor(private val event: String) {

    private val properties = SensorsJsonObject.build()

    fun putString(key: String, value: String?): TrackerFacade = apply { properties.put(key, value) }

    fun putInt(key: String, value: Int): TrackerFacade = apply { properties.put(key, value) }

    fun putLong(key: String, value: Long): TrackerFacade = apply { properties.put(key, value) }

    fun putBoolean(key: String, value: Boolean): TrackerFacade = apply { properties.put(key, value) }

    fun track() = SensorsTracker.instance.track(event, properties)

    companion object {
        // create and event do the same thing; each call starts with an empty property set.
        fun create(event: String): TrackerFacade = TrackerFacade(event)

        fun event(event: String): TrackerFacade = TrackerFacade(event)
    }
}
