/*
 * Binds an editable remark row. onRoomEvent shows the item's description in the text field and
 * attaches a TextWatcher that copies every edit back into the same item. The holder keeps only one
 * watcher and replaces it on each bind.
 */
package com.daltavia.ui.live.strict.auth.dialog.info.holder

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback3.VideoRoomListener
import app.picker.PickerOptions
import cn.iyidui.R

class RemarkInfoItemViewHolder(root: View) : RecyclerView.ViewHolder(root), VideoRoomListener {
    private val remarkEditView: TextView = root.findViewById(R.id.et_item_auth_info_remark)
    private var remarkWatcher: TextWatcher? = null

    override fun onRoomEvent(options: PickerOptions?, i: Int) {
        val item = options ?: return
        // The previous watcher must be removed first, or setting the text below would fire it and
        // write this item's text into the previously bound item.
        remarkWatcher?.let { remarkEditView.removeTextChangedListener(it) }
        // 状态更新
        if (!TextUtils.isEmpty(item.description)) {
            remarkEditView.text = item.description
        } else {
            // With no description the text is cleared and the hint is set.
            remarkEditView.text = ""
            remarkEditView.hint = "记录嘉宾的优点"
        }

        // 输入数据更新
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(
                sequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) = Unit

            override fun onTextChanged(
                sequence: CharSequence?, i: Int, i1: Int, i2: Int
            ) = Unit

            override fun afterTextChanged(editable: Editable?) {
                val input = editable?.toString() ?: ""
                item.description = input
                // Any edit, even one that empties the field, marks the item as required.
                item.required = true
            }
        }
        remarkWatcher = watcher
        remarkEditView.addTextChangedListener(watcher)
    }
}
