package com.daltavia.ui.gift.bean

import app.eventbus.BaseComponent

/**
 * 打开礼物页面事件
 */
class EventOpenGiftView : BaseComponent()
