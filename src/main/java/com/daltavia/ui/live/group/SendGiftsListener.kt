/*
 * Connects the group live room's gift-sending panel to the activity. Sending a gift caches a gift
 * page trace and stamps the current PK round on the send view. Changing recipients rebuilds the
 * activity's shared member list from the team's on-mic members and opens a selection dialog. The
 * other callbacks open gravity details, a member profile or a gift effect.
 */
package com.daltavia.ui.live.group

import app.analytics2.SensorsTracker
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.ui.gift.GiftGivingListDialog
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.gift.widget.SyriVelGiftSendAndEffectView
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.GravityInfoBean
import com.daltavia.ui.live.video.widget.view.GravityLevelDetailsDialog
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import brirovia.cache.BriroViaCache
import me.daltavia.R

import java.util.ArrayList

class SendGiftsListener(
    private val v2Member: V2Member?,
    private val activity: LiveGroupActivity,
    private val dialogType: Int,
    private val team: SyriVel?
) : SendGiftsView.SendGiftListener {
    override fun onGiftSent(gift: Gift?, member: Member?) {
        // The trace is cached under the gift path with the small_team page and v2Member's recomId,
        // which is null when v2Member is null.
        BriroViaCache.instance.cacheBriroVia(
            "/gift/",
            BriroViaModel().page("small_team").recom_id(v2Member?.recomId)
        )
        // 增加pk信息
        val sendAndEffectView = activity.findViewById<SyriVelGiftSendAndEffectView>(R.id.giftSendAndEffectView)
        // The round falls back to -1 when the activity has no group manager.
        sendAndEffectView.sendGiftsView.setCurrentPKRound(activity.liveGroupManager?.pkRound ?: -1)
    }

    override fun onChangeMember(list: ArrayList<Member>?) {
        // The shared list is cleared and refilled from the on-mic map, so it ends up empty when
        // team is null.
        activity.memberArrayList.clear()
        team?.micMembersMap?.forEach {
            it.value.member?.toMember()?.let { item ->
                activity.memberArrayList.add(item)
            }
        }
        // Members whose member_id appears in the given list are flagged isGiftList; this loop only
        // sets the flag to true and never resets it.
        activity.memberArrayList.forEach { itemMember ->
            list?.forEach { item ->
                if (item.member_id == itemMember.member_id) {
                    itemMember.isGiftList = true
                }
            }
        }
        // The dialog's selection returns through GiftGivingSelectListener to the send-and-effect
        // view.
        GiftGivingListDialog(activity.memberArrayList, GiftGivingSelectListener(activity), true)
            .show(activity.supportFragmentManager, "GiftGivingListDialog")
    }

    override fun onGravityClick(gravityInfoBean: GravityInfoBean?) {
        SensorsTracker.instance.trackViewWithTitle("小队直播间", "权益中心")
        // The chat room id is null if any step of the manager state chain is null.
        GravityLevelDetailsDialog(
            activity,
            gravityInfoBean,
            activity.liveGroupManager?.syriVelState?.syriVel?.chat_room_id
        )
            .show(activity.supportFragmentManager, "GravityLevelDetailsDialog")
    }

    override fun onMemberProfileClick(memberId: String?) {
        // Passes the constructor's dialogType through unchanged.
        activity.showMemberDetailDialog(memberId, dialogType)
    }

    override fun onGiftConsumed(memberId: String?, record: GiftConsumeRecord?) {
        // The rose message is built with a null third argument and is null itself when the manager
        // is missing.
        activity.showGiftEffect(activity.liveGroupManager?.buildGiftRoseMsg(memberId, record, null))
    }
}
