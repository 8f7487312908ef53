package events

import app.eventbus.BaseComponent

/**
 * 切换底部弹窗状态事件
 */
class BottomWindowStatusEvent : BaseComponent()
