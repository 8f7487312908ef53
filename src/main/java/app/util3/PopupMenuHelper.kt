/*
 * Builds a PopupWindow whose content is a vertical RecyclerView of menu entries, and hands both
 * the window and the click listener to the adapter. For an Activity context it dims the host
 * window at once. showPopupMenu neither shows the window nor restores the alpha, so the caller
 * displays it and later passes 1f to setWindowAlpha.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.PopupMenuEntry
import com.daltavia.business.moment.ui.adapter.PopupMenuListAdapter

object PopupMenuHelper {
    /**
     * 弹出菜单
     */
    @JvmStatic
    fun showPopupMenu(
        context: Context,
        menuList: ArrayList<PopupMenuEntry>,
        w: Int,
        listener: PopupMenuListAdapter.OnMenuItemClickListener
    ): PopupWindow {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_common_popup_menu, null)
        val popupWindow = PopupWindow(contentView, w, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = contentView
        val recyclerViewMenu = contentView.findViewById<RecyclerView>(R.id.menu_list)
        recyclerViewMenu.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter is given the popup window itself along with the entries.
        val mPopupMenuAdapter = PopupMenuListAdapter(context, menuList, popupWindow)
        recyclerViewMenu.adapter = mPopupMenuAdapter
        mPopupMenuAdapter.listener = listener
        // 设置背景色
        if (context is Activity) {
            setWindowAlpha(context, 0.5f)
        } else {
            popupWindow.setBackgroundDrawable(ColorDrawable(0x0000))
        }
        // 设置点击外围可以取消
        popupWindow.isOutsideTouchable = true
        // Being focusable and outside-touchable lets a touch outside the popup or the Back key
        // dismiss it.
        popupWindow.isFocusable = true
        return popupWindow
    }

    /**
     * 设置背景色
     */
    @JvmStatic
    fun setWindowAlpha(activity: Activity, alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        // Only exactly 1f clears FLAG_DIM_BEHIND; any other value, e.g. 0.5f, sets it.
        if (alpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Reassigning the attributes is what applies the changed alpha to the window.
        activity.window.attributes = lp
    }
}
