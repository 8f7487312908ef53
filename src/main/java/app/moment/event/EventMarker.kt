package app.moment.event

import app.eventbus.BaseComponent

/**
 * 用于表示标志的事件对象,不携带数据
 */
class EventMarker : BaseComponent()
