/*
 * Binds share entries into grid cells that show a title with its icon drawn above it, and forwards
 * cell taps to a listener. The dialog fills items before attaching the adapter, and
 * onBindViewHolder reads them by position. The listener receives the holder, the entry and the
 * position captured at bind time. Cells detached from the window have their title and icon
 * cleared.
 */
package com.daltavia.ui.live.share.pannel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.live.share.pannel.LiveShareBottomDialogFragment.ShareItem
import java.util.ArrayList

/**
 * 分享弹层按钮格适配器
 *
 * @param itemSize 图标的高宽
 * @param listener 条目点击监听
 */
class LiveShareBottomGridAdapter(
    private val itemSize: Int,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<LiveShareBottomViewHolder>() {

    /**
     * Filled by the owner before the adapter is attached; this class never calls any notify method
     * itself.
     */
    val items = ArrayList<ShareItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveShareBottomViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_bottom, parent, false)
        return LiveShareBottomViewHolder(view)
    }

    override fun onBindViewHolder(holder: LiveShareBottomViewHolder, position: Int) {
        val item = items[position]
        //设置标题
        holder.titleView?.apply {
            text = item.title
            //设置图标
            val drawable = ResourcesCompat.getDrawable(resources, item.iconRes, null)
            if (drawable != null) {
                // setCompoundDrawablesRelative draws with the drawable's own bounds, so they are
                // set to an itemSize square first; a null drawable leaves the cell showing text
                // only.
                drawable.setBounds(0, 0, itemSize, itemSize)
                setCompoundDrawablesRelative(null, drawable, null, null)
            }
        }
        //设置回调
        holder.itemView.setOnClickListener {
            // With a null listener a tap is only tracked.
            listener?.onItemClick(holder, item, position)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onViewDetachedFromWindow(holder: LiveShareBottomViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.titleView?.apply {
            text = ""
            setCompoundDrawablesRelative(null, null, null, null)
        }
    }

    /**
     * Implemented by LiveShareBottomDialogFragment, which runs the share action for the tapped
     * entry.
     */
    interface OnItemClickListener {
        fun onItemClick(
            holder: RecyclerView.ViewHolder,
            data: LiveShareBottomDialogFragment.ShareItem,
            position: Int
        )
    }
}
