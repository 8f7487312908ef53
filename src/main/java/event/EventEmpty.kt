package event

import app.eventbus.BaseComponent

/**
 * 不携带任何数据的空事件
 */
class EventEmpty : BaseComponent()
