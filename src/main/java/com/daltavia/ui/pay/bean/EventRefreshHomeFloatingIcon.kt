package com.daltavia.ui.pay.bean

import com.daltavia.event.EventBaseModel

/**
 * The home floating icon should be loaded again.
 */
class EventRefreshHomeFloatingIcon : EventBaseModel()
