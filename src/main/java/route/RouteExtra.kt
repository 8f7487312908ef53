package route

import android.content.Intent
import android.os.Bundle

/**
 * What a navigation carries besides its url: the intent and bundle to start with, and the caller
 * (an activity or a fragment) that gets the result for [requestCode] (-1: no result).
 */
class RouteExtra(
    var intent: Intent? = null,
    var bundle: Bundle? = null,
    var requestCode: Int = -1,
    var activity: Any? = null,
    var fragment: Any? = null,
) {
    fun setCaller(caller: Any?) {
        activity = caller
    }
}
