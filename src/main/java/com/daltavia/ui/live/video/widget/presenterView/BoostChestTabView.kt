/*
 * A chest tab that inflates a layout holding two alternate frames, a selected one and a normal
 * one, each with its own level text and remaining-draw-count text. Optional backgrounds for the
 * two frames are read from styled attributes at construction. setView writes the same label and
 * count into both frames, then shows one frame according to the selected flag. updateLotteryCount
 * and updateSelected can each be called alone later.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import me.daltavia.R

class BoostChestTabView : FrameLayout {

    /**
     * Holds what View.inflate returns when this view is the root, so every findViewById searches
     * the inflated children.
     */
    private var view: View? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        init(attrs, 0)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Both constructors pass defStyle 0, and a null attrs from the one-argument constructor
        // leaves both backgrounds at their default.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BoostChestTabView, defStyle, 0)
        // Attributes are read by index: index 1 styles the selected frame and index 0 the normal
        // frame. A result of 0 means the attribute is unset, and that frame keeps the layout's own
        // background.
        val selectBg = typedArray.getResourceId(1, 0)
        val normalBg = typedArray.getResourceId(0, 0)
        // The TypedArray is recycled right after both values are read and is not touched
        // afterward.
        typedArray.recycle()
        view = View.inflate(context, cn.iyidui.R.layout.layout_chest_tab, this)
        if (selectBg != 0 && view != null) {
            val flSelect = view?.findViewById<FrameLayout>(R.id.flSelect)
            flSelect?.setBackgroundResource(selectBg)
        }
        if (normalBg != 0) {
            val flNormal = view?.findViewById<FrameLayout>(R.id.flNormal)
            flNormal?.setBackgroundResource(normalBg)
        }
    }

    private fun updateLevel(level: String) {
        val tvSelectBoxLevel = view?.findViewById<TextView>(R.id.tvSelectBoxLevel)
        tvSelectBoxLevel?.text = level
        val tvNormalBoxLevel = view?.findViewById<TextView>(R.id.tvNormalBoxLevel)
        tvNormalBoxLevel?.text = level
    }

    fun setView(boxType: LotteryLevel, num: Int, isSelected: Boolean) {
        // Any level other than JUNIOR shows the senior label.
        if (boxType == LotteryLevel.JUNIOR) {
            updateLevel(JUNIOR_BOX)
        } else {
            updateLevel(SENIOR_BOX)
        }
        updateLotteryCount(num)
        updateSelected(isSelected)
    }

    fun updateLotteryCount(num: Int) {
        // A negative count leaves both texts unchanged, so -1 keeps whatever count was shown
        // before.
        if (num >= 0) {
            val tvSelectBoxLotteryCount = view?.findViewById<TextView>(R.id.tvSelectBoxLotteryCount)
            tvSelectBoxLotteryCount?.text = "剩余${num}次抽奖机会"
            val tvNormalBoxLotteryCount = view?.findViewById<TextView>(R.id.tvNormalBoxLotteryCount)
            tvNormalBoxLotteryCount?.text = "剩余${num}次抽奖机会"
        }
    }

    fun updateSelected(isSelected: Boolean) {
        // The two frames are always toggled opposite each other, so exactly one of them is
        // visible.
        if (isSelected) {
            val flSelect = view?.findViewById<FrameLayout>(R.id.flSelect)
            flSelect?.visibility = View.VISIBLE
            val flNormal = view?.findViewById<FrameLayout>(R.id.flNormal)
            flNormal?.visibility = View.GONE
        } else {
            val flSelect = view?.findViewById<FrameLayout>(R.id.flSelect)
            flSelect?.visibility = View.GONE
            val flNormal = view?.findViewById<FrameLayout>(R.id.flNormal)
            flNormal?.visibility = View.VISIBLE
        }
    }

    companion object{
        /**
         * These are the display labels passed to updateLevel for the junior and senior chest.
         */
        const val JUNIOR_BOX = "初级宝箱"
        const val SENIOR_BOX = "高级宝箱"
    }
}
