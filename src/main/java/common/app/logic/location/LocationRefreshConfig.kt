package common.app.logic.location

/**
 * Flags shared by the screens that reload their lists when the member's location changes.
 */
object LocationRefreshConfig {
    const val TAG = "LocationRefresh"

    // The moment recommend list reloads when it is next shown.
    @JvmStatic
    var needRefreshMomentRecommendData = false

    // The location-changed toast is shown once.
    @JvmStatic
    var toastShowWithLocationChanged = true
}
