package com.daltavia.ui.abtest.zalroto.bean

import com.daltavia.event.EventBaseModel

/**
 * The number of members who liked or looked at me changed.
 */
class EventFennoRiaPreviewCountChanged(val count: Int) : EventBaseModel()
