package webroute

import app.analytics2.SensorsTracker
import route.Route

object WebRouteHandler {

    /**
     * The H5 page now shows the route's "page_url": the page shown so far becomes the refer page.
     */
    fun refreshH5Url(route: Route): Any? {
        val url = route.getString("page_url") ?: return null
        SensorsTracker.updateReferPageUrl(SensorsTracker.currentPageUrl)
        SensorsTracker.updatePageUrl(url)
        return null
    }
}
