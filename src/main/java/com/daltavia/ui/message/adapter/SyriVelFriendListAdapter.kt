/*
 * Shows a list of friends' live teams: each row has an avatar, a nickname, an age and province
 * line, and an optional relation tag, with animations that run only while the row is attached.
 * onBindViewHolder fills these fields from a TeamList entry. onViewAttachedToWindow finds the same
 * entry by the holder's position and starts the flower and living SVGA animations.
 * onViewDetachedFromWindow hides them again. A row click passes the bound position to the caller's
 * action.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateImageView
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.message.bean.SyriVelLivesBean
import com.daltavia.view.common.LiveVideoSvgView
import image.loadAvatar
import me.daltavia.R.id as ViewIds
import text.isNullOrBlankLiteral
import java.util.ArrayList

/**
 * Same attach and detach scheme as SyriVelChildListAdapter, but the living label comes from each
 * entry's desc.
 */
class SyriVelFriendListAdapter(private val context: Context,
                                 private val list: ArrayList<SyriVelLivesBean.TeamList>,
                                 private val action: (Int) -> Unit
) : RecyclerView.Adapter<SyriVelFriendListAdapter.ItemViewHolder>() {

    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)


    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.position
        /**
         * The check skips holders whose position is outside the list; an empty list gives the
         * empty range 0..-1.
         */
        if (position in 0..(list.size - 1)) {
            list[position].run {
                // The flower view is shown only for a non-empty brand svga_name; the file comes
                // from svga_res/<name>, and it is played only if that path is not empty.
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

            // The living indicator, its animation and the avatar stroke are applied on every
            // attach, since detach hides the animation.
            holder.itemView.findViewById<StateLinearLayout>(ViewIds.layoutLiving).run {
                visibility = View.VISIBLE
            }
            holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewLivingSVGA).run {
                visibility = View.VISIBLE
                setSvg("live_status_white_new.svga")
                play()
            }
            holder.itemView.findViewById<TextView>(ViewIds.textLiving).run {
                // The label is read again from list[position], which is the same entry as the run
                // receiver above.
                text = list[position].desc
            }
            holder.itemView.findViewById<StateImageView>(ViewIds.imageAvatar).run {
                setNormalStrokeColor(Color.parseColor("#3C70FE"))
            }
        }
    }
    override fun onViewDetachedFromWindow(holder: ItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // INVISIBLE keeps the flower view's space in the layout, while GONE removes the living
        // animation from it until the next attach.
        holder.itemView.findViewById<RelativeLayout>(ViewIds.viewFlowerSVGA)?.run {
            visibility = View.INVISIBLE
        }
        holder.itemView.findViewById<LiveVideoSvgView>(ViewIds.viewLivingSVGA).run {
            visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_small_team_friend_list, parent, false)
        return ItemViewHolder(rootView)

    }

    /**
     * Binding writes only the fixed fields; all animation state belongs to attach and detach.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        list[position].run {
            holder.view.apply {
                // 头像
                findViewById<StateImageView>(ViewIds.imageAvatar)
                    .loadAvatar(member?.avatar_url, R.drawable.daltavia_img_avatar_bg, true)

                // 昵称
                findViewById<TextView>(ViewIds.textNickname).text = member?.nickname

                // 年龄和省份
                findViewById<TextView>(ViewIds.textUserInfo).text = "${member?.age}岁 · ${member?.province}"


                // The else branch sets visibility back, so a recycled row hidden for one
                // blank relation is shown again.
                if (relation.isNullOrBlankLiteral()){
                    findViewById<StateTextView>(ViewIds.textRelationShip).visibility = View.GONE
                } else {
                    findViewById<StateTextView>(ViewIds.textRelationShip).visibility = View.VISIBLE
                    findViewById<StateTextView>(ViewIds.textRelationShip).text = relation
                }

                // This sets the listener on holder.view through the apply receiver, and the
                // listener keeps the position passed to this bind.
                setOnClickListener {
                    action.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
