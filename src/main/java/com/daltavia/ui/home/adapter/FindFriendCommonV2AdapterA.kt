/*
 * Binds each FindFriendRoomBean into a row of the daltavia_item_live_list_a layout: status
 * animation, type text, one of three tag views, avatar, title, nickname and relation tag. bindItem
 * reads the adapter's shared dataList to decide whether the row is one of the first two rooms and
 * so gets a top spacer. isFilteredItem walks the same list and merges fresh data for a room that
 * is already listed.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.view.common.LiveVideoSvgView
import app.image.GlideImageLoader
import text.isNullOrBlankLiteral
import com.daltavia.common.utils.DensityUtils

/**
 * enableTopBlank defaults to false, so the spacer stays hidden unless a caller turns it on. A null
 * list stays null rather than becoming empty.
 */
class FindFriendCommonV2AdapterA(context: Context, list: List<FindFriendRoomBean>?, private val enableTopBlank: Boolean = false) : BaseRecyclerAdapter<FindFriendRoomBean>(context, list?.toMutableList()) {
    override fun getLayoutId(): Int {
        return R.layout.daltavia_item_live_list_a
    }

    override fun bindItem(holder: BaseViewHolder, bean: FindFriendRoomBean) {
        with(holder.itemView) {
            // The spacer shows when the row's room_id matches the first or second entry of
            // dataList. For example, with rooms [7, 9, 4] and enableTopBlank true, rows 7 and 9
            // show it and row 4 hides it. A room_id for which isNullOrBlankLiteral is true never
            // shows it.
            val topRoomId = dataList?.firstOrNull()?.room_id
            val backRoomId = dataList?.getOrNull(1)?.room_id
            findViewById<View>(R.id.live_item_a_top_blank).apply {
                visibility = if (enableTopBlank && !bean?.room_id.isNullOrBlankLiteral() && (bean?.room_id == topRoomId || bean?.room_id == backRoomId)) View.VISIBLE else View.GONE
            }
            // Video rooms keep this default animation, and audio rooms switch to the KTV or plain
            // audio one depending on isKtv.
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
            findViewById<LiveVideoSvgView?>(R.id.live_item_a_svga_iv)?.setSvg(avatarSvgaViewUrl)
            findViewById<TextView>(R.id.live_item_a_type_tv)?.setText(bean?.tag_name ?: "")
            //标签
            if (!bean?.label_url.isNullOrBlankLiteral()) {
                // The tags follow a precedence: the label_url image first, then advantage_tag
                // text, then the team tag when ksong_apply is 1, else none. Each branch sets all
                // three views, so one or none ends up visible whatever an earlier bind left.
                findViewById<ImageView>(R.id.live_item_a_team_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_a_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_a_tag_iv)?.visibility = View.VISIBLE
                GlideImageLoader.loadUrlIntoView(findViewById<ImageView>(R.id.live_item_a_tag_iv), bean?.label_url)
            } else if (!bean?.advantage_tag.isNullOrBlankLiteral()) {
                findViewById<ImageView>(R.id.live_item_a_team_tag_iv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_a_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_a_tag_tv)?.apply {
                    visibility = View.VISIBLE
                    text = bean?.advantage_tag ?: ""
                }
            } else if (bean?.ksong_apply == 1) {
                findViewById<ImageView>(R.id.live_item_a_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_a_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_a_team_tag_iv)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.live_item_a_team_tag_iv)?.visibility = View.GONE
                findViewById<StateTextView>(R.id.live_item_a_tag_tv)?.visibility = View.GONE
                findViewById<ImageView>(R.id.live_item_a_tag_iv)?.visibility = View.GONE
            }
            //头像
            val avatarIv = findViewById<ImageView>(R.id.live_item_a_avatar_iv)
            // The corner radius is 10 dp converted to pixels for the current screen density.
            GlideImageLoader.loadUrlIntoView(avatarIv, bean?.member?.avatar_url, cornerRadius = DensityUtils.dp2px(10))
            //标题
            val titleTv = findViewById<TextView>(R.id.live_item_a_title_tv)
            titleTv?.text = bean?.room_name ?: ""
            val nicknameTv = findViewById<TextView>(R.id.live_item_a_nickname_tv)
            nicknameTv?.text = bean?.member?.nickname ?: ""
            //关系标签
            val relationShipTv = findViewById<StateTextView>(R.id.live_item_a_relationship_tv)
            relationShipTv?.apply {
                // The text is written only when the tag will be shown, so a hidden view keeps its
                // old text.
                visibility = if (bean?.relation_tag.isNullOrBlankLiteral()) View.GONE else {
                    text = bean?.relation_tag ?: ""
                    View.VISIBLE
                }
            }
        }
    }

    override fun isFilteredItem(item: FindFriendRoomBean): Boolean {
        // 筛选同一个房间ID，同一个不需要
        var messageRoom = false
        // The method returns true without asking the base adapter when an entry in dataList has
        // the same room_id. The first such entry is updated in place with the item's recom_id and
        // guest_list. A null or empty dataList, or no match, falls through to BaseRecyclerAdapter.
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
