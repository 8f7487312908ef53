/*
 * Shows the say-hi list by binding each FollowMember into the shared friends-list row layout, with
 * the BE_LIKED_LIST conversation type handed to FollowListAdapter. bindConversation fills the row
 * from the member and its nested V2Member, then sends avatar taps, row taps and long presses to
 * private handlers. Both tap handlers first check isEligibleMaleView; when it is true they open
 * the cashier for the member picked by findFirstMemberWithDistance and do not navigate. Otherwise
 * a tap opens a conversation, a live room or a profile. Every tap is then reported through
 * trackFollowItemEvent and the analytics SDK.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.FollowMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bussiness.ConversationType

import app.common2.ToastUtil
import app.source.SourceManager
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper

import cn.iyidui.R
import kotlinx.android.synthetic.main.daltavia_item_friends_list.view.*

/**
 * 打招呼
 */
class SayHiListAdapter(
    context: Context,
    followList: MutableList<FollowMember>,
    listener: FollowListAdapter.OnConversationDeletedListener
) : FollowListAdapter(context, followList, ConversationType.BE_LIKED_LIST.value, listener) {
    // Built once per adapter and reused for every row's header text, so no span is allocated on
    // each bind.
    val specialHeaderSpan = ForegroundColorSpan(Color.parseColor("#F7B500"))

    override fun bindConversation(holder: FriendsBaseAdapter.MyViewHolder, position: Int) {
        // Indexes followList directly, so position must lie within the list's current bounds.
        val member = followList[position]
        val memberObj = member.member
        // memberObj may be null, in which case a null URL is passed and the placeholder drawable
        // is the fallback.
        ImageLoader.getInstance().loadCircle(context, holder.v.avatarImage, memberObj?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.v.nickname.text = memberObj?.nickname
        holder.v.chatText.text = text.TextUtil.formatText(member.last_msg)
        holder.v.chatText.setTextColor(ContextCompat.getColor(context, R.color.daltavia_text_gray_color))
        // The header is wrapped in brackets and the whole result is coloured. For example, a
        // header of abc becomes "[abc]" with length 5, so the span covers 0 to 5.
        if (!StringUtils.isEmpty(member.show_special_msg_header)) {
            holder.itemView.tv_friend_apply.visibility = View.VISIBLE
            holder.itemView.tv_friend_apply.text = SpannableStringBuilder()
                .append("[").append(member.show_special_msg_header).append("]")
                .also {
                    // With EXCLUSIVE_EXCLUSIVE, text inserted later at either edge does not take
                    // the colour.
                    it.setSpan(
                        specialHeaderSpan, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
        } else {
            holder.itemView.tv_friend_apply.visibility = View.GONE
        }
        // Zero or negative counts hide the badge. The text is also cleared so a recycled row
        // cannot show a previous count.
        if (member.unread_count > 0) {
            holder.v.unreadText.text = member.unread_count.toString()
            holder.v.unreadText.visibility = View.VISIBLE
        } else {
            holder.v.unreadText.text = ""
            holder.v.unreadText.visibility = View.GONE
        }
        // Only an icon_flag of exactly 1 shows the present icon, and any other value hides it.
        if (member.icon_flag != 1) {
            holder.v.iv_present.visibility = View.GONE
        } else {
            holder.v.iv_present.visibility = View.VISIBLE
        }
        if (StringUtils.isEmpty(member.time)) {
            holder.v.dateText.text = ""
            holder.v.dateText.visibility = View.GONE
        } else {
            holder.v.dateText.text = member.time
            holder.v.dateText.visibility = View.VISIBLE
        }
        // A null memberObj hides the dot. The video-room live branch below may hide it again after
        // it is shown here.
        if (memberObj?.online == 1) {
            holder.v.onlineStatus.visibility = View.VISIBLE
        } else {
            holder.v.onlineStatus.visibility = View.GONE
        }
        holder.v.tv_online_hint.updateMemberStatus(memberObj?.online)

        if (member.show_style == 7) {
            holder.v.iv_avatar_attraction.visibility = View.VISIBLE
        } else {
            holder.v.iv_avatar_attraction.visibility = View.GONE
        }
        // The == true comparison turns a missing member or live_status into false.
        val isLive = memberObj?.live_status?.is_live == true
        // Read when the avatar is clicked, so it reflects the last bound live scene
        var scene: String? = null
        // Only video-room live status restyles the avatar. The online dot and hint are hidden here
        // because the live frame replaces them. Mode 2 takes the first branch and mode 1 the
        // second; any other mode, including null, gets the last styling and scene label.
        if (isLive && memberObj?.live_status?.scene_type == LiveStatus.SceneType.VIDEO_ROOM) {
            holder.v.layout_avatar_bg.visibility = View.VISIBLE
            holder.v.iconLiving.visibility = View.VISIBLE
            holder.v.onlineStatus.visibility = View.GONE
            holder.v.tv_online_hint.visibility = View.GONE
            if (memberObj?.live_status?.mode == 2) {
                holder.v.layout_avatar_bg.setImageResource(R.drawable.daltavia_shape_audio_private_avatar_bg)
                holder.v.img_avatar_live_status?.setBackgroundResource(R.drawable.shape_private_audio_bottom_avatar_bg)
                scene = "语音专属直播间"
            } else if (memberObj?.live_status?.mode == 1) {
                holder.v.img_avatar_live_status?.setBackgroundResource(R.drawable.shape_private_bottom_avatar_bg)
                holder.v.layout_avatar_bg.setImageResource(R.drawable.daltavia_shape_avatar_bg3)
                scene = "三方专属直播间"
            } else {
                holder.v.img_avatar_live_status?.setBackgroundResource(R.drawable.shape_public_bottom_avatar_bg)
                holder.v.layout_avatar_bg.setImageResource(R.drawable.daltavia_shape_avatar_bg)
                scene = "三方公开直播间"
            }
            // Safe calls let binding continue when these views are absent from the inflated
            // layout.
            holder.v.svg_live_status?.setSvg("live_status_white_new.svga")
        } else {
            // This branch only hides live decoration, and onlineStatus keeps whatever the online
            // check above set.
            holder.v.iconLiving.visibility = View.GONE
            holder.v.layout_avatar_bg.visibility = View.GONE
        }
        if (memberObj?.is_vip == true) {
            holder.v.vipIcon.visibility = View.VISIBLE
        } else {
            holder.v.vipIcon.visibility = View.GONE
        }
        // Listeners are replaced on each bind. Their lambdas capture this bind's member, position
        // and scene, so a recycled holder acts on the data it was last bound with.
        holder.v.avatarImage.setOnClickListener {
            onAvatarClick(memberObj, member, position, scene, it)
        }
        holder.v.itemLayout.setOnClickListener {
            onItemClick(member, position, memberObj, it)
        }
        holder.v.itemLayout.setOnLongClickListener {
            return@setOnLongClickListener onItemLongClick(member, position, it)
        }
    }

    // A logout check comes before any live-room or profile route. Tracking after the branches runs
    // whichever route is taken, including the cashier and logout cases.
    private fun onAvatarClick(memberObj: V2Member?, member: FollowMember, position: Int, scene: String?, view: View) {
        if (isEligibleMaleView()) {
            AppNavigator.openCashierForMember(context, findFirstMemberWithDistance())
        } else {
            if (memberObj != null && memberObj.logout) {
                ToastUtil.showResId(R.string.its_account_logout)
            } else {
                // A video room is entered by room id, while any other non-null live_status goes
                // through enterLiveStatusWithExt. SourceManager.source is set only after entering
                // a room.
                if (member.member?.live_status?.is_live == true && member.member?.live_status?.scene_type == LiveStatus.SceneType.VIDEO_ROOM) {
                    LiveRoomHelper.enterVideoRoomById(context, member.member?.live_status?.room_id.toString(), VideoRoomExt.build().setFromWho(memberObj?.nickname ?: "").setFromWhoID(memberObj?.id ?: "").setFromSource(9).setRecomId(member.member?.live_status?.recom_id))
                    SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
                } else if (memberObj != null && memberObj.live_status != null) {
                    LiveRoomHelper.enterLiveStatusWithExt(context, memberObj.live_status, VideoRoomExt.build().setFromWho(memberObj.nickname ?: "").setFromWhoID(memberObj.id ?: "").setFromSource(9).setRecomId(memberObj.live_status?.recom_id))
                    SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
                } else {
                    // Only the profile route records lastClickPosition, and the live routes leave
                    // it unchanged.
                    AppNavigator.openMemberDetailFromAny(context, memberObj?.id, "page_msg_say_hi_list")
                    lastClickPosition = position
                }
            }
        }
        // The scene label is sent here and as the mic status below. It is null unless the row was
        // bound as video-room live.
        trackFollowItemEvent("点击", member, scene)
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template", SensorsModel.build()
                .mutual_object_ID(memberObj?.id)
                .mutual_object_status(memberObj?.onlineState)
                .mutual_click_type("点击")
                .mutual_object_type("member")
                .mutual_click_refer_page(SensorsTracker.currentReferPage)
                .mutual_object_mic_status(scene).element_content("头像")
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // When the list is the be-liked list and the member has a real conversation id, the tap opens
    // that conversation. Otherwise it follows the same logout, live and profile order as the
    // avatar handler.
    private fun onItemClick(member: FollowMember, position: Int, memberObj: V2Member?, view: View) {
        if (isEligibleMaleView()) {
            AppNavigator.openCashierForMember(context, findFirstMemberWithDistance())
        } else {
            // An empty conversation id or "0" counts as having no conversation, so the tap falls
            // through to the live or profile handling. trackFollowItemEvent treats the same "0" as the 多次浏览
            // case.
            if (isBeLikedList() && !(member.conversation_id.isNullOrEmpty() || member.conversation_id == "0")) {
                openConversation(member.conversation_id, position)
            } else {
                if (memberObj != null && memberObj.logout) {
                    ToastUtil.showResId(R.string.its_account_logout)
                } else if (memberObj?.live_status != null) {
                    SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
                    LiveRoomHelper.enterLiveStatusWithExt(context, memberObj.live_status, VideoRoomExt.build().setFromWho(memberObj.nickname ?: "").setFromWhoID(memberObj.id ?: "").setFromSource(9).setRecomId(memberObj.live_status?.recom_id))
                } else {
                    AppNavigator.openMemberDetailFromAny(context, memberObj?.id, "page_msg_say_hi_list")
                    lastClickPosition = position
                }
            }
        }
        // mic is null, so row taps never report a scene.
        trackFollowItemEvent("点击", member, null)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    // Returns true even when the dialog is skipped, so the long press is always consumed and no
    // other long-click handling runs.
    private fun onItemLongClick(member: FollowMember, position: Int, view: View): Boolean {
        if (!isEligibleMaleView()) showDeleteDialog(member.conversation_id, position)
        return true
    }

    // A conversation id of "0" gives the first action label, and anything else, including a null
    // member, gives the second. State is the live label when is_live is true, otherwise the
    // member's online state or an empty string.
    override fun trackFollowItemEvent(event: String, member: FollowMember?, mic: String?) {
        SensorsTracker.trackMutualClick(
            event,
            id = member?.member?.id,
            age = member?.member?.age,
            city = member?.member?.locationWithCity,
            mic = mic,
            mutualActionType = if (member?.conversation_id == "0") "多次浏览" else "打招呼",
            state = if (member?.member?.live_status?.is_live == true) "直播中" else (member?.member?.getSensorsOnlineState() ?: "")
        )
    }

    // Inflates against the parent for layout params but with attachToRoot false, because
    // RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.daltavia_item_friends_list, parent, false)
        return FriendsBaseAdapter.MyViewHolder(v)
    }

    // Returns the first member whose distance is non-empty and not "0", or else the first entry's
    // member, which may be null. For example, distances "0", "" and "1.2km" select the third
    // entry, and an empty list returns null.
    private fun findFirstMemberWithDistance(): V2Member? {
        if (followList.isEmpty()) return null

        followList.forEach { member ->
            if (!StringUtils.isEmpty(member.member?.current_location?.distance) && member.member?.current_location?.distance != "0") return member.member
        }
        return followList[0].member
    }

    // A constant source key for this list, returned in place of the parent's value.
    override fun getFollowSource(): String = "say_hi"
}
