/*
 * Shows a popup with a title and text under a target view. One content view is inflated on the
 * first call and reused after that. Each call dismisses the previous popup and builds a new one.
 */
package app.talnotro

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.daltavia.common.utils.DensityUtils
import cn.iyidui.R

class PkPopupHelper {
    private var contentView: View? = null
    private var popupWindow: PopupWindow? = null

    private fun setPopupText(view: View?, title: String?, content: String?) {
        val tvTitle = view?.findViewById<TextView>(R.id.tv_title)
        tvTitle?.text = title
        val tvContent = view?.findViewById<TextView>(R.id.tv_content)
        tvContent?.text = content
    }

    fun show(context: Context?, targetView: View?, title: String?, content: String?) {
        if (contentView == null) {

            // Inflated with the first call's context; later calls reuse this view whatever context
            // they pass.
            contentView = View.inflate(context, R.layout.layout_pk_pop_windows_item, null)
        }
        popupWindow?.dismiss()
        setPopupText(contentView, title, content)
        // Measuring with 0 specs (unspecified) gives the content's natural height, which is used
        // only to pick the popup height.
        contentView?.measure(0, 0)
        val width = DensityUtils.dp2px(288)
        val height = contentView?.measuredHeight ?: 0
        val targetRect = Rect()
        targetView?.getGlobalVisibleRect(targetRect)

        popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The height snaps to one of two sizes: content under 144dp gets 144dp, and anything
        // taller gets 216dp.
        if (height < DensityUtils.dp2px(144)) {
            popupWindow?.height = DensityUtils.dp2px(144)
        } else {
            popupWindow?.height = DensityUtils.dp2px(216)
        }
        // Centered horizontally under the target's visible bounds. If the target is null, there is
        // no window to anchor to and the popup is not shown.
        targetView?.rootView?.let {
            popupWindow?.showAtLocation(it, Gravity.TOP or Gravity.LEFT, targetRect.centerX() - width / 2, targetRect.bottom)
        }
    }

}
