/*
 * Marks the activity as having sent a gift by setting giftSent to true, ignoring the consume
 * record and conversation id it receives.
 */
package com.daltavia.ui.message.activity

import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean

class GiftSentCallback(
    private val activity: ConversationActivity2,
) : Function2<GiftConsumeRecordBean?, String?, Unit> {
    private fun markGiftSent(giftConsumeRecordBean: GiftConsumeRecordBean?, conversationId: String?) {
        activity.giftSent = true
    }

    override fun invoke(
        p1: GiftConsumeRecordBean?,
        p2: String?,
    ) {
        markGiftSent(p1, p2)
    }
}
