/*
 * Shows a list of team rows, each with an avatar, a sign-up icon, a nickname and a room name, and
 * runs a row's animations only while it is on screen. onBindViewHolder fills the fixed fields
 * whenever a holder is bound to a position. onViewAttachedToWindow looks up the entry by the
 * holder's position and starts the flower and living SVGA animations. onViewDetachedFromWindow
 * hides both views, so the next attach shows and starts them again. All three methods read the
 * same list, and a row click passes its bound position to the caller's action.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.ui.message.bean.SyriVelChildItemBean
import com.daltavia.view.common.LiveVideoSvgView
import image.loadAvatar
import me.daltavia.R.id as ViewIds
import java.util.ArrayList

/**
 * list is indexed by adapter position in every callback, source only picks the living label text,
 * and action receives the clicked row's position.
 */
class SyriVelChildListAdapter(
    private val context: Context,
    private val list: ArrayList<SyriVelChildItemBean>,
    private val source: String?,
    private val action: (Int) -> Unit
) : RecyclerView.Adapter<SyriVelChildListAdapter.ItemViewHolder>() {

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.position
        /**
         * The range check keeps a holder with no valid position from indexing the list; with an
         * empty list the range 0..-1 is empty, so nothing runs.
         */
        if (position in 0..(list.size - 1)) {
            list[position].run {
                // The flower animation appears only when the member's brand has a non-empty
                // svga_name, loaded from svga_res/<name>; if that path resolves empty, the view is
                // made visible but nothing is played.
                member?.brand?.svga_name?.takeIf { !StringUtils.isEmptyString(it) }?.let {

                    holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewFlowerSVGA)?.run {
                        visibility = View.VISIBLE
                    }
                    val filePath = FileUtils.getFilePath(context, "svga_res/${member?.brand?.svga_name}")
                    if (!StringUtils.isEmptyString(filePath)) {
                        holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewFlowerSVGA)
                            ?.setSvg(filePath, false)
                        holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewFlowerSVGA)
                            ?.play()
                    }
                }
            }

            // These steps run on every attach whatever the entry holds, because detach hides the
            // living animation and it must be shown and restarted each time.
            holder.itemView.findViewById<StateLinearLayout>(ViewIds.layoutLiving).run {
                visibility = View.VISIBLE
            }
            holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewLivingSVGA).run {
                visibility = View.VISIBLE
                setSvg("live_status_white_new.svga")
                play()
            }
            holder.itemView.findViewById<TextView>(ViewIds.textLiving).run {
                // Only the exact value "fragment_ktv" picks the first label; any other source,
                // null included, gets the second.
                text = if (source == "fragment_ktv") "小队K歌中" else "小队语聊中"
            }
            holder.itemView.findViewById<StateImageView>(ViewIds.imageAvatar).run {
                setNormalStrokeColor(Color.parseColor("#3C70FE"))
            }
        }
    }

    /**
     * The flower view is made INVISIBLE, which keeps its space, and the living animation is made
     * GONE; the next attach undoes both.
     */
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.itemView.findViewById<RelativeLayout>(ViewIds.viewFlowerSVGA)?.run {
            visibility = View.INVISIBLE
        }
        holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewLivingSVGA).run {
            visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.item_small_team_child_list, parent, false)
        return ItemViewHolder(rootView)

    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        list[position].run {
            holder.view.apply {
                // 头像
                findViewById<StateImageView>(ViewIds.imageAvatar)
                    .loadAvatar(member?.avatar_url, R.drawable.daltavia_img_avatar_bg, true)

                // K歌报名
                findViewById<ImageView>(ViewIds.imageJoinMatch).visibility =
                    if (ksong_apply == 1) View.VISIBLE else View.GONE

                // 昵称
                findViewById<TextView>(ViewIds.textNickname).text = member?.nickname

                // 小队名字
                findViewById<TextView>(ViewIds.textSyriVelName).text = room_name

                // Each bind replaces the listener, which captures the position given to that bind.
                holder.view.setOnClickListener {
                    action.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
