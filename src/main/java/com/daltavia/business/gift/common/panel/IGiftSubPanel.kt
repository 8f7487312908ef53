package com.daltavia.business.gift.common.panel

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.panel.PageName
import com.daltavia.business.gift.common.bean.GiftBean
import java.util.ArrayList

interface IGiftSubPanel {
    interface Listener {
        fun onViewClick(view: View?)
        /**
         * Has an empty default body, so implementers may skip gift clicks; exposure and view
         * clicks have no default and must be implemented.
         */
        fun <Gift : GiftBean?> onGiftClick(bean: Gift, position: Int) {

        }

        fun <Gift : GiftBean?> onGiftExposure(bean: Gift, position: Int)
    }

    enum class Orientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Accepts any GiftBean subtype list, or null for no gifts, while getData returns an ArrayList
     * of nullable items, so callers must check each item.
     */
    fun <T : GiftBean> setData(data: List<T>?)
    fun getData(): ArrayList<out GiftBean?>
    fun setListener(listener: Listener?)
    var mOrientation: Orientation
    var mPanelType: PageName
    fun startItemAnimal(index: Int, pos: Int, animDelay: Long)
    fun show()
    fun hide()

    /**
     * Adapters are set up through setData2 rather than the constructor, so data, page type and
     * orientation must be passed before binding.
     */
    abstract class IAdapter<T : RecyclerView.ViewHolder?> : RecyclerView.Adapter<T>() {
        abstract fun setData2(
            context: Context?,
            dataList: List<GiftBean>?,
            type: PageName?,
            orientation: Orientation
        )

        abstract fun setListener2(listener: Listener?)
    }
}
