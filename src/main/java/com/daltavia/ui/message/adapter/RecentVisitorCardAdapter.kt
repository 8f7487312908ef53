/*
 * Shows recent visitors as cards that, for non-VIP users, lock every card from the fourth onward.
 * Binding reads the `isVIP` flag set through `setIsVip` and decides per position whether a card is
 * locked. A locked card gets a rounded avatar, hides its online and live status, and posts a
 * `LikedMemberState` event when tapped. An unlocked card opens the visitor's live room or member
 * detail page through `onCardClick`, which then records a tracking event via `trackClick`.
 */
package com.daltavia.ui.message.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.SensorsTracker
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.LiveStatus
import app.message.bean.LikedMemberState
import image.ImageViewLoader
import feature.auth.AuthLogHolder
import me.daltavia.databinding.ItemLayoutRecentVisitorCardBinding
import app.source.SourceManager
import text.TextUtil
import app.util5.AppNavigator
import app.util5.LiveRoomHelper
import app.util5.LiveStatusStyler

/**
 * The adapter renders `mData` directly, so any change made to that list (including one made
 * through `getVisitors`) needs a matching notify call before it shows.
 */
class RecentVisitorCardAdapter(val mData: MutableList<FennoRiaMember>) : RecyclerView.Adapter<RecentVisitorCardViewHolder>() {

    private val TAG = RecentVisitorCardAdapter::class.java.simpleName

    /**
     * Starts false, so until `setIsVip(true)` arrives every card at position 3 or later is bound
     * locked.
     */
    private var isVIP = false

    fun getVisitors(): MutableList<FennoRiaMember> = mData

    /**
     * Rebinds all rows only when the flag actually flips, because every row's lock state depends
     * on it.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setIsVip(isVip: Boolean) {
        val valueChanged = isVIP != isVip
        isVIP = isVip
        if (valueChanged) notifyDataSetChanged()
    }

    private val liveStatusHelper = LiveStatusStyler()

    /**
     * A live member goes to the live room and anyone else goes to the member detail page; either
     * way a click is tracked afterwards.
     */
    fun onCardClick(context: Context, member: FennoRiaMember) {
        var sensorsOnlineState: String? = null
        if (member.live_status?.is_live == true) {
            // 跳转直播间
            SourceManager.source = SourceManager.SourceType.CHAT_LIST_AVATAR.value
            LiveRoomHelper.enterLiveStatusWithExt(
                context, member.live_status,
                VideoRoomExt.build().setFromType(context.resources.getString(R.string.system_invite))
                    .setFromSource(9)
                    .setRecomId(member.live_status?.recom_id)
            )
        } else {
            // The intent carries no target here and is handed to
            // `AppNavigator.setMemberDetailClass` before it is started.
            val intent = Intent()
            intent.putExtra("target_id", member.member?.id)
            intent.putExtra("detail_from", "page_visitor_record")
            intent.putExtra("recommend_id", member.recom_id)

            AppNavigator.setMemberDetailClass(context, intent)
            context.startActivity(intent)
        }

        // Only a live video room sets a label, keyed by mode: 2 gives "语音专属直播间", 1 gives "三方专属直播间"
        // and any other mode gives the public room label; every other case passes null.
        if (member.live_status?.is_live == true && member.live_status?.scene_type == LiveStatus.SceneType.VIDEO_ROOM) {
            sensorsOnlineState = when (member.live_status?.mode) {
                2 -> {
                    "语音专属直播间"
                }
                1 -> {
                    "三方专属直播间"
                }
                else -> {
                    "三方公开直播间"
                }
            }
        }
        trackClick("点击", member, sensorsOnlineState)
    }

    /**
     * Listeners and visibilities are reset on every bind because holders are recycled and would
     * otherwise keep a previous member's state.
     */
    override fun onBindViewHolder(holder: RecentVisitorCardViewHolder, position: Int) {
        AuthLogHolder.logger.info(TAG, "onBindViewHolder :: position = $position")
        val data = mData[position]
        // Non-VIP users see positions 0–2 unlocked; position 3 onward is locked (e.g. position 3 →
        // locked, radius 40, status hidden).
        val isShowLock = !isVIP && position >= 3

        val radius =
            if (isShowLock) 40 else 0
        ImageViewLoader.loadCircle(
            holder.mBinding.headImage,
            data.member?.avatar_url,
            cornerRadius = radius
        )
        holder.mBinding.headImage.setOnClickListener {
            if (isShowLock) {
                postVisitorEvent(data)
            } else
                onCardClick(holder.mBinding.root.context, data)
        }

        holder.mBinding.backText.setOnClickListener {
            if (isShowLock) {
                postVisitorEvent(data)
            } else
                onCardClick(holder.mBinding.root.context, data)
        }

        // 城市
        if (!TextUtil.isEmpty(data.member?.location)) {
            holder.mBinding.locationText.text = data.member?.location
            holder.mBinding.locationText.visibility = View.VISIBLE
        } else {
            holder.mBinding.locationText.visibility = View.GONE
        }

        // 昵称
        if (!TextUtil.isEmpty(data.member?.nickname)) {
            holder.mBinding.nicknameText.text = data.member?.nickname
            holder.mBinding.nicknameText.visibility = View.VISIBLE
        } else {
            holder.mBinding.nicknameText.visibility = View.GONE
        }

        // 年龄
        if ((data.member?.age ?: 0) > 0) {
            holder.mBinding.ageText.text = "${data.member?.age ?: 0}"
            holder.mBinding.ageText.visibility = View.VISIBLE
        } else {
            holder.mBinding.ageText.visibility = View.GONE
        }


        // Equivalent to `!isShowLock`, since a VIP user never gets a locked card.
        if (isVIP || !isShowLock) {
            // 在线状态
            setOnlineStatus(data.member?.online, holder.mBinding.tvOnlineStatus)
            // 直播状态
            if (data.live_status?.is_live == true) {
                holder.mBinding.liveLayout.visibility = View.VISIBLE

                liveStatusHelper.bindStatus(
                    data.live_status,
                    AppDelegate.requireApplication(),
                    holder.mBinding.liveStatusText,
                    null,
                    null,
                    null,
                    holder.mBinding.liveStatusLayout
                )
                // Called after `bindStatus`, so white replaces any text color the helper applied.
                holder.mBinding.liveStatusText.setTextColor(Color.WHITE)
            } else {
                holder.mBinding.liveLayout.visibility = View.GONE
            }

        } else {
            // Locked cards hide both status views, so a recycled holder cannot keep showing them.
            holder.mBinding.tvOnlineStatus.visibility = View.GONE
            holder.mBinding.liveLayout.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentVisitorCardViewHolder {
        val binding = ItemLayoutRecentVisitorCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return RecentVisitorCardViewHolder(binding)
    }

    fun setJustOnline(textView: TextView) {
        textView.visibility = View.VISIBLE
        textView.text = "刚刚在线"
        textView.setTextColor(textView.resources.getColor(R.color.daltavia_online_2_new))
    }

    fun setOnline(textView: TextView) {
        textView.visibility = View.VISIBLE
        textView.text = "在线"
        textView.setTextColor(textView.resources.getColor(R.color.daltavia_online_1_new))
    }

    fun setOnlineToday(textView: TextView) {
        textView.visibility = View.VISIBLE
        textView.text = "今日在线"
        textView.setTextColor(textView.resources.getColor(R.color.daltavia_online_2_new))
    }

    fun setOnlineYesterday(textView: TextView) {
        textView.visibility = View.VISIBLE
        textView.text = "昨日在线"
        textView.setTextColor(textView.resources.getColor(R.color.daltavia_online_2_new))
    }

    /**
     * The online state is "直播中" when the member is live; otherwise it is the member's own state,
     * or an empty string when the member or the state is missing.
     */
    fun trackClick(eventName: String, member: FennoRiaMember?, referEvent: String?) {
        val sensorOnlineState = if (member?.live_status?.is_live == true) "直播中" else {
            member?.member?.getSensorsOnlineState() ?: ""
        }
        SensorsTracker.instance.trackVisitorCard(
            eventName = eventName,
            elementId = member?.member?.id,
            elementAge = member?.member?.age,
            elementLocation = member?.member?.locationWithCity,
            recomId = member?.recom_id,
            expId = member?.exp_id,
            referEventName = referEvent,
            sensorOnlineState = sensorOnlineState
        )
    }

    /**
     * Tapping a locked card posts only this event and does not navigate.
     */
    fun postVisitorEvent(data: FennoRiaMember) {
        val state = LikedMemberState()
        state.likedMember = data
        state.position = 1
        EventBusManager.post(state)
    }

    /**
     * Only codes 1, 2, 4 and 6 show a label; any other code, or null, hides the view.
     */
    fun setOnlineStatus(online: Int?, textView: TextView) {
        when (online) {
            1 -> setOnline(textView)
            2 -> setJustOnline(textView)
            4 -> setOnlineToday(textView)
            6 -> setOnlineYesterday(
                textView
            )
            else -> textView.visibility = View.GONE
        }
    }
}
