package com.daltavia.ui.message.bean

import com.daltavia.event.EventBaseModel

/**
 * The echo match ended; its screens close.
 */
class EchoFinishEvent : EventBaseModel()
