package app.eventbus

/**
 * 附带tag标签的事件
 *
 */

class TagEvent(val value: String?) : BaseComponent()
