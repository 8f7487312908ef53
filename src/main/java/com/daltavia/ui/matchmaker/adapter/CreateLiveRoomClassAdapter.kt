/*
 * Lists LiveRoomClass entries by className as selectable chips, with the row at selectedPosition
 * drawn in the selected background and bold text. A click goes through NoDoubleClickListener: when
 * it lands on a different row, the adapter stores that row as selected and passes its item to
 * action. Every click then rebinds all rows, so only one row keeps the highlight. A null items
 * list shows as an empty list.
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
import app.livetype.RoomType as LiveRoomClass
import me.daltavia.databinding.CreateRoomItemLayoutBinding

/**
 * selectedPosition may start out of range, for example -1, and then no row is highlighted until
 * the first click.
 */
class CreateLiveRoomClassAdapter(
    val context: Context,
    private val items: MutableList<LiveRoomClass>?,
    private var selectedPosition: Int,
    private val action: (data: LiveRoomClass?) -> Unit
) : RecyclerView.Adapter<CreateLiveRoomClassAdapter.ItemViewHolder>() {
    inner class ItemViewHolder(val binding: CreateRoomItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items?.get(position)
        holder.binding.roomValueText.text = item?.className
        /**
         * Both branches set the background and the typeface because recycled holders keep whatever
         * style they were last given.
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
                    // A click on the row that is already selected does not call action again.
                    if (selectedPosition != holder.adapterPosition) {
                        selectedPosition = holder.adapterPosition
                        action.invoke(items?.get(holder.adapterPosition))
                    }
                    // A full rebind is needed so the previously selected row loses its highlight.
                    notifyDataSetChanged()
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }
}
