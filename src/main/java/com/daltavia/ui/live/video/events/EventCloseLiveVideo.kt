/*
 * Event object with a mutable isClose flag that starts out false.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventCloseLiveVideo(var isClose: Boolean = false) : EventBaseModel()
