package com.daltavia.ui.home.bean

import com.daltavia.event.EventBaseModel

/**
 * A bottom tab was tapped twice.
 */
class EventDoubleClick : EventBaseModel()
