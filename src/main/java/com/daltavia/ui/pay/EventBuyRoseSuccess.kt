package com.daltavia.ui.pay

import com.daltavia.event.EventBaseModel

/**
 * Roses were bought.
 */
class EventBuyRoseSuccess : EventBaseModel()
