package com.daltavia.ui.message.event

import com.daltavia.event.EventBaseModel

/**
 * A highlight video was deleted.
 */
class EventDeleteSplendidMomentVideo(val videoId: Int) : EventBaseModel()
