/*
 * Event with no payload, so subscribers react to its type alone.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventUserRealNameAuthed : EventBaseModel()
