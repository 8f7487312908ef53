package events

import app.eventbus.BaseComponent

/**
 * 主页主题需要刷新事件
 */
class EventRefreshTheme : BaseComponent()
