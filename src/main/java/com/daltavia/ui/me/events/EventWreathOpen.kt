/*
 * Event model with a single mutable isHide flag, defaulting to false.
 */
package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

class EventWreathOpen(var isHide: Boolean = false) : EventBaseModel()
