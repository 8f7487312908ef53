/*
 * Builds an AppClickEvent analytics record. Element content is always put, even when null; title
 * and desc are added only when isNullOrBlankLiteral is false for them, and target user id only
 * when it is non-null.
 */
package app.event2

import analytics.event.BaseEvent
import text.isNullOrBlankLiteral

class ClickEvent : BaseEvent {

  constructor(elementContent: String?, title: String?, desc: String?, targetUserId: String?) : super("AppClickEvent") {
    if (!isNullOrBlankLiteral(title)) put("\$title", title)
    put("\$element_content", elementContent)
    if (targetUserId != null) {
      put("target_user_id", targetUserId)
    }
    if (!isNullOrBlankLiteral(desc)) {
      put("desc", desc)
    }
  }

  constructor(elementContent: String?, title: String? = null, desc: String? = null) : this(elementContent, title, desc, null)
}
