/*
 * Fills the mutual_click_template event with object ID, object type, click type, attachment id and
 * element content. Every key is put even when its argument is left at the null default.
 */
package app.event2

import analytics.event.BaseEvent

/**
 * 点击事件模板
 */
class MutualClickEvent(
  /**
   * 对象ID
   */
  objectId: String? = null,
  /**
   *  对象类型
   */
  objectType: String? = null,
  /**
   * 点击类型
   */
  clickType: String? = null,
  /**
   * 附件 id
   */
  memberAttachmentId: String? = null,
  /**
   * 具体点击的内容
   */
  elementContent: String? = null
) : BaseEvent(
  "mutual_click_template"
) {

  init {
    put("mutual_object_ID", objectId)
    put("mutual_object_type", objectType)
    put("mutual_click_type", clickType)
    put("member_attachment_id", memberAttachmentId)
    put("\$element_content", elementContent)
  }
}
