/*
 * Lists relationship types as single-choice options. Each row's text comes from a configured
 * template, or a string resource when none is configured. The literal "type" in that text is
 * replaced by the bean's `bosom_friend_type`. The selection is kept in each bean's `isSelect`
 * flag. A tap clears all flags, sets the tapped one, reports it to the listener and redraws every
 * row.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.message.bean.RelationShipBean
import me.daltavia.databinding.RelationAdapterItemBinding

class RelationshipAdapter(
    private var mContext: Context?,
    private var relationships: List<RelationShipBean>?,
    private var configuration: V3Configuration?,
    private var listener: OnSelectListener?
) :
    RecyclerView.Adapter<RelationshipAdapter.ItemHolder>() {

    /**
     * Called with the newly selected bean after its flag has been set.
     */
    interface OnSelectListener{

        fun onSelected(bean: RelationShipBean?)
    }

    inner class ItemHolder(val binding: RelationAdapterItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val binding = holder.binding

        /**
         * The configured template is used when it is non-null; otherwise the resource string is
         * used. For example, a template "成为type" with type "闺蜜" gives "成为闺蜜". A null template and
         * a null context leave the text null.
         */
        binding.contentText
            ?.text = ( configuration
                ?.relation_ship_config
                ?.other_involved_pay
                ?.relation_ship_type
                ?: mContext?.resources
                    ?.getString(R.string.relation_ship_type))?.replace(
                "type",
                relationships?.get(position)?.bosom_friend_type ?: ""
            )


        /**
         * A missing bean or a null flag counts as unselected.
         */
        val isSelect = relationships?.get(position)?.isSelect == true
        //区分状态
        if (isSelect) {
            binding.contentText?.setBackgroundResource(R.drawable.shape_relation_check_bg)
            binding.contentText?.setTextColor( Color.parseColor("#FFFF8062"))
        } else {
            binding.contentText?.setBackgroundResource(R.drawable.shape_relation_no_check_bg)
            binding.contentText?.setTextColor(Color.parseColor("#FF303030"))
        }

        //设置监听
        binding.contentText?.setOnClickListener {
            //清空状态
            relationships?.forEach {
                // Clearing every flag first keeps at most one bean selected.
                it.isSelect = false
            }
            //设置选择值
            relationships?.get(position)?.isSelect = true
            listener?.onSelected(relationships?.get(position))
            // A full rebind is needed because both the old and the new selection change
            // appearance.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val binding =
            RelationAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return relationships?.size ?: 0
    }
}
