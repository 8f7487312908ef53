/*
 * Event carrying an optional SendGiftsView gift mode, which is null when none is given.
 */
package com.daltavia.ui.member_detail.event

import com.daltavia.event.EventBaseModel
import com.daltavia.ui.gift.widget.SendGiftsView

class EventGiftsPanel(var giftMode: SendGiftsView.GiftMode? = null) : EventBaseModel() {

}
