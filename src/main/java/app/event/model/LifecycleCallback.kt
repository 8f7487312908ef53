/*
 * Declares a callback contract where track simply forwards to bindCallback and release does
 * nothing by default.
 */
package app.event.model

import analytics.event.BaseEvent
import android.content.Context

interface LifecycleCallback {

    fun bindCallback(callback: BaseEvent?)

    fun track(event: BaseEvent?) = bindCallback(event)

    fun release() {}

    fun isSupported(ctx: Context?): Boolean
}
