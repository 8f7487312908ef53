/*
 * Binds each FindFriendRoomBean into a row of the daltavia_item_live_list_b layout. The row adds a
 * room background, a circular avatar with a brand animation or decoration behind it, and a lock
 * icon to the status, tag, title and relation views. bindItem fills the views in order and hands
 * the avatar backdrop to bindAvatarSvga. isFilteredItem walks the shared dataList to merge fresh
 * data for rooms already listed before deferring to the base adapter.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.ui.me.bean.MemberBrand
import com.daltavia.view.common.LiveVideoSvgView
import android.view.View
import app.image.GlideImageLoader
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DensityUtils

class FindFriendCommonV2AdapterB(context: Context, list: List<FindFriendRoomBean>?, private val enableTopBlank: Boolean) : BaseRecyclerAdapter<FindFriendRoomBean>(context, list?.toMutableList()) {
    override fun getLayoutId(): Int {
        return R.layout.daltavia_item_live_list_b
    }

    override fun bindItem(holder: BaseViewHolder, bean: FindFriendRoomBean) {
        with(holder.itemView) {
            // The spacer shows only when enableTopBlank is set and the row's non-blank room_id
            // equals the first or second entry's. For example, with rooms [3, 5, 8], rows 3 and 5
            // get it and row 8 does not.
            val topRoomId = dataList?.firstOrNull()?.room_id
            val backRoomId = dataList?.getOrNull(1)?.room_id
            findViewById<View>(R.id.live_item_b_top_blank).apply {
                visibility = if (enableTopBlank && !bean?.room_id.isNullOrBlankLiteral() && (bean?.room_id == topRoomId || bean?.room_id == backRoomId)) View.VISIBLE else View.GONE
            }
            //直播间背景
            val backgroundIv = findViewById<ImageView>(R.id.live_item_b_background_iv)
            // The room background loads from backend_url with 10 dp corners converted to pixels.
            GlideImageLoader.loadUrlIntoView(backgroundIv, bean?.backend_url, cornerRadius = DensityUtils.dp2px(10))
            // Audio rooms pick the KTV or plain audio animation, and every other room keeps the
            // default.
            var avatarSvgaViewUrl = "live_status_white_new.svga"
            bean?.also {
                if (it.isAudioType()) {
                    if (it.isKtv()) {
                        avatarSvgaViewUrl = "live_status_ktv.svga"
                    } else {
                        avatarSvgaViewUrl = "live_status_white_audio.svga"
                    }
                }
            }
            findViewById<LiveVideoSvgView?>(R.id.live_item_b_svga_iv)?.setSvg(avatarSvgaViewUrl)
            // 直播间类型
            findViewById<TextView>(R.id.live_item_b_type_tv)?.setText(bean?.tag_name ?: "")
            //标签
            if (!bean?.label_url.isNullOrBlankLiteral()) {
                // The precedence is the label_url image, then advantage_tag text, then the team
                // tag when ksong_apply is 1, otherwise nothing. Every branch sets all three views,
                // so at most one is visible after binding.
                findViewById<ImageView>(R.id.live_item_b_team_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_b_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_b_tag_iv)?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoView(findViewById<ImageView>(R.id.live_item_b_tag_iv), bean?.label_url)
            } else if (!bean?.advantage_tag.isNullOrBlankLiteral()) {
                findViewById<ImageView>(R.id.live_item_b_team_tag_iv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_b_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_b_tag_tv)?.apply {
                    visibility = View.VISIBLE
                    text = bean?.advantage_tag ?: ""
                }
            } else if (bean?.ksong_apply == 1) {
                findViewById<ImageView>(R.id.live_item_b_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_b_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_b_team_tag_iv)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.live_item_b_team_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_b_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_b_tag_iv)?.visibility = View.GONE

            }
            //用户头像
            val avatarIv = findViewById<ImageView>(R.id.live_item_b_avatar_iv)
            GlideImageLoader.loadUrlIntoView(avatarIv, bean?.member?.avatar_url, isCircle = true, cornerRadius = DensityUtils.dp2px(10))
            // 背景svga
            bindAvatarSvga(holder, bean)
            //关系标签
            val relationShipTv = findViewById<StateTextView>(R.id.live_item_b_relationship_tv)
            relationShipTv?.apply {
                // A blank relation_tag hides the view without clearing its text.
                visibility = if (bean?.relation_tag.isNullOrBlankLiteral()) View.GONE else {
                    text = bean?.relation_tag ?: ""
                    View.VISIBLE
                }
            }
            //是否加密
            if (bean?.is_lock == true) {
                // A null or false is_lock hides the lock icon.
                findViewById<ImageView>(R.id.iv_room_lock)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.iv_room_lock)?.visibility = View.GONE
            }
            //用户名称
            val nicknameTv = findViewById<TextView>(R.id.live_item_b_nickname_tv)
            nicknameTv?.text = bean?.member?.nickname ?: ""
            //房间标题
            val titleTv = findViewById<TextView>(R.id.live_item_b_title_tv)
            titleTv?.text = bean?.room_name ?: ""
        }
    }

    /**
     * Chooses between a playing brand animation and a static decoration behind the avatar. The
     * animation wins when its file resolves, the decoration shows only when no animation plays,
     * and both hide when the member has no brand.
     */
    private fun bindAvatarSvga(holder: BaseViewHolder, bean: FindFriendRoomBean?) {
        with(holder.itemView) {
            val member: MemberBrand? = bean?.member?.brand
            // With no brand, both backdrop views are hidden so nothing from an earlier bind stays
            // visible.
            if (member == null) {
                findViewById<ImageView>(R.id.live_item_b_avatar_background).visibility = View.GONE
                findViewById<LiveVideoSvgView>(R.id.live_item_b_avatar_svga).apply {
                    // Playback is paused before hiding so a hidden view does not keep animating.
                    pause()
                    visibility = View.GONE
                }
            } else {
                var hasSvg = false
                if (member.svga_name.isNullOrBlankLiteral()) {
                    findViewById<LiveVideoSvgView>(R.id.live_item_b_avatar_svga).apply {
                        pause()
                        visibility = View.GONE
                    }
                } else {
                    // The lookup path is "svga_res/" plus svga_name, so svga_name "crown.svga" is
                    // resolved as "svga_res/crown.svga". Only a non-blank result counts as
                    // playable and sets hasSvg.
                    val filePath = FileUtils.getFilePath(context, "svga_res/" + member.svga_name)
                    if (!filePath.isNullOrBlankLiteral()) {
                        hasSvg = true
                        findViewById<LiveVideoSvgView>(R.id.live_item_b_avatar_svga).apply {
                            visibility = View.VISIBLE
                            setSvg(filePath, false)
                            // The view is made visible and given the file before play is called.
                            play()
                        }
                    } else {
                        findViewById<LiveVideoSvgView>(R.id.live_item_b_avatar_svga).apply {
                            pause()
                            visibility = View.GONE
                        }
                    }
                }
                // 没有可播放的svga时，显示头像装饰图
                findViewById<ImageView>(R.id.live_item_b_avatar_background).apply {
                    // For example, a brand with a resolved animation and a decorate URL shows only
                    // the animation, while one whose animation file does not resolve shows the
                    // decorate image.
                    val showDecorate = !hasSvg && !member.decorate.isNullOrBlankLiteral()
                    if (showDecorate) {
                        GlideImageLoader.loadUrlIntoView(this, member.decorate)
                    }
                    visibility = if (showDecorate) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * The method returns true when an entry in dataList shares the item's room_id, after copying
     * recom_id and guest_list onto the first such entry. Otherwise the base adapter decides.
     */
    override fun isFilteredItem(item: FindFriendRoomBean): Boolean {
        // 筛选同一个房间ID，同一个不需要
        var messageRoom = false
        val roomList = dataList
        if (!roomList.isNullOrEmpty()) {
            for (i in roomList) {
                val sameRoom = i.room_id == item.room_id
                if (sameRoom) {
                    // Only the matching entry takes the incoming recom_id and guest_list.
                    i.recom_id = item.recom_id
                    i.guest_list = item.guest_list
                    messageRoom = true
                    break
                }
            }
        }
        if (messageRoom) {
            return true
        }
        return super.isFilteredItem(item)
    }
}
