/*
 * Builds small drop-down menus that let the user pick a sort order for a list. Each create method
 * builds a fixed list of SortOption rows, marks the row whose sortId equals the given sortType,
 * and hands it to showSortPopup. showSortPopup inflates the menu, attaches ListAdapter, wraps the
 * caller's click listener so the popup closes after each pick, and shows it under the anchor. The
 * listener's id argument carries the chosen row's sortId.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.PopupWindowCompat
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils

class FriendSortPopMenu {

    /**
     * One menu row: sortId becomes the adapter's item id, and isSelected picks both the text
     * colour and which of the two icons is drawn.
     */
    data class SortOption(
        val sortId: Long,
        @DrawableRes val selectIconRes: Int,
        @DrawableRes val unselectIconRes: Int,
        val txt: String,
        var isSelected: Boolean
    ) {

        /**
         * ArrayAdapter writes toString() of each item into tv_text, so this is what the row shows.
         */
        override fun toString(): String {
            return txt
        }
    }

    /**
     * Adds selection styling to rows that ArrayAdapter has already inflated from
     * item_sort_list_panel and filled with text.
     */
    class ListAdapter(context: Context, val list: List<SortOption>) :
        ArrayAdapter<SortOption>(context, R.layout.item_sort_list_panel, R.id.tv_text, list) {

        private val selectTxtColor =
            ResourcesCompat.getColor(context.resources, R.color.color_FFAA00, null)
        private val unselectTxtColor =
            ResourcesCompat.getColor(context.resources, R.color.color_666666, null)

        /**
         * Stable ids combine with getItemId so the click listener's id is the sortId, not the row
         * index.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        /**
         * Example: tapping the third row of createSortMenu gives position 2 and id 3.
         */
        override fun getItemId(position: Int): Long {
            return list[position].sortId
        }

        /**
         * Rows can be recycled through convertView, so colour and icon are set in both branches
         * every time; otherwise a reused row could keep another row's selected look.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return super.getView(position, convertView, parent).also {
                val option = list[position]
                it.findViewById<TextView>(R.id.tv_text).setTextColor(
                    if (option.isSelected) selectTxtColor else unselectTxtColor
                )
                it.findViewById<ImageView>(R.id.iv_image).setImageResource(
                    if (option.isSelected) option.selectIconRes else option.unselectIconRes
                )
            }
        }
    }

    companion object {

        var selectedSort: Long = 0L

        fun createRecentAndOnlineMenu(
            anchor: View,
            sortType: Long,
            listener: AdapterView.OnItemClickListener
        ): PopupWindow {
            // isSelected is true only where sortType equals the option's sortId; a sortType that
            // matches none, such as 1 here, leaves every row unselected.
            val list = listOf(
                SortOption(
                    0L,
                    R.drawable.ic_sort_time_select,
                    R.drawable.ic_sort_time_unselect,
                    "最近时间",
                    sortType == 0L
                ),
                SortOption(
                    2L,
                    R.drawable.ic_sort_online_select,
                    R.drawable.ic_sort_online_unselect,
                    "当前在线",
                    sortType == 2L
                )
            )
            return showSortPopup(anchor, listener, list)
        }

        fun createSortMenu(
            anchor: View,
            sortType: Long,
            listener: AdapterView.OnItemClickListener
        ): PopupWindow {
            val list = listOf(
                SortOption(
                    0L,
                    R.drawable.ic_sort_time_select,
                    R.drawable.ic_sort_time_unselect,
                    "最后聊天时间",
                    sortType == 0L
                ),
                SortOption(
                    2L,
                    R.drawable.ic_sort_online_select,
                    R.drawable.ic_sort_online_unselect,
                    "当前在线",
                    sortType == 2L
                ),
                SortOption(
                    3L,
                    R.drawable.ic_sort_unread_select,
                    R.drawable.ic_sort_unread_unselect,
                    "未读消息",
                    sortType == 3L
                )
            )
            return showSortPopup(anchor, listener, list)
        }

        fun createFourOptionMenu(
            anchor: View,
            sortType: Long,
            listener: AdapterView.OnItemClickListener
        ): PopupWindow {
            // The only menu offering sortId 1, so all ids from 0 to 3 can be returned.
            val list = listOf(
                SortOption(
                    0L,
                    R.drawable.ic_sort_time_select,
                    R.drawable.ic_sort_time_unselect,
                    "最后聊天时间",
                    sortType == 0L
                ),
                SortOption(
                    1L,
                    R.drawable.ic_sort_scope_select,
                    R.drawable.ic_sort_scope_unselect,
                    "亲密度关系",
                    sortType == 1L
                ),
                SortOption(
                    2L,
                    R.drawable.ic_sort_online_select,
                    R.drawable.ic_sort_online_unselect,
                    "当前在线",
                    sortType == 2L
                ),
                SortOption(
                    3L,
                    R.drawable.ic_sort_unread_select,
                    R.drawable.ic_sort_unread_unselect,
                    "未读消息",
                    sortType == 3L
                )
            )
            return showSortPopup(anchor, listener, list)
        }

        fun createOnlineWithRecentMenu(
            anchor: View,
            sortType: Long,
            listener: AdapterView.OnItemClickListener
        ): PopupWindow {
            val list = listOf(
                SortOption(
                    0L,
                    R.drawable.ic_sort_time_select,
                    R.drawable.ic_sort_time_unselect,
                    "最近时间",
                    sortType == 0L
                ),
                SortOption(
                    2L,
                    R.drawable.ic_sort_online_select,
                    R.drawable.ic_sort_online_unselect,
                    "当前在线",
                    sortType == 2L
                )
            )
            return showSortPopup(anchor, listener, list)
        }

        /**
         * Shows the menu at once and returns the window so the caller can also dismiss it.
         */
        fun showSortPopup(
            anchor: View,
            listener: AdapterView.OnItemClickListener,
            list: List<SortOption>
        ): PopupWindow {
            // Fixed width of 160dp; the height wraps the list rows.
            val menuWidth = DisplayUtils.dp2px(160f)
            // Inflated with no parent, so the root's layout size is not applied; the PopupWindow
            // size below decides it.
            val menuView = LayoutInflater.from(anchor.context)
                .inflate(R.layout.pop_window_sort_list, null, false)
            val window = PopupWindow(menuView, menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            menuView.findViewById<ListView>(R.id.list_view).apply {
                // Dismissing after the caller's listener returns keeps the window open while that
                // listener runs.
                setOnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
                    listener.onItemClick(parent, view, position, id)
                    // listener执行完成后，关闭PopupWindow
                    window.dismiss()
                }
                adapter = ListAdapter(anchor.context, list)
            }
            // With outside touch and focus both on, a tap outside the menu or the back key closes
            // it.
            window.isOutsideTouchable = true
            window.isFocusable = true
            // The x offset of -95dp moves the 160dp menu left of where it would otherwise drop
            // under the anchor; the y offset is 0.
            PopupWindowCompat.showAsDropDown(
                window,
                anchor,
                -DisplayUtils.dp2px(95f),
                0,
                Gravity.BOTTOM
            )
            return window
        }
    }
}
