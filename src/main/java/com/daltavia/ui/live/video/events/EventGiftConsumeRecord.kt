/*
 * Event object wrapping a nullable gift consumption record for its receivers.
 */
package com.daltavia.ui.live.video.events

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.gift.bean.GiftConsumeRecord

class EventGiftConsumeRecord(val giftConsumeRecord: GiftConsumeRecord?) : EventBaseModel()
