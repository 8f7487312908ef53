package events

import app.eventbus.BaseComponent

/**
 * 送礼成功事件
 */
class GiftSentEvent : BaseComponent()
