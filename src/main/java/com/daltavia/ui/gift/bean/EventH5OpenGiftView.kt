package com.daltavia.ui.gift.bean

import app.eventbus.BaseComponent

/**
 * 礼物H5自定义事件
 */
class EventH5OpenGiftView(val url: String?) : BaseComponent()
