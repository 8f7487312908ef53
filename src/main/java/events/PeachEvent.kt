package events

import app.eventbus.BaseComponent

/**
 * 桃花相关的无参事件
 */
class PeachEvent : BaseComponent()
