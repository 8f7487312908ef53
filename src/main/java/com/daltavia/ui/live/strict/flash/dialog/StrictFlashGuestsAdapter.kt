/*
 * Reuses the StrictlySelectGuestsAdapter rows and adjusts each row's views after the parent has
 * built it. Both flags are read on every getView call, so a change takes effect only after the
 * list redraws, for example through notifyDataSetChanged.
 */
package com.daltavia.ui.live.strict.flash.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import cn.iyidui.R
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.ui.home.adapter.StrictlySelectGuestsAdapter

class StrictFlashGuestsAdapter(context: Context?) : StrictlySelectGuestsAdapter(context) {

    var showStrictLogo: Boolean = true
    var showCupidRecommond: Boolean = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        view.apply {
            findViewById<View>(R.id.layout_strictly_select_guests_next).visibility = View.GONE
            findViewById<View>(R.id.iv_strictly_logo).visibility = if (showStrictLogo) View.VISIBLE else View.GONE

            val stateRelativeLayout = findViewById<View>(R.id.root) as? StateRelativeLayout
            // The safe cast skips the white background when the root view is not a
            // StateRelativeLayout.
            stateRelativeLayout?.setNormalBackgroundColor(Color.parseColor("#ffffff"))

            // With showCupidRecommond true, the recommendation block keeps whatever visibility the
            // parent row gave it.
            if (!showCupidRecommond) {
                // The recommendation block is hidden when the guest has neither pictures nor text
                val isShowRecom = data?.getOrNull(position)?.strict_info?.recommend_pics_url?.isNotEmpty() == true
                        || data?.getOrNull(position)?.strict_info?.recommend_pics_text?.isNotEmpty() == true
                if (!isShowRecom) {
                    // This branch only hides the block and never makes it visible again.
                    findViewById<View>(R.id.layout_strictly_select_guests_recom).visibility = View.GONE
                }
            }
        }
        return view
    }
}
