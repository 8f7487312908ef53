/*
 * Lists the text of each education Option and marks the selected row with a selected background
 * and bold type. A tap stores its position and redraws, then after 300 ms passes the dialog and
 * the chosen Option to the listener. The clicking flag drops further taps until that delayed call
 * has run. setEducation preselects the row whose text equals a given string, and setDialogListener
 * supplies who gets the choice.
 */
package com.daltavia.ui.login.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.login.dialog.EducationChoiceDialog
import com.daltavia.ui.me.bean.Option
import app.util5.GlobalConfigHolder

class EducationChoiceAdapter(private val context: Context, private val options: List<Option>?) : RecyclerView.Adapter<EducationChoiceAdapter.EducationViewHolder>() {

    private val globalConfig: V3ModuleConfig? = GlobalConfigHolder.v3ModuleConfig
    /**
     * -1 matches no position, so no row starts selected.
     */
    private var selectedIndex = -1
    private var dialog: EducationChoiceDialog? = null
    private var listener: EducationChoiceDialog.EducationChoiceListener? = null
    /**
     * True from a tap until its delayed callback runs, so a second tap in that window sends no
     * second choice.
     */
    private var clicking = false
    private var education: String = ""

    override fun onBindViewHolder(holder: EducationViewHolder, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_education)
        // getItemCount is 0 when options is null, so rows are bound only when a list exists.
        textView.text = options!![position].text
        textView.setBackgroundResource(if (selectedIndex == position) R.drawable.bg_age_option_selected2 else R.drawable.bg_age_option_normal2)
        // Text color is the same for every row; selection shows only through background and bold
        // type.
        textView.setTextColor(Color.parseColor("#333333"))
        textView.paint.typeface = if (selectedIndex == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        textView.setOnClickListener {
            if (clicking) {
                return@setOnClickListener
            }
            selectedIndex = position
            notifyDataSetChanged()
            clicking = true
            // The listener runs 300 ms later, after the redraw has shown the new highlight.
            textView.postDelayed({
                listener?.onEducationChosen(dialog, options[position])
                clicking = false
            }, 300)
        }
    }

    override fun getItemCount(): Int {
        return options?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EducationViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.login_education_item_recycle, parent, false)
        return EducationViewHolder(itemView)
    }

    class EducationViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Without this, taps still highlight rows but the choice reaches no one.
     */
    fun setDialogListener(education: EducationChoiceDialog?, listener: EducationChoiceDialog.EducationChoiceListener?) {
        dialog = education
        this.listener = listener
    }

    fun setEducation(education: String) {
        this.education = education
        if (options != null) {
            // If several options share the text, the last match wins; if none match, the earlier
            // selectedIndex stays. No redraw is triggered here.
            for (i in options.indices) {
                if (this.education == options[i].text) {
                    selectedIndex = i
                }
            }
        }
    }
}
