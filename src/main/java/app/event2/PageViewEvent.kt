/*
 * Records a page view as AppPageView, putting the title even when null.
 */
package app.event2

import analytics.event.BaseEvent

/**
 * 记录页面打开事件
 */
class PageViewEvent(title: String?) : BaseEvent("AppPageView") {
  init {
    put("\$title", title)
  }
}
