package com.daltavia.ui.configure_ui.event

import com.daltavia.event.EventBaseModel

/**
 * The server's tab look was loaded; tabs restyle themselves.
 */
class EventUiConfigTab : EventBaseModel()
