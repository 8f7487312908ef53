/*
 * Lists age choices for a dialog and highlights those flagged select, but never changes the
 * selection itself. A tap passes the stored selectedPosition and the tapped position to
 * AgeChooseListener. The listener must update the select flags, selectedPosition and the views for
 * the highlight to move.
 */
package com.daltavia.ui.login.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonModule
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.login.bean.AgeChooseBean
import com.daltavia.ui.login.holder.AgeChooseHolder

class AgeChooseAdapter : RecyclerView.Adapter<AgeChooseHolder>() {
    var data: ArrayList<AgeChooseBean> = ArrayList()
    var listener: AgeChooseListener? = null
    var selectedPosition = -1

    /**
     * With no listener set, a tap is only tracked and nothing changes.
     */
    private fun onItemClick(position: Int, it: View) {
        listener?.onSelect(selectedPosition, position)

        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun onBindViewHolder(holder: AgeChooseHolder, position: Int) {
        val ageChooseBean = data[position]
        with(holder.holderView) {
            findViewById<TextView>(me.daltavia.R.id.age_text)?.text = ageChooseBean.age
            // Set to 14sp on every bind, so a recycled view always shows the same size.
            findViewById<TextView>(me.daltavia.R.id.age_text)?.textSize = 14f
            if (ageChooseBean.select) {
                // Selected text gets the color from CommonModule.resolvePrimaryColor, with the
                // literal passed as its fallback argument.
                val textColor = CommonModule.resolvePrimaryColor(context, Color.parseColor("#FFBA18"))
                findViewById<TextView>(me.daltavia.R.id.age_text)?.setTextColor(textColor)
            } else {
                findViewById<TextView>(me.daltavia.R.id.age_text)?.setTextColor(Color.parseColor("#333333"))
            }
            setOnClickListener { onItemClick(position, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgeChooseHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.dialog_fragment_age_edit_item_item, parent, false)
        return AgeChooseHolder(view)
    }

    override fun getItemCount(): Int = data.size

    interface AgeChooseListener {
        fun onSelect(selectedPosition: Int, position: Int)
    }
}
