/*
 * Lists university search results, colours the first occurrence of the current keyword in each
 * name, and reports taps to an optional listener. updateData replaces the list and the keyword
 * together and then redraws every row, so the highlight matches the data it was searched with.
 */
package com.daltavia.ui.me.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.university.UniversitySelectListener
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.UniversityBean
import java.util.ArrayList

class UniversitySearchResultAdapter :
    RecyclerView.Adapter<UniversitySearchResultViewHolder>() {

    private var universities: List<UniversityBean>? = ArrayList()
    private var keyword: String? = ""
    var listener: UniversitySelectListener? = null

    fun updateData(list: List<UniversityBean>, keyword: String?) {
        this.universities = list
        this.keyword = keyword
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversitySearchResultViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_university_search_result, parent, false
        )
        return UniversitySearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: UniversitySearchResultViewHolder, position: Int) {
        val university = universities?.get(position)
        highlightName(holder.nameView, university?.name)
        // The listener is read at click time, so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener {
            listener?.onUniversitySelected(university)
        }
    }

    override fun getItemCount(): Int {
        return universities?.size ?: 0
    }

    private fun highlightName(tv: TextView?, name: String?) {
        // With no keyword, or with a name that doesn't contain it, the name is shown plain; a null
        // name goes through Kotlin's toString and shows as the text "null".
        if (StringUtils.isEmptyString(keyword)) {
            tv?.text = name.toString()
            return
        }
        val mKeyword = keyword
        if (name == null || !name.contains(mKeyword!!)) {
            tv?.text = name.toString()
            return
        }

        // Only the first match is coloured, and the match is case-sensitive. For the name "North
        // Campus" and the keyword "Campus", start is 6 and end is 12, so characters 6 through 11
        // get the colour.
        val start = name.indexOf(mKeyword)
        val end = start + mKeyword.length
        val textSpan = SpannableString(name)
        textSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#0091FF")),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tv?.text = textSpan
    }


}
