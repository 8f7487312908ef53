package com.daltavia.ui.location.event

import com.daltavia.event.EventBaseModel

/**
 * The member's province changed; changed tells whether it differs from the one shown before.
 */
class EventLocationChanged(val province: String?, val changed: Boolean) : EventBaseModel()
