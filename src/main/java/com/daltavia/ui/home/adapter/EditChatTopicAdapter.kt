/*
 * Shows topic strings as tappable rows in a RecyclerView, limited to the first five. Tapping a row
 * passes that row's string to the TopicSelectListener and reports the click to Sensors Data
 * analytics.
 */
package com.daltavia.ui.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class EditChatTopicAdapter(
    var mContext: Context,
    private var topics: ArrayList<String>?,
    private var listener: TopicSelectListener?,
) : RecyclerView.Adapter<EditChatTopicAdapter.ItemCallGiftHolder>() {

    @SensorsDataInstrumented
    fun onTopicClick(position: Int, view: View?) {
        // If topics is null, the listener receives null.
        listener?.onTopicSelected(topics?.get(position))
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    override fun onBindViewHolder(holder: ItemCallGiftHolder, position: Int) {
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_content).text = topics?.get(position)
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_content).setOnClickListener {
            // The index used here is the position captured when this row was last bound.
            onTopicClick(position, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder =
        ItemCallGiftHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.edit_chat_hello_topic_item, parent, false
            )
        )

    /**
     * Caps the row count at five, so 7 topics give 5 rows, 3 give 3, and a null list gives 0.
     */
    override fun getItemCount(): Int =
        if ((topics?.size ?: 0) >= 5) 5 else (topics?.size ?: 0)

    class ItemCallGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface TopicSelectListener {

        fun onTopicSelected(topic: String?)

    }

}
