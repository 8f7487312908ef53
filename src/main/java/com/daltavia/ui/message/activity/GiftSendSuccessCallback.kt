/*
 * Sets the activity's giftSent flag when a gift send succeeds; the consume record and conversation
 * id passed in are ignored.
 */
package com.daltavia.ui.message.activity

import com.daltavia.business.gift.common.bean.GiftConsumeRecordBean

class GiftSendSuccessCallback(
    private val activity: ConversationActivity2,
) : Function2<GiftConsumeRecordBean?, String?, Unit> {
    private fun markGiftSent(it: GiftConsumeRecordBean?, conversationId: String?) {
        activity.giftSent = true
    }

    override fun invoke(
        p1: GiftConsumeRecordBean?,
        p2: String?,
    ) {
        markGiftSent(p1, p2)
    }
}
