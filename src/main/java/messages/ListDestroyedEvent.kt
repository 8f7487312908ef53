package messages

import app.eventbus.BaseComponent

/**
 * 列表页销毁事件
 */
class ListDestroyedEvent : BaseComponent()
