package com.daltavia.ui.gift.bean

import app.eventbus.BaseComponent

/**
 * 幸运礼物
 */
class EventOpenLuckieBox : BaseComponent()
