/*
 * Records an element exposure: element content is always put, and title only when
 * isNullOrBlankLiteral is false for it.
 */
package app.event2

import analytics.event.BaseEvent
import text.isNullOrBlankLiteral

/**
 * 元素曝光
 */
class ElementExposeEvent(elementContent: String?, title: String? = null) : BaseEvent("app_element_expose") {

  init {
    if (!isNullOrBlankLiteral(title)) {
      put("\$title", title)
    }
    // 元素内容
    put("\$element_content", elementContent)
  }

}
