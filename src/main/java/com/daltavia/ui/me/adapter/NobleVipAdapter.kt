/*
 * Lists noble privilege entries with icon, title and details, and greys out and disables entries
 * whose isClick flag is true. A tap on a row that is still enabled gathers every entry with
 * isClick false into unclickedList, wraps them in a NobleVipClientBean, and opens
 * NobleVipExplainActivity. The activity gets that filtered list and the tapped entry's index
 * within it. The tap goes ahead only when ClickThrottle.tryPass(1000) returns true.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.view.ClickThrottle
import com.daltavia.ui.me.NobleVipExplainActivity
import com.daltavia.ui.me.bean.NobleVipClientBean
import app.image.GlideImageLoader
import me.daltavia.R

class NobleVipAdapter(
    onLine: Boolean?,
    var context: Context?,
    private val nobleNameList: ArrayList<NobleVipClientBean.NobleNameBean>?
) : RecyclerView.Adapter<NobleVipAdapter.TopViewHolder>() {
    /**
     * Rebuilt from scratch on every accepted tap. The same list object is then handed to the bean
     * that goes into the intent.
     */
    var unclickedList = arrayListOf<NobleVipClientBean.NobleNameBean>()

    inner class TopViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return nobleNameList?.size ?: 0
    }

    override fun onBindViewHolder(holder: TopViewHolder, position: Int) {
        GlideImageLoader.loadImage(holder.rootView.findViewById<ImageView>(R.id.iv_icon), nobleNameList?.get(position)?.icon, cn.iyidui.R.drawable.daltavia_img_avatar_bg_home, false)
        holder.rootView.findViewById<TextView>(R.id.tv_title)?.text = nobleNameList?.get(position)?.name
        holder.rootView.findViewById<TextView>(R.id.tv_details)?.text = nobleNameList?.get(position)?.details
        // The row is enabled again on every bind because a recycled row may have been disabled by
        // a greyed entry.
        holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.isEnabled = true
        // Greying happens only when the color can be resolved. With a null context the color is
        // null, so an entry with isClick true stays enabled and keeps its old look.
        if (nobleNameList?.get(position)?.isClick == true) {
            var color = context?.resources?.getColor(cn.iyidui.R.color.color_989898)
            if (color != null) {
                holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.isEnabled = false
                holder.rootView.findViewById<ImageView>(R.id.iv_icon)?.setColorFilter(color)
                holder.rootView.findViewById<ImageView>(R.id.iv_icon).alpha = 0.3f
                holder.rootView.findViewById<TextView>(R.id.tv_title)?.setTextColor(color)
            }
        } else {
            // The icon color filter and alpha are reset here so a row recycled from a greyed item
            // shows the icon normally.
            holder.rootView.findViewById<ImageView>(R.id.iv_icon)?.clearColorFilter()
            holder.rootView.findViewById<ImageView>(R.id.iv_icon)?.alpha = 1f
            var color = context?.resources?.getColor(cn.iyidui.R.color.color_303030)
            if (color != null) {
                holder.rootView.findViewById<TextView>(R.id.tv_title)?.setTextColor(color)
            }
        }
        // A row disabled above does not deliver clicks, so in practice only entries with isClick
        // false reach this handler.
        holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.setOnClickListener(View.OnClickListener {
            if (ClickThrottle.tryPass(1000)) {
                // The list is cleared first so repeated taps do not pile up duplicate entries.
                unclickedList.clear()
                nobleNameList?.let {
                    for (bean in it) {
                        if (!bean.isClick) {
                            unclickedList.add(bean)
                        }
                    }
                }
                var nobleVipClientBean = NobleVipClientBean()
                nobleVipClientBean.privilege_list = unclickedList
                val intent = Intent(context, NobleVipExplainActivity::class.java)
                // The index is the tapped item's place in the filtered list, and falls back to 0
                // when the item is not in it.
                val selectIndex = unclickedList.indexOfFirst { it === nobleNameList?.get(position) }
                // For entries A (isClick true), B and C, a tap on C builds unclickedList [B, C],
                // and the index sent is 1. The match uses identity (===), not equals.
                intent.putExtra("selectindex", if (selectIndex >= 0) selectIndex else 0)
                intent.putExtra("noble_vip", nobleVipClientBean)
                intent.putExtra("nobleVipRoom", true)
                context?.startActivity(intent)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        val inflate = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.noble_vio_top_item, parent, false)
        return TopViewHolder(inflate)
    }
}
