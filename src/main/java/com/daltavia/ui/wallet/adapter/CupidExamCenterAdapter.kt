/*
 * Lists exam-center entries, each with a title, link text, a required or optional tag and a
 * pass/fail badge. A tap on the link text is passed by position to the listener set through
 * setOnItemClickListener; when no listener is set, the tap does nothing. showEmptyResult decides
 * whether an entry with no score gets a fail badge or no badge. Only the first row shows the extra
 * station view.
 */
package com.daltavia.ui.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.model.CupidExamCenterList
import kotlinx.android.synthetic.main.daltavia_item_matchmaker_test_center.view.*

/**
 * 考试中心列表
 */
open class CupidExamCenterAdapter(private val context: Context?, private val items: List<CupidExamCenterList>?, private val showEmptyResult: Boolean) : RecyclerView.Adapter<CupidExamCenterAdapter.MyViewHolder>() {

    private var listener: OnItemClickListener? = null
    // This is overwritten on every bind, so it only means the row currently being bound.
    private var currentItem: CupidExamCenterList? = null

    // Only one listener is kept, and a later call replaces the earlier one.
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.daltavia_item_matchmaker_test_center,
                        viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        currentItem = items?.get(position)
        // A true is_forced gives the required-exam wording; false or null gives "选考".
        myViewHolder.forceText.text = if (currentItem?.is_forced == true) "必考*(未通过将无法提现及兑换玫瑰)" else "选考"
        // When is_forced is null the tag is hidden completely, not shown as optional.
        myViewHolder.forceText.visibility = if (currentItem?.is_forced != null) View.VISIBLE else View.GONE
        myViewHolder.urlText.text = currentItem?.jinshuju_link
        myViewHolder.typeText.text = currentItem?.title
        // The lambda captures the position from bind time and passes it to the listener.
        myViewHolder.urlText.setOnClickListener {
            listener?.onItemClick(position)
        }
        // An exam_score of -1 means the entry has no result yet.
        if (currentItem!!.exam_score != -1) {
            myViewHolder.resultImage.visibility = View.VISIBLE
            // score works as the pass mark. For example, score 60 with exam_score 75 shows
            // success, and score 80 with exam_score 75 shows fail.
            if (currentItem!!.score <= currentItem!!.exam_score) {
                myViewHolder.resultImage.setBackgroundResource(R.drawable.mm_test_success)
            } else {
                myViewHolder.resultImage.setBackgroundResource(R.drawable.mm_test_fail)
            }
        } else {
            // When there is no result, showEmptyResult chooses between a fail badge and a hidden
            // badge.
            if (showEmptyResult) {
                myViewHolder.resultImage.visibility = View.VISIBLE
                myViewHolder.resultImage.setBackgroundResource(R.drawable.mm_test_fail)
            } else {
                myViewHolder.resultImage.visibility = View.GONE
            }
        }
        // Only the first row shows the station view.
        if (position == 0) {
            myViewHolder.stationView.visibility = View.VISIBLE
        } else {
            myViewHolder.stationView.visibility = View.GONE
        }
        myViewHolder.hintText.visibility = if (position == items!!.size - 1) {
            View.GONE
        } else {
            View.GONE
        }
    }

    // The items list must be non-null here.
    override fun getItemCount(): Int {
        return items!!.size
    }

    // The views are looked up once per holder, so repeated binds reuse these references.
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var typeText: TextView
        var urlText: TextView
        var forceText: TextView
        var resultImage: ImageView
        var stationView: View
        var hintText: TextView

        init {
            typeText = itemView.tv_test_center_type
            urlText = itemView.tv_test_center_url
            forceText = itemView.tv_is_force
            hintText = itemView.tv_bottom_hint
            resultImage = itemView.iv_test_center_result
            stationView = itemView.view_station
        }
    }
}
