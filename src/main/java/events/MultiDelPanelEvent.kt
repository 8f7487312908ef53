package events

import app.eventbus.BaseComponent

/**
 * 显示批量删除面板事件
 */
class MultiDelPanelEvent : BaseComponent()
