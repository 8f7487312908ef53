/*
 * Shows progress toward one luckie value target by shrinking a mask view that covers the unreached
 * end of a bar. setData must be called first. It stores the target parsed from reach_count and the
 * last recharge value as the bar's starting point, fills the tag view and resets progress to 0.
 * setCurValueCount then maps a current count onto 0–100 between those two values, resizes the mask
 * and checks the tag at 100.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.video.bean.LuckieBoxData
import app.logging.Logger2
import me.daltavia.databinding.LayoutLuckboxValueItemProgressBinding

class LuckieValueProgressItemView: ConstraintLayout {

    companion object{
        const val TAG : String = "LuckieValueProgressItemView"
    }


    private var binding : LayoutLuckboxValueItemProgressBinding? = null
    private var mValue : LuckieBoxData.LuckieValue? = null
    /**
     * The count at which the bar starts, so progress is measured from here rather than from zero.
     */
    private var mLastRechValue : Int = 0
    private var mProgress : Int = 0
    /**
     * Stays 0 when reach_count is missing or not a whole number, because toIntOrNull returns null
     * in that case.
     */
    private var mMaxValueCount : Int = 0


    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater,
            R.layout.layout_luckbox_value_item_progress, this, true)
    }

    fun setData(value : LuckieBoxData.LuckieValue, lastRechargeValue : Int? = 0) {
        mValue = value
        mLastRechValue = lastRechargeValue ?: 0
        mMaxValueCount = mValue?.reach_count?.toIntOrNull() ?: 0
        binding?.tagViewLast?.setTagImage(mValue?.image_url)
        binding?.tagViewLast?.setTagValue(mValue?.reach_count)
        setProgress(0)

    }

    private fun setProgress(progress : Int) {
        // Clamps to 0..100 before storing, so the mask width below never goes negative or beyond
        // the bar.
        val p = if (progress < 0) 0 else if (progress > 100) 100 else progress
        mProgress = p
        // Posted to the mask so this view's width has been measured before it is used.
        binding?.progresserMasker?.post {
            binding?.progresser?.visibility = if (progress >0) View.VISIBLE else View.GONE
            // the mask covers the part of the bar that is not yet reached
            val lp = binding?.progresserMasker?.layoutParams as? ConstraintLayout.LayoutParams
            lp?.let {
                val multiple = (100 - mProgress) / 100f
                // The mask width is the free width (view width minus 32dp) times the unreached
                // fraction. For example, at 1x density, a width of 332 and progress 40 give
                // (332-32)*0.6 = 180 px.
                it.width = ((width - DisplayUtils.dpToPxFloat(32f)) * multiple).toInt()
                binding?.progresserMasker?.layoutParams = it

                binding?.progresserMasker?.requestLayout()
            }
        }
    }

    fun setCurValueCount(valueCount: Int?) {
        Logger2.error(TAG,"setCurValueCount::valueCount = $valueCount, mLastRechValue = $mLastRechValue, mMaxValueCount= $mMaxValueCount")
        // Clamps the count into [mLastRechValue, mMaxValueCount]; a null count counts as 0 and so
        // falls to the start value.
        var curValue = if (valueCount ?: 0 < mLastRechValue) mLastRechValue else valueCount ?: 0
        curValue = if (curValue > mMaxValueCount) mMaxValueCount else curValue
        val total = mMaxValueCount - mLastRechValue
        // Example: start 100, target 300, count 160 gives 60*100/200 = 30. When the target equals
        // the start, 0/0f is NaN, and toInt turns that into 0.
        val p = ((curValue - mLastRechValue) * 100.0f / total).toInt()
        Logger2.error(TAG,"setCurValueCount::progress $p")
        // A result outside 0..100 leaves the earlier progress in place.
        if (p >=0 && p < 101) {
            setProgress(p)
        }

        // Uses the stored mProgress, so the check state can come from an earlier call when this
        // one was skipped.
        if (mProgress == 100) {
            binding?.tagViewLast?.checked(true)
        } else {
            binding?.tagViewLast?.checked(false)
        }
    }
}
