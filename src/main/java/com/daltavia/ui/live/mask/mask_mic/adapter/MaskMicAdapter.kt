/*
 * Binds the members of a MaskRoomDetail into mic-seat cells of a RecyclerView, capped at the first
 * 100 members. For each position, onBindViewHolder goes through initView, which fills the avatar,
 * nickname and tap handler, then the seat label and background by role, then the status badge.
 * setRoomDetail replaces both the room detail and the cached member list together and redraws
 * every cell. setUserSpeakStatus drives each cell's wave animation, using one Handler shared by
 * all cells and keeping each cell's hide task on its root view tag.
 */
package com.daltavia.ui.live.mask.mask_mic.adapter

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.UiKitWaveView as WaveView
import com.daltavia.ui.live.mask.bean.MaskRoomDetail
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.utils.LogUtils
import app.image.GlideImageLoader as ImageLoader
import app.core.feature.live.mask.mic.listener.MaskMicAdapterListener
import me.daltavia.databinding.LiveMaskItemMicBinding

/**
 * 麦位布局 adapter
 *
 * 最多显示 100 个麦位
 */
class MaskMicAdapter(val mContext: Context?, private var roomDetail: MaskRoomDetail?, private val listener: MaskMicAdapterListener?)
    : RecyclerView.Adapter<MaskMicAdapter.ItemHolder>() {

    private val TAG = MaskMicAdapter::class.java.simpleName
    /**
     * Snapshot of the room's members, indexed directly by adapter position; within this class it
     * is reassigned only in setRoomDetail, together with roomDetail.
     */
    private var members: List<V2Member>? = roomDetail?.getMembersList()
    /**
     * Shared by all cells to schedule the delayed hide of their wave animations; the no-argument
     * Handler binds to the constructing thread's Looper, so the adapter must be built on a thread
     * that has one.
     */
    private var handler: Handler? = Handler()

    /**
     * 初始化基础信息
     */
    fun initBaseInfoView(holder: ItemHolder, member: V2Member?) {
        val binding = holder.binding
        // Nothing is bound for a null member, so these views keep whatever they last showed.
        member?.let {
            binding.let { viewBinding ->
                viewBinding.avatarBinding.let { avatarBinding ->
                    ImageLoader.loadImage(
                            avatarBinding.avatarIv,
                            member.avatar_url,
                            -1,
                            true
                    )
                }
                viewBinding.liveMaskMicNicknameTv.text = member.nickname ?: ""
                viewBinding.avatarBinding.clickView.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // Only the member id is passed on; the listener decides what a tap does.
                        listener?.onMemberClick(member.id)
                    }
                })
            }
        }
    }

    /**
     * 绑定麦位状态
     */
    fun bindMicStatus(holder: ItemHolder, member: V2Member?) {
        val binding = holder.binding
        val avatarBinding = binding.avatarBinding
        // Hidden first so a null member, or one matching neither branch below, shows no badge even
        // in a recycled cell.
        avatarBinding.liveMaskMicStatusRl.visibility = View.GONE
        // The player check comes first, so a member for whom isPlayerById is true gets the text
        // badge even if checkMicStatus would also match.
        if (member != null && roomDetail?.isPlayerById(member.id) == true) {
            mContext?.let {
                avatarBinding.liveMaskMicStatusTv.text = it.getString(R.string.live_group_music_playing)
                // Male members get live_group_apply_text; all others get red_color.
                val color =
                        if (member.isMale) R.color.live_group_apply_text else R.color.red_color
                avatarBinding.liveMaskMicStatusTv.setTextColor(ContextCompat.getColor(it, color))
            }
            avatarBinding.liveMaskMicStatusTv.visibility = View.VISIBLE
            avatarBinding.liveMaskMicStatusIv.visibility = View.GONE
            avatarBinding.liveMaskMicStatusRl.visibility = View.VISIBLE

            // Forces this cell's wave off by calling setUserSpeakStatus with isSpeaking false.
            setUserSpeakStatus(holder.binding.root, false, member)
        } else if (member?.checkMicStatus(1) == true || member?.checkMicStatus(2) == true) {

            var iconId = 0

            // Status 1 is tested first and keeps the wave as it is; otherwise status 2 brought us
            // here, so the wave is stopped and the off icon is used. Example: a female member with
            // status 2 gets live_mask_icon_mic_female_off.
            if (member.checkMicStatus(1)) {
                iconId =
                        if (member.isMale) R.drawable.live_mask_icon_mic_male_open else R.drawable.live_mask_icon_mic_female_open
            } else {
                setUserSpeakStatus(holder.binding.root, false, member)
                iconId =
                        if (member.isMale) R.drawable.live_mask_icon_mic_male_off else R.drawable.live_mask_icon_mic_female_off
            }
            avatarBinding.liveMaskMicStatusIv.setImageResource(iconId)
            avatarBinding.liveMaskMicStatusTv.visibility = View.GONE
            avatarBinding.liveMaskMicStatusIv.visibility = View.VISIBLE
            avatarBinding.liveMaskMicStatusRl.visibility = View.VISIBLE
        }
    }

    /**
     * 绑定麦位号信息
     */
    fun bindMicNumber(holder: ItemHolder, member: V2Member?, position: Int) {
        val avatarBinding = holder.binding.avatarBinding
        // The label defaults to the one-based seat number, so position 0 shows "1".
        var num: String = (position + 1).toString()

        // 设置麦位图片
        val resId = if (member?.checkMaskRole(20) == true) {
            // Role 20 is checked before role 10, so a member with both gets the leader text and
            // the owner background. With a null context the number stays, but the background still
            // changes.
            mContext?.getString(R.string.live_mask_role_leader)?.let { num = it }
            R.drawable.live_mask_img_mic_owner_bg
        } else if (member?.checkMaskRole(10) == true) {
            mContext?.getString(R.string.live_mask_role_manager)?.let { num = it }
            R.drawable.live_mask_img_mic_manager_bg
        } else {
            R.drawable.live_mask_img_mic_normal_bg
        }
        avatarBinding.liveMaskMicNumTv.text = num
        avatarBinding.micBgIv.setImageResource(resId)
    }

    /**
     * 麦位初始化
     */
    private fun initView(holder: ItemHolder, position: Int) {
        LogUtils.e(TAG, "initView :: position = $position")
        // getItemCount never exceeds members.size, so position is in range for the list that was
        // counted.
        val member = members?.get(position)
        initBaseInfoView(holder, member)
        bindMicNumber(holder, member, position)
        bindMicStatus(holder, member)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        initView(holder, position)
    }

    override fun getItemCount(): Int {
        val size = members?.size ?: 0

        // With 130 members only positions 0 to 99 are bound; the rest are never shown.
        return if (size > 100) 100 else size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        // mContext must be non-null here because LayoutInflater.from needs a context. The view is
        // inflated against parent without attaching, as RecyclerView expects.
        return ItemHolder(LiveMaskItemMicBinding.inflate(LayoutInflater.from(mContext), parent, false))
    }

    inner class ItemHolder(val binding: LiveMaskItemMicBinding) : RecyclerView.ViewHolder(binding.root)

    fun setRoomDetail(roomDetail: MaskRoomDetail?) {
        this.roomDetail = roomDetail
        this.members = roomDetail?.getMembersList()
        /**
         * Every cell is redrawn because the whole member list may have changed.
         */
        notifyDataSetChanged()
    }

    fun setUserSpeakStatus(view: View, isSpeaking: Boolean, member: V2Member?) {
        // The given root must contain a live_mask_mic_wave view.
        val waveView = view.findViewById<WaveView>(R.id.live_mask_mic_wave)
        val nickname = member?.nickname
        if (isSpeaking) {
            // 设置动效的颜色
            if (waveView.tag != "set_color") {
                waveView.setAutoPlay(false)
                waveView.setSpeed(800)
                waveView.tag = "set_color"
            }
            waveView.setColor(Color.parseColor(if (member?.isFemale == true) "#FF1DC7" else "#00ACFD"))
            waveView.visibility = View.VISIBLE
            LogUtils.e(
                TAG,
                "setUserSpeakStatus :: $nickname -> 正在说话，显示动效"
            )
            waveView.start()
            LogUtils.e(
                TAG,
                "setUserSpeakStatus :: view tag = ${view.tag}"
            )
            // 隐藏动效的任务缓存在 view 的 tag 上，重复说话时重新计时
            val runnable = if (view.tag == null) {
                // The first call for a cell creates the hide task and stores it on the root tag;
                // later calls reuse it so removeCallbacks can cancel the pending one. The root tag
                // must hold nothing else, since the other branch casts it to Runnable.
                object : Runnable {
                    override fun run() {
                        waveView.stop()
                        waveView.visibility = View.INVISIBLE
                        LogUtils.e(
                            TAG,
                            "setUserSpeakStatus :: $nickname -> 正在说话，1s 后隐藏动效"
                        )
                    }
                }.also { view.tag = it }
            } else {
                view.tag as Runnable
            }
            handler?.removeCallbacks(runnable)
            // Each speaking call pushes the hide back: calls at 0 ms and 600 ms hide the wave at
            // 1600 ms.
            handler?.postDelayed(runnable, 1000)
        } else {
            // This is the path bindMicStatus takes for players and for members with mic status 2.
            waveView.stop()
            waveView.visibility = View.INVISIBLE
            LogUtils.e(
                TAG,
                "setUserSpeakStatus :: $nickname -> 停止说话，隐藏动效"
            )
        }
    }
}
