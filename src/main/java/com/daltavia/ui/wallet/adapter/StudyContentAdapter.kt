/*
 * Lists study content titles and reports taps through an OnItemClickListener. The adapter itself
 * is the click handler for every item view: onBindViewHolder stores the position in the view's
 * tag, and onClick reads the tag back as an Int to pass to the listener.
 */
package com.daltavia.ui.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.model.StudyContent
import listener.OnItemClickListener

class StudyContentAdapter(var mContext: Context, private val studyContentList: List<StudyContent>?, var mOnItemClickListener: OnItemClickListener) : RecyclerView.Adapter<StudyViewHolder>(), View.OnClickListener {

    override fun getItemCount(): Int {
        // A null list is shown as empty.
        return studyContentList?.size ?: 0
    }


    override fun onClick(v: View) {
        mOnItemClickListener.onItemClick(v, v.tag as Int)
    }


    /**
     * Replaces the listener used by all later clicks, including on views already created.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    override fun onBindViewHolder(holder: StudyViewHolder, position: Int) {
        val studyContent = studyContentList?.get(position)
        studyContent?.let {
            holder.titleView.text = it.name
            holder.itemView.tag = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_study_contents, parent,false)
        // One shared handler is enough because the position comes from the view tag, not from the
        // listener.
        view.setOnClickListener(this)
        return StudyViewHolder(view)
    }

}
