/*
 * Shows interest tags in a RecyclerView and draws each tag with the selected or normal background
 * and text color, based on its selected flag. Taps on a tag go to the registered
 * OnItemClickListener. The adapter only reads the list and the flags; whoever handles the click
 * must change the selection and rebind.
 */
package com.daltavia.ui.login.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.home_common.bean.InterestTag

class LoginTagsAdapter(private val context: Context, val interestTags: ArrayList<InterestTag>?) : RecyclerView.Adapter<LoginTagsAdapter.InterestTagHolder>() {
    override fun onBindViewHolder(holder: InterestTagHolder, position: Int) {
        // A null list or null entry leaves the text null. Only selected == true counts as
        // selected, so a tag with a null flag is drawn as normal.
        holder.textView.text = interestTags?.get(position)?.tag_name

        if (interestTags?.get(position)?.selected == true) {
            holder.itemView.setBackgroundResource(R.drawable.login_bg_interest_tag_selected)
            holder.textView.setTextColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.login_bg_interest_tag_normal)
            holder.textView.setTextColor(Color.parseColor("#303030"))
        }

        holder.itemView.setOnClickListener(object: View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                val size = interestTags?.size ?: 0
                // The position captured at bind time is checked against the current list size, so
                // a tap never reads past the end. With a null list the size is 0 and no callback
                // fires.
                if (position in 0 until size) {
                    listener?.onItemClick(position, interestTags?.get(position))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, interestTag: InterestTag?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestTagHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.login_item_interest_tag, parent, false)
        return InterestTagHolder(itemView)
    }

    override fun getItemCount(): Int = interestTags?.size ?: 0

    class InterestTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView = itemView.findViewById<View>(R.id.text_interest_tag) as TextView
    }
}
