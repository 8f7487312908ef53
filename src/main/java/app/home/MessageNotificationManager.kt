/*
 * Remembers the activity it was attached to and clears it when the owner's lifecycle reaches
 * onDestroy, so attachedActivity is null once that screen is destroyed.
 */
package app.home

import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class MessageNotificationManager(
    private val controller: MainStartupController,
    private val geoLocator: GeoLocator?,
    private val camera2: Camera2?,
    private val mediaMessageSender: MediaMessageSender?
) {
    var attachedActivity: Activity? = null
        private set

    /**
     * Pass the activity together with its own lifecycle owner; the observer then drops the
     * reference when that owner ends.
     */
    fun attach(activity: Activity, owner: LifecycleOwner) {
        attachedActivity = activity
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                attachedActivity = null
            }
        })
    }
}
