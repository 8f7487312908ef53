package com.daltavia.ui.home.bean

import com.daltavia.event.EventBaseModel

/**
 * Asks the tab pages to switch to the tab whose id is targetId.
 */
class EventGotoTargetTab(val targetId: String?) : EventBaseModel()
