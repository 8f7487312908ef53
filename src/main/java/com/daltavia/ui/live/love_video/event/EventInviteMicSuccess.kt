/*
 * An event that carries no fields; only its type tells subscribers anything.
 */
package com.daltavia.ui.live.love_video.event

import com.daltavia.event.EventBaseModel

class EventInviteMicSuccess : EventBaseModel()
