/*
 * Lays out selectable tag options four to a row for a list view, and keeps which of them are
 * chosen in a Boolean list that the caller passes in. getCount works out the number of rows from
 * the option count. getView builds each row: tag i sits in row i/4, slot i%4, and slots past the
 * end are hidden. Clicking a tag flips its entry in selected and restyles just that view, so the
 * caller reads the choices straight from the list it passed in. showDialogTags picks between two
 * row layouts and affects only rows built after it is called.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.Option
import app.util5.logDebug
/**
 * selected must hold at least characters.size entries, because setState indexes it by option
 * index; a null characters gives zero rows.
 */
class TagListAdapter(private val context: Context, val selected: MutableList<Boolean>,
        private val characters: List<Option>?) : BaseAdapter() {

    private val TAG = TagListAdapter::class.java.simpleName
    /**
     * This flag is read only in getView, so a change shows only in rows inflated after the change.
     */
    private var showDialogTags = false

    /**
     * 设置状态颜色
     *
     * @param index    索引
     * @param textView 控件
     */
    private fun setState(index: Int, textView: TextView) {
        // The chosen style or the normal style follows selected[index] alone, so a row rebuilt
        // later shows the current state.
        if (selected[index]) {
            textView.setBackgroundResource(R.drawable.daltavia_shape_tag_choose_bg)
            textView.setTextColor(context.getResources().getColor(R.color.daltavia_text_yellow_color))
        } else {
            textView.setBackgroundResource(R.drawable.daltavia_shape_tag_normal_bg)
            textView.setTextColor(context.getResources().getColor(R.color.mi_text_dark_gray_color))
        }
    }

    /**
     * 设置所选位置，选择变化
     *
     * @param index 索引
     */
    private fun setSelectedState(index: Int, textView: TextView) {
        // The flag is flipped first, so setState draws the new state; only this one TextView is
        // restyled.
        selected[index] = !selected[index]
        setState(index, textView)
    }

    override fun getCount(): Int {
        // This is the row count, not the option count: for 10 options, ceil(10 / 4.0) = 3 rows.
        return if (characters == null) 0 else Math.ceil(characters.size / 4.0).toInt()
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Rows refuse list-level clicks; only the per-tag listeners set in getView respond.
     */
    override fun isEnabled(position: Int): Boolean {
        return false
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        logDebug(TAG, "TagListAdapter :: getView :: position = $position")
        // Every call inflates a new row with no parent and does not use convertView.
        val rowView = LayoutInflater.from(context).inflate(if (showDialogTags) R.layout.daltavia_item_tags_new else R.layout.daltavia_item_tags, null)
        val text1 = rowView.findViewById<View>(R.id.daltavia_tags_item_text_1) as TextView
        val text2 = rowView.findViewById<View>(R.id.daltavia_tags_item_text_2) as TextView
        val text3 = rowView.findViewById<View>(R.id.daltavia_tags_item_text_3) as TextView
        val text4 = rowView.findViewById<View>(R.id.daltavia_tags_item_text_4) as TextView
        val index1: Int
        val index2: Int
        val index3: Int
        val index4: Int
        // The row's four slots map to consecutive option indexes; for position 2 these are 8, 9,
        // 10 and 11, and with 10 options slots 3 and 4 are hidden.
        index1 = position * 4
        index2 = position * 4 + 1
        index3 = position * 4 + 2
        index4 = position * 4 + 3
        // characters!! is reached only through getView, and getCount returns 0 when characters is
        // null, so no row is requested in that case.
        if (index1 < characters!!.size) {
            text1.visibility = View.VISIBLE
            text1.text = characters!![index1].text
            setState(index1, text1)
            text1.setOnClickListener { v ->
                logDebug(TAG, "TagListAdapter :: getView :: onClick index1 = $index1")
                setSelectedState(index1, text1)
                // The click is passed to the Sensors Data auto-track helper after the selection
                // has already been toggled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            text1.visibility = View.GONE
        }
        if (index2 < characters!!.size) {
            text2.visibility = View.VISIBLE
            text2.text = characters!![index2].text
            setState(index2, text2)
            text2.setOnClickListener { v ->
                logDebug(TAG, "TagListAdapter :: getView :: onClick index2 = $index2")
                setSelectedState(index2, text2)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            text2.visibility = View.GONE
        }
        if (index3 < characters!!.size) {
            text3.visibility = View.VISIBLE
            text3.text = characters!![index3].text
            setState(index3, text3)
            text3.setOnClickListener { v ->
                logDebug(TAG, "TagListAdapter :: getView :: onClick index3 = $index3")
                setSelectedState(index3, text3)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            text3.visibility = View.GONE
        }
        if (index4 < characters!!.size) {
            text4.visibility = View.VISIBLE
            text4.text = characters!![index4].text
            setState(index4, text4)
            text4.setOnClickListener { v ->
                logDebug(TAG, "TagListAdapter :: getView :: onClick index4 = $index4")
                setSelectedState(index4, text4)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        } else {
            text4.visibility = View.GONE
        }
        return rowView
    }

    /**
     * Sets the layout flag; it takes effect the next time the list view asks for rows.
     */
    fun showDialogTags(showDialogTags: Boolean) {
        this.showDialogTags = showDialogTags
    }
}
