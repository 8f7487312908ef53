/*
 * Shows a list of plain strings as selectable chips, with the row at selectedPosition drawn in the
 * selected background and bold text. A click goes through NoDoubleClickListener: when it lands on
 * a different row, selectModelPosition stores that index, action receives the string, and all rows
 * are rebound. Both selectedPosition and selectModelPosition are public, so code outside the
 * adapter can move the selection. A null items list shows as an empty list.
 */
package com.daltavia.ui.matchmaker.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import me.daltavia.databinding.CreateRoomItemLayoutBinding

class CreateLiveRoomModelAdapter(
    val context: Context,
    val items: MutableList<String>?,
    var selectedPosition: Int,
    private val action: (data: String?) -> Unit
) : RecyclerView.Adapter<CreateLiveRoomModelAdapter.ItemViewHolder>() {
    inner class ItemViewHolder(val binding: CreateRoomItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items?.get(position)
        holder.binding.roomValueText.text = item
        /**
         * Both branches restyle the row because recycled holders keep the look of their previous
         * position.
         */
        if (position == selectedPosition) {
            holder.binding.roomValueText.setBackgroundResource(R.drawable.bg_create_room_item_select_shape)
            holder.binding.roomValueText.paint.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.binding.roomValueText.setBackgroundResource(R.drawable.bg_create_room_item_unselect_shape)
            holder.binding.roomValueText.paint.typeface = Typeface.DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            CreateRoomItemLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return ItemViewHolder(binding).also { holder ->
            holder.binding.root.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View?) {
                    // Clicking the row that is already selected skips action but still rebinds the
                    // list.
                    if (selectedPosition != holder.adapterPosition) {
                        selectModelPosition(holder.adapterPosition)
                        action.invoke(items?.get(holder.adapterPosition))
                    }
                    // A full rebind is needed so the previously selected row goes back to the
                    // unselected style.
                    notifyDataSetChanged()
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    /**
     * Only stores the index; a caller changing the selection from outside must call
     * notifyDataSetChanged itself to move the highlight.
     */
    fun selectModelPosition(pos: Int) {
        selectedPosition = pos
    }
}
