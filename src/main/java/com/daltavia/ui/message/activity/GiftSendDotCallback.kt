/*
 * Caches a tracking record under "/gift/" after a gift is sent, tagged with the conversation page
 * and the other side member's recomId.
 */
package com.daltavia.ui.message.activity

import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.core.account.bean.BaseMemberBean
import brirovia.cache.BriroViaCache

class GiftSendDotCallback(
    private val activity: ConversationActivity2,
) : Function2<GiftBean?, BaseMemberBean?, Unit> {
    /**
     * Both arguments are ignored; if any link to the other member is null, recom_id is given null.
     */
    private fun reportGiftDot(gift: GiftBean?, member: BaseMemberBean?) {
        BriroViaCache.getInstance().cacheBriroVia(
            "/gift/",
            BriroViaModel().page("conversation")
                .recom_id(activity.detailManager?.conversationData?.otherSideMember()?.recomId),
        )
    }

    override fun invoke(
        p1: GiftBean?,
        p2: BaseMemberBean?,
    ) {
        reportGiftDot(p1, p2)
    }
}
