/*
 * Shows privilege entries as a selectable strip of icon and title. Entries with an empty name
 * collapse their row but still take up an adapter position. The selected position is drawn at full
 * opacity with a dark title, and every other row is dimmed to 0.5 with a grey title. A tap only
 * reports its position through the callback; the caller must then call setSelectedPosition, which
 * redraws all rows.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.NobleVipClientBean
import app.util5.ImageLoader
import me.daltavia.R

class NobleVipItemAdapter(
    var context: Context?,
    private var nobleNameList: ArrayList<NobleVipClientBean.NobleNameBean>?,
    private var onItemClickListener: ((position: Int) -> Unit)?
) : RecyclerView.Adapter<NobleVipItemAdapter.TopViewHolder>() {
    /**
     * -1 means nothing is selected, so every visible row is drawn dimmed.
     */
    private var selectedPosition: Int = -1

    inner class TopViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    override fun getItemCount(): Int {
        return nobleNameList?.size ?: 0
    }

    override fun onBindViewHolder(holder: TopViewHolder, position: Int) {
        // Returning early skips the icon, title and click setup. Because the row is hidden, what
        // it still holds from an earlier binding is not seen.
        if (StringUtils.isEmptyString(nobleNameList?.get(position)?.name)) {
            holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.visibility = View.GONE
            return
        }
        holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.visibility = View.VISIBLE
        ImageLoader.getInstance().loadUrl(context, holder.rootView.findViewById<ImageView>(R.id.iv_icon), nobleNameList?.get(position)?.icon)
        holder.rootView.findViewById<TextView>(R.id.tv_title)?.text = nobleNameList?.get(position)?.name
        // The lambda captures the bind-time position and passes it unchanged to the constructor's
        // callback. A null callback makes taps silent.
        holder.rootView.findViewById<RelativeLayout>(R.id.rl_item)?.setOnClickListener {
            onItemClickListener?.invoke(position)
        }
        if (selectedPosition == position) {
            var color = ContextCompat.getColor(context!!, cn.iyidui.R.color.color_303030)
            holder.rootView.findViewById<TextView>(R.id.tv_title)?.setTextColor(color)
            holder.rootView.findViewById<ImageView>(R.id.iv_icon).alpha = 1f
        } else {
            var color = ContextCompat.getColor(context!!, cn.iyidui.R.color.common_989898)
            holder.rootView.findViewById<TextView>(R.id.tv_title)?.setTextColor(color)
            holder.rootView.findViewById<ImageView>(R.id.iv_icon).alpha = 0.5f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopViewHolder {
        val inflate = LayoutInflater.from(context).inflate(cn.iyidui.R.layout.noble_vip_explain_item, parent, false)
        return TopViewHolder(inflate)
    }

    /**
     * Any integer is accepted; a value that matches no position leaves every row dimmed.
     * notifyDataSetChanged rebinds all rows so the old highlight is cleared.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
