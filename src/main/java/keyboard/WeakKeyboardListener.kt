/*
 * Holds an activity and a global layout listener through weak references, so the listener can be
 * detached later without keeping either of them alive. unregister removes the listener from the
 * first child of the activity's content view. It uses the API 16 removal method where that is
 * available. It then clears both references, so a second call does nothing.
 */
package keyboard

import android.app.Activity
import android.os.Build
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import android.view.ViewGroup

class WeakKeyboardListener(activity: Activity, globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) : Unregisterable {

    private val activityRef = WeakReference(activity)
    private val listenerRef = WeakReference(globalLayoutListener)

    override fun unregister() {
        val activity = activityRef.get()
        val listener = listenerRef.get()
        if (activity != null && listener != null) {
            val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            if (Build.VERSION.SDK_INT >= 16) {
                view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            } else {
                view.viewTreeObserver.removeGlobalOnLayoutListener(listener)
            }
        }
        activityRef.clear()
        listenerRef.clear()
    }

}
