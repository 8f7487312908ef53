/*
 * Shows the audience audio mic seats as a RecyclerView list. Each bind turns the position into a
 * seat label, then draws the item view either for a seated member (avatar, brand decoration, mic
 * icon, manager badge) or as an empty seat. A tap on a seat passes that member's id to
 * onSeatClick. A tap on the mic icon reaches onMicClick only when the seat belongs to the current
 * user. updateDataWithDiff copies the new list on a background task, then on the main thread diffs
 * it against members, replaces members and dispatches the change.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.view.CustomSVGAImageView
import com.daltavia.ui.live.video.bean.AudiencenSampleMember
import com.daltavia.ui.live.video.widget.view.AudienceAudioMicItemView
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.view.common.CustomAvatarWithRole
import app.util.CommonModule as AppContextProvider
import app.live.floating.MicIconBinder
import app.live2.LiveLoggerHolder
import app.util5.GlobalConfigHolder
import com.daltavia.common.utils.DensityUtils
import me.daltavia.R
import app.util5.ThreadUtils
class AudienceAudioMicAdapter(
    private val context: Context,
    var members: List<AudiencenSampleMember?>?,
    private val onSeatClick: ((String?) -> Unit)?,
    private val onMicClick: ((String?) -> Unit)?,
) : RecyclerView.Adapter<AudienceAudioMicAdapter.ItemHolder>() {
    /**
     * Tag used for the per-bind log lines in initView.
     */
    private val TAG = AudienceAudioMicAdapter::class.java.simpleName

    /** 当前用户的个人成员对象（用于判断是否是自己，控制 "我" 的麦克风显示等） */
    private val currentMember: CurrentMember = ExtCurrentMember.mine(AppContextProvider.getContext())

    /** 全局配置：用于读取 audience_audio_mic_brand 开关 */
    private var configuration: V3Configuration? = GlobalConfigHolder.getV3Config()

    /**
     * Label of the first seat. Positions count up from here, except the final seat (see initView).
     */
    private val seatStart = 11 // 起始编号
    /**
     * Number of seats. The last position, seatCount - 1 = 7, gets its own label instead of 11 + 7.
     */
    private val seatCount = 8 // 麦位总数

    /**
     * 持有每个麦位条目的根视图
     */
    inner class ItemHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Inflated with attachToRoot false because RecyclerView attaches the item view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(cn.iyidui.R.layout.view_audience_audio_mic, parent, false)
        return ItemHolder(itemView)
    }

    /**
     * A null list shows no items, so onBindViewHolder never runs with members null.
     */
    override fun getItemCount(): Int {
        return members?.size ?: 0
    }

    /**
     * 实现 RecyclerView 的数据绑定逻辑。框架在需要在屏幕上显示某个位置的 Item 时
     * ，就会调用这个方法，把该位置的数据设置到对应的 View 上。
     * @param holder 复用的容器，负责持有和管理每个 Item 对应的 View。
     * @param position 当前数据在列表中的位置（从 0 开始）。
     *
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Every bind redraws the whole item and sets its listeners again. No partial payload
        // handling exists.
        initView(holder, position)
    }

    /**
     * 初始化每一个单元视图、设置数据、绑定事件
     */
    private fun initView(holder: ItemHolder, position: Int) {
        // Position 0 gives "11", position 6 gives "17", position 7 gives "2".
        val seatStr = if (position == seatCount - 1) "2" else (seatStart + position).toString() // 最后一个麦位为 "2"，其余从 11 开始编号
        // A null entry is an empty seat and is drawn by the else branch of updateMicView.
        val member = members?.get(position)
        LiveLoggerHolder.getLogger().info(TAG, "initView  position = $position  seat = $seatStr  member = ${member?.nickname}")
        // 更新麦位布局（用户信息展示：头像、麦克风状态等）
        updateMicView(holder.rootView.findViewById(R.id.itemMicView), seatStr, member)
        // 点击麦位时回调该麦位成员的 id
        holder.rootView.findViewById<AudienceAudioMicItemView>(R.id.itemMicView).setOnClickListener {
            // The listener captures the member from this bind. Each rebind replaces it, so taps
            // always use the latest bound member.
            handleItemClick(member)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * For an empty seat member is null, so onSeatClick receives null.
     */
    private fun AudienceAudioMicAdapter.handleItemClick(member: AudiencenSampleMember?) {
        // 调用回调，传递该麦位的 id
        onSeatClick?.invoke(member?.id)
    }

    /**
     * 更新麦位信息展示逻辑。
     * 分为：
     * - 有用户 → 显示用户信息 + 麦位状态
     * - 无用户 → 显示“空麦位”状态
     */
    private fun updateMicView(view: AudienceAudioMicItemView?, s: String, member: AudiencenSampleMember?) {
        // Forced visible on every bind, whether the seat is empty or not.
        view?.isVisible = true

        if (member != null) {
            // ========== 有用户的情况 ==========

            // 设置角色装饰
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)

            // 设置头像图片
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatar(member.avatar_url)

            // 设置角色装饰的 Svga
            if (isAudioMicBrandEnabled().not() || StringUtils.isEmpty(member.brand?.svga_name)) {
                // 未开启或没有 Svga 名称
                view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStopSvgIcon()
                // Decoration is set again right after the SVGA stops, so the static decoration is
                // the last state applied.
                view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)
            } else {
                // 有 Svga 名称，取本地资源路径
                val svgaLocalPath =
                    FileUtils.getLocalFilePath(
                        context, "svga_res/${member.brand?.svga_name}"
                    )

                // An empty path means no local file was found under svga_res, so only the static
                // decoration is shown.
                if (StringUtils.isEmpty(svgaLocalPath)) {
                    // 本地没有对应的 Svga
                    view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setAvatarRole(member.brand?.decorate)
                } else {
                    view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStartSvgIcon(svgaLocalPath, member.brand?.decorate)
                }
            }
            // 设置“点击麦克风”监听（仅在自己的麦位生效）
            view?.findViewById<ImageView>(R.id.image_audio_mic)?.setOnClickListener {
                // The listener is set for every member, but handleMicClick ignores taps on other
                // members' seats.
                handleMicClick(member)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // 如果是“我”的麦位（即当前登录用户）
            if (member.id == currentMember.id) {
                // The current user's seat uses the dedicated layout_audio_mic_me area and hides
                // the generic mic icon.
                view?.findViewById<StateRelativeLayout>(R.id.layout_audio_mic_me)?.isVisible = true
                view?.findViewById<ImageView>(R.id.image_audio_mic)?.isVisible = false

                // Second argument is true when the member can speak. Last argument is true only on
                // the current user's seat.
                if (member.getCanSpeak()) {
                    // 可以讲话 → 显示讲话状态的麦图
                    view?.findViewById<ImageView>(R.id.image_audio_mic_me)?.let {
                        MicIconBinder.bindAudienceMicIcon(member, true, it, true)
                    }
                } else {
                    // 不能讲话 → 停止讲话动画，显示对应的麦图
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
                    // Stopping the effect and clearing the drawable keeps a recycled holder from
                    // still showing a previous member's speaking animation.
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setImageDrawable(null)
                    view?.findViewById<ImageView>(R.id.image_audio_mic_me)?.let {
                        MicIconBinder.bindAudienceMicIcon(member, false, it, true)
                    }
                }
                (view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = DensityUtils.dpToPx(13)
            } else {
                (view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.layoutParams as? ConstraintLayout.LayoutParams)?.leftMargin = 0
                // Both branches set the speaking view's left margin (13dp on the own seat, 0 here)
                // because holders are reused across own and other seats.
                view?.findViewById<StateRelativeLayout>(R.id.layout_audio_mic_me)?.isVisible = false

                // 不是“我”的麦位
                if (member.getCanSpeak()) {
                    // 可以讲话 → 显示讲话状态的麦图
                    view?.findViewById<ImageView>(R.id.image_audio_mic)?.isVisible = true
                    view?.findViewById<ImageView>(R.id.image_audio_mic)?.let {
                        MicIconBinder.bindAudienceMicIcon(member, true, it, false)
                    }
                } else if (member.isHasOpenedMic()) {
                    // 开了麦但不能讲话 → 停止讲话动画，显示麦图
                    view?.findViewById<ImageView>(R.id.image_audio_mic)?.isVisible = true
                    // Same reset as on the own seat, so no stale speaking animation stays on
                    // screen.
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setImageDrawable(null)
                    view?.findViewById<ImageView>(R.id.image_audio_mic)?.let {
                        MicIconBinder.bindAudienceMicIcon(member, false, it, false)
                    }
                } else {
                    // 既不能讲话也没开麦 → 停止动画并隐藏麦图
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
                    view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setImageDrawable(null)
                    // With no speech and no open mic, the mic icon is hidden completely.
                    view?.findViewById<ImageView>(R.id.image_audio_mic)?.isVisible = false
                }
            }

            // 显示是否是管理员
            if (member.isManager()) view?.findViewById<ImageView>(R.id.image_manager)?.isVisible = true else view?.findViewById<ImageView>(R.id.image_manager)?.isVisible = false
            // 显示头像
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.isVisible = true
        } else {
            // ========== 空麦位的情况 ==========
            // 没有任何用户 → 所有区域都清空，麦位显示空闲
            view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.stopEffect()
            view?.findViewById<CustomSVGAImageView>(R.id.svga_speaking)?.setImageDrawable(null)
            // An empty seat resets every element a member may have set on this recycled holder:
            // speaking animation, mic icons, own-seat area, avatar, manager badge and SVGA
            // decoration.
            view?.findViewById<ImageView>(R.id.image_audio_mic)?.isVisible = false
            view?.findViewById<StateRelativeLayout>(R.id.layout_audio_mic_me)?.isVisible = false
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.isVisible = false
            view?.findViewById<ImageView>(R.id.image_manager)?.isVisible = false
            // Stops any avatar SVGA left by a previous member, even though the avatar is already
            // hidden.
            view?.findViewById<CustomAvatarWithRole>(R.id.avatar)?.setStopSvgIcon()
        }
    }

    /**
     * 是否开启麦位品牌
     */
    private fun isAudioMicBrandEnabled(): Boolean = configuration?.audience_audio_mic_brand == 1

    /**
     * Mic taps are forwarded only for the current user's own seat. Taps on other seats do nothing.
     */
    private fun AudienceAudioMicAdapter.handleMicClick(member: AudiencenSampleMember) {
        if (member.id == currentMember.id) {
            onMicClick?.invoke(member.id)
        }
    }

    /**
     * 使用 DiffUtil 比较新旧麦位数据并局部刷新
     *
     * @param list 新的麦位数据
     */
    fun updateDataWithDiff(list: List<AudiencenSampleMember?>?) {
        // The copy runs on a background task, and the diff and the swap run on the main thread.
        // Because two tasks are involved, calls made close together may finish in a different
        // order than they were issued.
        ThreadUtils.runInBackgroundTask {
            //深拷贝一份新数据避免操作时修改了列表数据
            val deepCopyList = list?.map { item -> item?.deepCopy() }
            // Diff, assignment and dispatch run together on the main thread, so the adapter never
            // shows a members list that does not match the dispatched updates.
            ThreadUtils.renderOnMain {
                // Compares the current members with the incoming list (not the copy), with move
                // detection turned on.
                val diffResult = DiffUtil.calculateDiff(VideoAudienceAudioDiffCallback(members, list), true)
                // Members is replaced after the diff and before dispatch, so the rebinds that
                // dispatch triggers read the copied items.
                members = deepCopyList
                //更新数据
                diffResult.dispatchUpdatesTo(this)
            }
        }
    }

}
