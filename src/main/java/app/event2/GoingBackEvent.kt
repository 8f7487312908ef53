package app.event2

import analytics.event.BaseEvent

/**
 * 返回事件
 */
class GoingBackEvent : BaseEvent("goingback")
