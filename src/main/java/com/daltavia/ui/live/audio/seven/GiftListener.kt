/*
 * Handles the gift panel's callbacks for the seven-person room: it records the page a gift was
 * sent from, rebuilds the recipient list for the member picker, opens the gravity level dialog and
 * profiles, and animates consumed gifts. onChangeMember fills memberArrayList, which belongs to
 * the fragment, and passes it to GiftGivingListDialog, whose GiftGivingCallback pushes the chosen
 * members back to the send view.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.gift.GiftGivingListDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.me.bean.Member
import brirovia.cache.BriroViaCache
import app.analytics2.SensorsTracker

internal class GiftListener(
    private val fragment: SevensRoomFragment
) : SendGiftsView.SendGiftListener {

    override fun onGiftSent(gift: Gift?, member: Member?) {
        val briroViaModel = BriroViaModel()
            .page(fragment.room?.getdotPage())
        // the seven-person room page is reported under its own key
        if (briroViaModel.page == "七人蜜恋场") {
            briroViaModel.page = "room_7ml"
        }
        BriroViaCache.instance.cacheBriroVia("/gift/", briroViaModel)
    }

    override fun onChangeMember(list: ArrayList<Member>?) {
        // The list is rebuilt from scratch on each call: the presenter comes first, then every
        // living member in the map's iteration order.
        fragment.memberArrayList.clear()
        fragment.room?.presenter?.toMember()?.let {
            fragment.memberArrayList.add(it)
        }

        fragment.room?.living_members?.let {
            for ((_, value) in it) {
                fragment.memberArrayList.add(value.member.toMember())
            }
        }
        // Flags members whose id appears in the previous selection; for example, selection [a]
        // with presenter p and living members a and b gives p, a, b with only a flagged, and a
        // null selection flags nobody.
        for (m in fragment.memberArrayList) {
            if (list != null) {
                for (selectId in list) {
                    if (selectId.member_id == m.member_id) m.isGiftList = true
                }
            }
        }
        val dialog = GiftGivingListDialog(fragment.memberArrayList, GiftGivingCallback(fragment), true)
        dialog.show(fragment.childFragmentManager, "GiftGivingListDialog")
    }

    override fun onGravityClick(bean: GravityInfoBean?) {
        SensorsTracker.instance.trackViewWithTitle(SensorsTracker.instance.getCurrentPageName(), "权益中心")
        // Tracking fires even without a context, but the dialog opens only when one is available.
        fragment.mContext?.let {
            val powerCenterDialog = GravityLevelDetailsDialog(
                    it,
                    bean,
                    SensorsTracker.instance.getCurrentPageName(),
                    fragment.room?.room_id
            )
            powerCenterDialog.show(fragment.childFragmentManager, "GravityLevelDetailsDialog")
        }
    }

    override fun onMemberProfileClick(memberId: String) {
        fragment.showDetailDialog(memberId)
    }

    override fun onGiftConsumed(targetMemberId: String, giftConsumeRecord: GiftConsumeRecord) {
        fragment.showRosesEffect(fragment.broadCastSendGift(giftConsumeRecord, null, targetMemberId))
    }
}
