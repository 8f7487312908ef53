package com.daltavia.ui.me.events

import com.daltavia.event.EventBaseModel

/**
 * A new avatar was uploaded.
 */
class EventUploadAvatar : EventBaseModel()
