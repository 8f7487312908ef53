/*
 * Same pick-one list as the Option-based education adapter, but each option is a Map from Int to
 * String. The map's values give both the label shown and the string setEducation matches against.
 * A tap highlights the row, redraws, and after 300 ms hands the dialog and the whole map to the
 * callback, with the clicking flag dropping taps in between.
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
import com.daltavia.ui.login.dialog.EducationChoiceDialogMap

class EducationChoiceAdapterMap(private val context: Context, private val options: List<Map<Int, String>>?) : RecyclerView.Adapter<EducationChoiceAdapterMap.EducationViewHolder>() {
    /**
     * -1 matches no position, so nothing is highlighted until a tap or setEducation.
     */
    private var selectedIndex: Int = -1
    private var dialog: com.daltavia.ui.login.dialog.EducationChoiceDialogMap? = null
    private var listener: com.daltavia.ui.login.dialog.EducationChoiceDialogMap.EducationChoiceCallback? = null
    /**
     * Set on a tap and cleared in the delayed callback, so only one choice is sent per 300 ms
     * window.
     */
    private var clicking = false
    private var education: String = ""
    override fun onBindViewHolder(holder: EducationViewHolder, position: Int) {
        val textView = holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_education)
        val options_ = options!![position]
        if (options_ != null) {
            // Each value overwrites the text, so a map with several entries shows its last value
            // in iteration order and an empty map sets no text.
            for ((_, value) in options_) {
                textView.text = value
            }
        }
        // Selection changes both background and text color here, so a reused row is reset either
        // way.
        textView.setBackgroundResource(if (selectedIndex == position) R.drawable.bg_age_option_selected else R.drawable.bg_age_option_normal)
        textView.setTextColor(Color.parseColor(if (selectedIndex == position) "#F7B500" else "#1D1D1D"))
        textView.setOnClickListener {
            if (clicking) {
                return@setOnClickListener
            }
            selectedIndex = position
            notifyDataSetChanged()
            clicking = true
            textView.postDelayed(Runnable {
                // The callback gets the whole map, keys included, not just the shown value.
                listener?.onChoiceSelected(dialog, options[position])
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
     * Must be called before taps can report a choice; until then taps only move the highlight.
     */
    fun setDialogListener(dialog: com.daltavia.ui.login.dialog.EducationChoiceDialogMap?, listener: com.daltavia.ui.login.dialog.EducationChoiceDialogMap.EducationChoiceCallback?) {
        this.dialog = dialog
        this.listener = listener
    }

    fun setEducation(education: String) {
        this.education = education
        if (options != null) {
            for (i in options.indices) {
                // Any value in a row's map equal to education selects that row; with several
                // matching rows the last one wins, and with none selectedIndex is unchanged.
                for ((_, value) in options[i]) {
                    if (this.education == value) {
                        selectedIndex = i
                    }
                }
            }
        }
    }
}
