/*
 * Builds PopupWindow instances, either from any layout or from a menu layout holding a vertical
 * list of PopupMenuModel items. Both give the window a transparent background, and showing and
 * dismissing it is left to the caller.
 */
package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import java.util.ArrayList

object PopupWindows {

    @JvmStatic
    fun createPopupWindow(context: Context, layoutId: Int, touchable: Boolean): PopupWindow {
        val inflater = LayoutInflater.from(context)
        // The view is inflated without a parent, so the root layout params in the XML are dropped
        // and the window uses WRAP_CONTENT in both directions.
        val layoutView: View = inflater.inflate(layoutId, null)
        val weightWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        val weightHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        return PopupWindow(layoutView, weightWidth, weightHeight)
            .apply {
                contentView = layoutView
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isOutsideTouchable = touchable
                isFocusable = touchable
            }
    }

    /**
     * 创建带菜单列表的弹窗。
     */
    @JvmStatic
    fun createMenuPopupWindow(
        context: Context,
        itemList: ArrayList<PopupMenuModel>?,
        width: Int,
        listener: PopupMenuListAdapter.PopupItemClickListener
    ): PopupWindow {
        val layoutInflater = LayoutInflater.from(context)
        val rootView = layoutInflater.inflate(R.layout.layout_common_popup_menu, null)
        // The width comes from the caller and the height wraps the list.
        val popupWindow = PopupWindow(rootView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = rootView

        // Init recycler view.
        val recyclerView: RecyclerView = rootView.findViewById(R.id.menu_list)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // itemList may be null and is handed to the adapter unchanged, along with the window
        // itself.
        val popupAdapter = PopupMenuListAdapter(context, itemList, popupWindow)
        recyclerView.adapter = popupAdapter
        popupAdapter.setListener(listener)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Being both outside-touchable and focusable, the menu closes when the user taps outside
        // it.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        return popupWindow
    }
}
