/*
 * Binds live-room entries into cards showing a background image, a status animation chosen by room
 * type, theme, title, online count, host avatar and nickname, a song-request badge and an optional
 * label image. Incoming rooms whose room_id already exists are filtered out, and the incoming
 * recom_id is copied onto the stored room. The host's brand decoration is handled outside
 * bindItem: it is shown when a card attaches to the window and hidden when it detaches. The
 * constructor is protected and starts with a null data list, so only subclasses create instances.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.View
import app.image.GlideImageLoader
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.home.bean.FindFriendRoomBean
import com.daltavia.ui.live.group.adapter.BaseRecyclerAdapter
import com.daltavia.common.utils.DensityUtils
import kotlinx.android.synthetic.main.daltavia_item_live_view_b.view.*

open class FindFriendCommonAdapter protected constructor(context: Context) : BaseRecyclerAdapter<FindFriendRoomBean>(context, null) {

    override fun getLayoutId(): Int {
        return R.layout.daltavia_item_live_view_b
    }

    override fun bindItem(holder: BaseViewHolder, bean: FindFriendRoomBean) {

        val loveLiveItemBack = holder?.itemView?.daltavia_love_live_item_back
        // The background URL loads into the card, with a list placeholder drawable and a 10dp
        // value passed through.
        GlideImageLoader.loadUrlIntoView(loveLiveItemBack, bean?.backend_url, R.drawable.small_team_list_bg_placeholder, false, DensityUtils.dp2px(10))

        holder?.itemView?.love_live_status?.visibility = View.VISIBLE
        // An audio room that is also KTV gets the ktv animation, any other audio room gets
        // white_audio, and every remaining case gets white, including a null bean.
        val statusResName = if (bean?.isAudioType == true) {
            if (bean.isKtv) {
                "live_status_ktv.svga"
            } else {
                "live_status_white_audio.svga"
            }
        } else {
            "live_status_white.svga"
        }
        holder?.itemView?.love_live_status?.setSvg(statusResName)
        // 主题
        holder?.itemView?.daltavia_love_live_item_theme?.text = bean?.tag_name ?: ""

        // 标题
        holder?.itemView?.daltavia_love_live_item_title?.text = bean?.room_name ?: ""

        // 人数
        holder?.itemView?.daltavia_love_live_item_online?.visibility = if (bean?.online_num == 0) View.GONE else View.VISIBLE
        // An online_num of 12 shows as 共12人; the view above is hidden only when the count is
        // exactly 0.
        holder?.itemView?.daltavia_love_live_item_online?.text = "共" + bean?.online_num + "人"

        // 头像
        ImageLoader.getInstance().loadCircle(holder?.itemView?.context, holder?.itemView?.daltavia_love_live_item_avatar, bean?.member?.avatar_url, R.drawable.daltavia_img_avatar_bg_home)

        // 昵称
        holder?.itemView?.daltavia_love_live_item_host?.text = bean?.member?.nickname ?: ""

        // 开启点歌功能角标
        holder?.itemView?.daltavia_love_live_item_team_tag?.visibility = if (bean?.ksong_apply == 1) View.VISIBLE else View.GONE


        // The label image view is shown and loaded only when label_url is non-empty.
        if (StringUtils.isEmptyString(bean?.label_url)) {
            // 标签
            holder?.itemView?.daltavia_love_live_item_list?.visibility = View.GONE
        } else {
            holder?.itemView?.daltavia_love_live_item_list?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadUrl(holder?.itemView?.context, holder?.itemView?.daltavia_love_live_item_list, bean?.label_url)
        }
    }


    // Scans the current rows for a matching room_id. On the first match it copies the incoming
    // recom_id onto the stored room and reports the item as filtered. With no match, or with an
    // empty or null list, the base class rule decides.
    override fun isFilteredItem(item: FindFriendRoomBean): Boolean {

        var isContained = false
        dataList?.let {
            if (it.isNotEmpty()) {
                for (room in it) {
                    // isContained is overwritten on every pass, but the break on the first match
                    // keeps it true.
                    isContained = room.room_id == item.room_id
                    if (isContained) {
                        // 同步 recomId
                        room.recom_id = item.recom_id
                        break
                    }
                }
            }
        }

        if (isContained) {
            return true
        }

        return super.isFilteredItem(item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The bounds check skips a holder whose position lies outside dataList, so no decoration
        // is applied to it.
        val position: Int = holder.position
        if (position >= 0 && dataList?.size ?: 0 > position) {
            val bean = dataList?.get(position)
            // With no brand, nothing is changed here, and the views hidden on detach stay hidden.
            if (bean?.member?.brand != null) {
                holder.itemView.imgRole_rls?.visibility = View.VISIBLE
                if (!StringUtils.isEmptyString(bean.member?.brand?.decorate)) {
                    holder.itemView.imgRoles?.visibility = View.VISIBLE
                    ImageLoader.getInstance().loadCircle(context, holder.itemView.imgRoles, bean.member?.brand?.decorate, R.drawable.daltavia_icon_default_gift)
                }
                if (!StringUtils.isEmptyString(bean.member?.brand?.svga_name)) {
                    holder.itemView.manage_svgIv?.visibility = View.VISIBLE
                    // Looks for a local file under svga_res/ named by svga_name. If the file
                    // exists, the static decoration is hidden and the animation plays; otherwise
                    // the static decoration view is shown instead.
                    val file = FileUtils.getFilePath(context, "svga_res/" + bean.member?.brand?.svga_name)
                    if (!StringUtils.isEmptyString(file)) {
                        holder.itemView.imgRoles.visibility = View.GONE
                        holder.itemView.manage_svgIv?.setSvg(file, false)
                        holder.itemView.manage_svgIv?.play()
                    } else {
                        holder.itemView.imgRoles.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // Attaching only ever makes the brand views visible, so hiding all three here keeps a recycled
    // holder from showing the previous host's decoration.
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        val position: Int = holder.position
        if (position >= 0 && dataList?.size ?: 0 > position) {
            holder.itemView.imgRole_rls?.visibility = View.GONE
            holder.itemView.imgRoles.visibility = View.GONE
            holder.itemView.manage_svgIv.visibility = View.GONE
        }

    }
}
