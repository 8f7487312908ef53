/*
 * Event object carrying a lottery count that receivers may change, since it is a var.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel

class EventUpdateLotteryCount(var lotteryCount: Int) : EventBaseModel()
