package com.daltavia.ui.message.activity

import com.daltavia.ui.gift.widget.SendGiftsView
import gift.panel.GiftPanel
import app.panel.BadgeStyle

class SendGiftsConfigAction(
    private val giftMode: SendGiftsView.GiftMode?,
) : Function1<GiftPanel.PanelConfig, Unit> {
    private fun configureSendGifts(config: GiftPanel.PanelConfig) {
        // A null or unlisted gift mode falls back to the classic badge style.
        config.firstMode = when (giftMode) {
            SendGiftsView.GiftMode.AVATAR -> BadgeStyle.AVATAR
            SendGiftsView.GiftMode.CLASSIC -> BadgeStyle.CLASSIC
            SendGiftsView.GiftMode.EXCLUSIVE -> BadgeStyle.EXCLUSIVE
            SendGiftsView.GiftMode.RUCKSACK -> BadgeStyle.RUCKSACK
            else -> BadgeStyle.CLASSIC
        }
        // Kept false for the conversation panel, so its room type comes from the page name
        // (the conversation) rather than the not-in-room type.
        config.isNotInRoom = false
    }

    override fun invoke(p1: GiftPanel.PanelConfig) {
        configureSendGifts(p1)
    }
}
