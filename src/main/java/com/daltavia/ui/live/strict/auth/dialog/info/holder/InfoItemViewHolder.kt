/*
 * Binds one auth-info row from a PickerOptions item, which onRoomEvent receives together with its
 * position; a null item leaves the row as it was. The item's flags set what is visible: selected
 * shows the head, enabled shows the remark, visible shows the arrow and clearable shows the
 * divider. The detail line shows the description, or the placeholder in the lighter grey when the
 * description is empty.
 */
package com.daltavia.ui.live.strict.auth.dialog.info.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback3.VideoRoomListener
import app.picker.PickerOptions
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener

class InfoItemViewHolder(root: View) : RecyclerView.ViewHolder(root), VideoRoomListener {
    private val colorNormal = Color.parseColor("#999999")
    private val colorDim = Color.parseColor("#666666")
    private val headView: TextView = root.findViewById(R.id.tv_item_auth_info_head)
    private val descView: TextView = root.findViewById(R.id.tv_item_auth_info_desc)
    private val remarkView: TextView = root.findViewById(R.id.tv_item_auth_info_remark)
    private val detailView: TextView = root.findViewById(R.id.tv_item_auth_info_detail)
    private val arrowView: ImageView = root.findViewById(R.id.iv_item_auth_info_arrow)
    private val dividerView: View = root.findViewById(R.id.v_auth_edit_info_divider)

    override fun onRoomEvent(options: PickerOptions?, i: Int) {
        val item = options ?: return
        // Stores the bound position on the item itself, so the item carries its row index after
        // binding.
        item.index = i

        headView.visibility = if (item.selected) View.VISIBLE else View.GONE
        descView.text = item.remark

        remarkView.visibility = if (!item.enabled) View.GONE else View.VISIBLE

        if (TextUtils.isEmpty(item.description)) {
            detailView.text = item.placeholder
            detailView.setTextColor(colorNormal)
        } else {
            detailView.text = item.description
            detailView.setTextColor(colorDim)
        }
        // A new listener is set on each bind, so a recycled row forwards clicks to the item it
        // currently shows. When the item has no clickListener, the click does nothing.
        detailView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                item.clickListener?.onClick(view)
            }
        })

        arrowView.visibility = if (!item.visible) View.GONE else View.VISIBLE
        dividerView.visibility = if (!item.clearable) View.GONE else View.VISIBLE
    }
}
