/*
 * Declares the analytics contract on top of LifecycleCallback: page start, resume, pause and end
 * hooks that take a page name or a Context, plus plain and valued named events.
 */
package app.analytics

import android.content.Context
import app.event.model.LifecycleCallback
import java.util.HashMap

interface Analytics : LifecycleCallback {
    fun onEventValue(eventId: String?, map: HashMap<String, String>, value: Int)
    fun onPageStart(pageName: String?)
    fun onPageStartContext(context: Context?)
    fun onResumeContext(context: Context?)
    fun onPageEndContext(context: Context?)
    fun onResume(pageName: String?)
    fun onPageEnd(pageName: String?)
    fun onPause(context: Context?)
    fun onEvent(eventName: String?)
}
