package services.page.lifecycle

import android.app.Activity

/**
 * Told when a page comes to the front and when it leaves it.
 */
interface PageLifecycleService {
    fun onPageResume(activity: Activity)

    fun onPagePause(activity: Activity)
}
