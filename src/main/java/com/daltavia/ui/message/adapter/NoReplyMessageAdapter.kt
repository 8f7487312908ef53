package com.daltavia.ui.message.adapter

import text.TextUtil
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.ToastUtils
import app.util5.AppNavigator
import app.util5.ImageLoader
import app.util5.LiveRoomHelper
import app.source.SourceManager
import chat.conversation.Conversation
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.core.uikit.emoji.view.UiKitEmojiconTextView
import com.daltavia.core.uikit.view.UiKitWaveView
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.activity.ConversationActivity2
import com.daltavia.ui.message.bean.v2.V2ConversationBeanAdapter
import com.daltavia.view.common.LiveVideoSvgView
import me.daltavia.R.id
import task.scheduler.MessageCipherHelper

/**
 * Lists conversations from the item layout daltavia_item_friends_list. The list is replaced in full
 * by setConversations and redrawn without diffing.
 */
class NoReplyMessageAdapter(val context: Context) : RecyclerView.Adapter<NoReplyMessageHolder>() {

    val conversations = ArrayList<Conversation>()

    private var listener: ConversationClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoReplyMessageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.daltavia_item_friends_list, parent, false)
        return NoReplyMessageHolder(view)
    }

    override fun getItemCount(): Int = conversations.size


    /**
     * Copies the given list instead of keeping a reference, so later changes by the caller do not
     * reach the adapter until the next call.
     */
    fun setConversations(list: List<Conversation>) {
        this.conversations.clear()
        this.conversations.addAll(list)
        // MessageCipherHelper prepares each V2ConversationBeanAdapter's data before the notify
        // below, so it runs before any row can bind. Entries of other types, or with null data,
        // are skipped.
        conversations.forEach {
            if (it is V2ConversationBeanAdapter) {
                val data = it.data
                if (data != null) {
                    MessageCipherHelper.decryptConversation(data)
                }
            }
        }
        // A full refresh, because the whole backing list was replaced.
        notifyDataSetChanged()
    }

    /**
     * Every branch sets visibility both ways (shown and hidden), because recycled rows would
     * otherwise keep state from an earlier conversation.
     */
    override fun onBindViewHolder(holder: NoReplyMessageHolder, position: Int) {
        val conversation = conversations[position]
        val otherMember = conversation.otherSideMember()
        ImageLoader.getInstance().loadCircle(context, holder.v.findViewById<ImageView>(id.avatarImage), otherMember?.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.v.findViewById<TextView>(id.nickname).text = otherMember?.nickname
        holder.v.findViewById<UiKitEmojiconTextView>(id.chatText).text = TextUtil.formatText(conversation.lastMsg)
        holder.v.findViewById<UiKitEmojiconTextView>(id.chatText).setTextColor(ContextCompat.getColor(context, R.color.daltavia_text_gray_color))
        holder.v.findViewById<TextView>(id.dateText).visibility = View.VISIBLE
        // An empty date string shows as blank rather than being taken as it is.
        holder.v.findViewById<TextView>(id.dateText).text = if (StringUtils.isEmptyString(conversation.stringUpdatedAt)) "" else conversation.stringUpdatedAt
        val imgVIPIcon = holder.v.findViewById<ImageView>(id.vipIcon)
        imgVIPIcon.visibility = if (otherMember?.is_vip == true) View.VISIBLE else View.GONE
        // A zero or negative count leaves the badge INVISIBLE, not GONE, so the badge still takes
        // up its space in the row.
        if (conversation.unreadMsgCount > 0) {
            holder.v.findViewById<TextView>(id.unreadText).visibility = View.VISIBLE
            holder.v.findViewById<TextView>(id.unreadText).text = "${conversation.unreadMsgCount}"
        } else {
            holder.v.findViewById<TextView>(id.unreadText).visibility = View.INVISIBLE
            holder.v.findViewById<TextView>(id.unreadText).text = ""
        }

        //在线状态处理
        val member: BaseMemberBean? = conversation.liveStatus?.member
        if (member != null && member.online == 1 && conversation.liveStatus == null) {
            holder.v.findViewById<TextView>(id.onlineStatus).visibility = View.VISIBLE
        } else {
            holder.v.findViewById<TextView>(id.onlineStatus).visibility = View.GONE
        }

        //视频房公屏直播状态
        if (conversation.liveStatus?.is_live != true || conversation.liveStatus?.scene_type != LiveStatus.SceneType.VIDEO_ROOM) {
            holder.v.findViewById<UiKitWaveView>(id.iconLiving).visibility = View.GONE
            holder.v.findViewById<RelativeLayout>(id.img_avatar_live_status).visibility = View.GONE
            holder.v.findViewById<ImageView>(id.layout_avatar_bg).visibility = View.GONE
            holder.v.findViewById<LiveVideoSvgView>(id.svg_live_status)?.visibility = View.GONE
        } else {
            holder.v.findViewById<RelativeLayout>(id.img_avatar_live_status).visibility = View.VISIBLE
            holder.v.findViewById<UiKitWaveView>(id.iconLiving).visibility = View.VISIBLE
            holder.v.findViewById<ImageView>(id.layout_avatar_bg).visibility = View.VISIBLE
            holder.v.findViewById<LiveVideoSvgView>(id.svg_live_status)?.visibility = View.VISIBLE
            // Mode 2 and mode 1 each pick their own avatar background. Any other mode, including
            // null, falls back to the public style.
            if (conversation.liveStatus?.mode == 2) {
                holder.v.findViewById<RelativeLayout>(id.img_avatar_live_status)?.setBackgroundResource(R.drawable.shape_private_audio_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(id.layout_avatar_bg).setImageResource(R.drawable.daltavia_shape_audio_private_avatar_bg)
            } else if (conversation.liveStatus?.mode == 1) {
                holder.v.findViewById<RelativeLayout>(id.img_avatar_live_status)?.setBackgroundResource(R.drawable.shape_private_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(id.layout_avatar_bg).setImageResource(R.drawable.daltavia_shape_avatar_bg3)
            } else {
                holder.v.findViewById<RelativeLayout>(id.img_avatar_live_status)?.setBackgroundResource(R.drawable.shape_public_bottom_avatar_bg)
                holder.v.findViewById<ImageView>(id.layout_avatar_bg).setImageResource(R.drawable.daltavia_shape_avatar_bg)
            }
            holder.v.findViewById<LiveVideoSvgView>(id.svg_live_status)?.setSvg("live_status_white_new.svga")
        }

        //onClick
        holder.v.findViewById<ImageView>(id.avatarImage).setOnClickListener {
            onAvatarClick(conversation, this@NoReplyMessageAdapter, it)
        }
        holder.v.findViewById<RelativeLayout>(id.itemLayout).setOnClickListener {
            onItemClick(this@NoReplyMessageAdapter, conversation, it)
        }
    }

    fun setConversationClickListener(listener: ConversationClickListener) {
        this.listener = listener
    }


    companion object {

        /**
         * Checked in this order: a logged-out account only shows a toast; an unreal member opens
         * the unreal detail page; a live video-room member enters the room; anyone else opens the
         * member detail page.
         */
        @SensorsDataInstrumented
        fun onAvatarClick(conversation: Conversation, adapter: NoReplyMessageAdapter, view: View) {
            val otherMember = conversation.otherSideMember()
            if (otherMember != null && otherMember.logout) {
                ToastUtils.showToastRes(R.string.its_account_logout)
            } else {
                if (V2Member.isUnReal(conversation.otherSideMember()?.id)) {
                    AppNavigator.openUnrealMemberDetail(adapter.context, conversation.otherSideMember()?.id, "page_friend_conversation")
                } else {
                    // This is the same live check as in onBindViewHolder, so tapping the avatar
                    // enters the room only when the live decorations are shown.
                    if (conversation.liveStatus?.is_live == true && conversation.liveStatus?.scene_type == LiveStatus.SceneType.VIDEO_ROOM) {
                        LiveRoomHelper.enterVideoRoomById(
                            adapter.context,
                            conversation.liveStatus?.room_id.toString(),
                            VideoRoomExt.build().setFromWho(conversation.otherSideMember()?.nickname
                                ?: "").
                            setFromWhoID(conversation.otherSideMember()?.id ?: "").
                            setFromSource(9).
                            setRecomId(conversation.liveStatus?.recom_id))
                        // The source is recorded after the room entry call starts.
                        SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
                    } else {
                        // The exclusive_support schema reports FriendsConversationListAdapter's
                        // simple name as the source page. All other schemas use
                        // page_friend_conversation.
                        val fromPage = if (conversation.schema == "exclusive_support") FriendsConversationListAdapter::class.java.simpleName else "page_friend_conversation"
                        val fromUrl = null
                        AppNavigator.openMemberDetailWithRelation(adapter.context, conversation.otherSideMember()?.id, fromPage, fromUrl, conversation.otherSideMember())
                    }
                }
            }
            // The click is tracked on every path, including the logged-out toast.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }


        @SensorsDataInstrumented
        fun onItemClick(adapter: NoReplyMessageAdapter, conversation: Conversation, view: View) {
            val intent = Intent(adapter.context, ConversationActivity2::class.java)
            // The whole conversation goes in the intent, so Conversation has to be storable as an
            // intent extra.
            intent.putExtra("conversation", conversation)
            intent.putExtra("modal_msg", conversation.modalMsg)
            if (conversation.schema == "exclusive_support") {
                intent.putExtra("conversation_come_from", FriendsConversationListAdapter::class.java.simpleName)
            }
            adapter.context.startActivity(intent)
            // The unread count is reset only in memory after the activity starts. The shown row
            // keeps its badge until it is bound again.
            conversation.unreadMsgCount = 0
            // The listener is optional; if none was set, the click only opens the conversation.
            adapter.listener?.onConversationClick(conversation)
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    interface ConversationClickListener {
        fun onConversationClick(conversation: Conversation)
    }
}
