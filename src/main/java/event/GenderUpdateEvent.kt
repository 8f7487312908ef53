package event

import app.eventbus.BaseComponent

/**
 * 访客性别更新后发出的事件
 */
class GenderUpdateEvent : BaseComponent()
