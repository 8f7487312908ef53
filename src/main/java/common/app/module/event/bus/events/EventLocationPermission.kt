package common.app.module.event.bus.events

import android.view.View

/**
 * The location permission changed: whether it came from a page resuming, and the tip view to update.
 */
class EventLocationPermission(private val resume: Boolean, private val view: View?) {
    fun isResume(): Boolean = resume

    fun getView(): View? = view
}
