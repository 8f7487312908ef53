/*
 * Every method funnels into SensorsTracker. setPage stores the page and its title. trackPage also
 * records a view. trackResume records a view without changing currentPage. trackClick charges a
 * click to whatever page was last set, which is null before any.
 */
package app

import app.analytics2.SensorsTracker

/**
 * Page and event names of the main tabs and a few flows, reported through SensorsTracker; the page
 * last set is kept as currentPage.
 */
object TrackHelper {
    const val PAGE_HOME = "首页"
    const val PAGE_LIVE_LOVE = "相亲"
    const val PAGE_MSG = "消息"
    const val PAGE_ME = "我的"
    const val PAGE_MOMENT = "动态"
    const val PAGE_LIVE_VIDEO = "视频相亲直播间"

    const val REGISTER = "register"
    const val EVENT_ROOM = "enter_room"
    const val EVENT_FACE_AUTH = "face_auth"
    const val AVATAR_CHECK = "avatar_check"

    @JvmStatic
    var currentPage: String? = null
        private set

    /**
     * Returns the face-auth event name on every read.
     */
    @JvmStatic
    val eventName: String
        get() = EVENT_FACE_AUTH

    @JvmStatic
    fun setPage(page: String?) {
        currentPage = page
        SensorsTracker.updatePageTitle(page)
    }

    @JvmStatic
    fun trackPage(page: String?) {
        setPage(page)
        SensorsTracker.trackPageView(page)
    }

    @JvmStatic
    fun trackResume(page: String?) {
        SensorsTracker.trackPageView(page)
    }

    @JvmStatic
    fun record(event: String) {
        SensorsTracker.trackEvent(event)
    }

    /**
     * trackEvent and onEvent both go through record.
     */
    @JvmStatic
    fun trackEvent(event: String) = record(event)

    @JvmStatic
    fun onEvent(event: String) = record(event)

    @JvmStatic
    fun trackClick(element: String?) {
        SensorsTracker.trackPageClick(currentPage, element)
    }
}
