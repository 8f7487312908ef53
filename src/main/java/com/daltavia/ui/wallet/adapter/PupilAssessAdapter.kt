/*
 * Shows one card per monthly assessment record, each with a month label, a positive-rating
 * percentage and six rows of per-task rating counts. onCreateViewHolder inflates the card, and
 * onBindViewHolder fills the header and then calls addSummaryViews, which rebuilds the row list
 * from the shared summaryMap. The adapter-wide currentItem and summaryMap fields are overwritten
 * on every bind, so they only hold data for the record being bound at that moment.
 */
package com.daltavia.ui.wallet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.model.PupilAssessList

class PupilAssessAdapter(val context: Context, val pupilAssessLists: List<PupilAssessList>) : RecyclerView.Adapter<PupilAssessAdapter.MyViewHolder>() {

    /**
     * Holds whichever record was bound last; it is reassigned at the start of every bind.
     */
    private var currentItem: PupilAssessList? = null
    /**
     * LinkedHashMap keeps insertion order, so rows always appear in the order the six keys are
     * first written; each bind overwrites the same keys, so the map never grows past six entries.
     */
    private val summaryMap = LinkedHashMap<String, String>(6)

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        currentItem = pupilAssessLists[position]
        myViewHolder.dateView.text = currentItem?.month_str

        // A zero total falls to the else branch and shows 0% instead of dividing by zero.
        if (currentItem?.total?.toInt() != 0) {
            // The ratio is scaled by 100 and truncated by toInt(); for example, with fractional
            // counts 45 praise out of 60 total gives 75%.
            val goodPercent = currentItem!!.praise_num / currentItem!!.total * 100
            myViewHolder.goodPercentView.text = "好评率：${goodPercent.toInt()}%"
        } else {
            myViewHolder.goodPercentView.text = "好评率：0%"
        }
        addSummaryViews(myViewHolder, currentItem!!)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.daltavia_item_pupil_assess, viewGroup, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return pupilAssessLists.size
    }

    private fun addSummaryViews(holder: MyViewHolder, list: PupilAssessList) {
        summaryMap["7日任务"] = "好评${list.week?.praise}个，一般${list.week?.neutral}个，差评${list.week?.negative}个"
        summaryMap["30日任务"] = "好评${list.month?.praise}个，一般${list.month?.neutral}个，差评${list.month?.negative}个"
        summaryMap["王牌"] = "好评${list.trump_cupid?.praise}个，一般${list.trump_cupid?.neutral}个，差评${list.trump_cupid?.negative}个"
        // These three groups use ?: 0 so a missing group shows zero counts.
        summaryMap["月金牌任务"] = "好评${list.cupid_gold_authority?.praise ?: 0}个，一般${list.cupid_gold_authority?.neutral
                ?: 0}个，差评${list.cupid_gold_authority?.negative ?: 0}个"
        summaryMap["月银牌任务"] = "好评${list.cupid_silver_authority?.praise ?: 0}个，一般${list.cupid_silver_authority?.neutral
                ?: 0}个，差评${list.cupid_silver_authority?.negative ?: 0}个"
        summaryMap["月铜牌任务"] = "好评${list.cupid_authority?.praise ?: 0}个，一般${list.cupid_authority?.neutral
                ?: 0}个，差评${list.cupid_authority?.negative ?: 0}个"

        // Holders are recycled, so old rows must be removed or each rebind would append another
        // six.
        holder.contentView.removeAllViews()
        summaryMap.keys.forEach { key ->
            val recordView: View = View.inflate(context, R.layout.daltavia_item_pupil_assess_record, null)
            val taskTypeView: TextView = recordView.findViewById(R.id.tv_pupil_assess_task_type)
            val countView: TextView = recordView.findViewById(R.id.tv_pupil_assess_count)
            taskTypeView.text = key
            countView.text = summaryMap[key]
            holder.contentView.addView(recordView)
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val dateView: TextView = itemView.findViewById(R.id.tv_pupil_assess_date)
        val goodPercentView: TextView = itemView.findViewById(R.id.tv_pupil_assess_good_percent)
        val contentView: LinearLayout = itemView.findViewById(R.id.ll_pupil_assess_content)

    }
}
