package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.LuckieBoxData
import me.daltavia.databinding.LayoutLuckboxValueView2Binding
import app.logging.Logger2
import app.util5.ViewUtils

/**
 * Shows progress toward the tags given by setTags. The cap comes from the last tag's reach_count,
 * so the list is expected in ascending threshold order, with its largest threshold last.
 */
class LuckieValueView : ConstraintLayout {
    val TAG = "LuckieValueView"
    var binding: LayoutLuckboxValueView2Binding? = null
    private var maxValueCount = -1
    private val mTagViews = ArrayList<LuckieValueProgressItemView>()
    private var mTagsGeneration = 0
    private var mValueTags: ArrayList<LuckieBoxData.LuckieValue>? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        binding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(context),
                    R.layout.layout_luckbox_value_view2,
                    this,
                    true
                )
    }

    fun setTagValue(valueCount: String?) {
        Logger2.debug(TAG, "setTagValue::valueCount = $valueCount, maxValueCount = $maxValueCount")
        // Non-numeric or null input counts as 0. Before setTags runs, maxValueCount is -1, so the
        // clamp below gives -1.
        var tempValueCount = valueCount?.toIntOrNull() ?: 0
        if (tempValueCount < 0) {
            tempValueCount = 0
        }
        if (tempValueCount > maxValueCount) {
            tempValueCount = maxValueCount
        }

        // Posted so it runs after the tag views that setTags queued on the same container. Run
        // directly, mTagViews could still be empty.
        binding?.llTagsContainer?.post {
            mTagViews.forEach {
                it?.setCurValueCount(tempValueCount)
            }
        }
    }

    fun setTags(mValueTags: ArrayList<LuckieBoxData.LuckieValue>?) {
        if (mValueTags.isNullOrEmpty()) {
            return
        }

        this.mValueTags = mValueTags
        // A last entry without a numeric reach_count leaves the old tags and cap untouched,
        // although mValueTags has already been replaced.
        val firstValue = mValueTags.lastOrNull()?.reach_count?.toIntOrNull() ?: return
        maxValueCount = firstValue
        Logger2.info(TAG, "setTags:: maxValueCount = $maxValueCount")
        if (mTagViews.isNotEmpty()) {
            mTagViews.forEach { binding?.llTagsContainer?.removeView(it) }
        }
        mTagViews.clear()
        val generation = ++mTagsGeneration

        // Each view is built in its own posted task, so mTagViews fills only after the queue runs.
        // Tasks queued by an earlier call are skipped once a newer call has started.
        // Adding at index keeps the tag order even if the container holds other children.
        mValueTags.forEachIndexed { index, luckieValue ->
            binding?.llTagsContainer?.post {
                if (generation != mTagsGeneration) return@post
                val tagView = LuckieValueProgressItemView(context)
                binding?.llTagsContainer?.addView(tagView, index)
                (tagView.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    width = 0
                    height = LinearLayout.LayoutParams.WRAP_CONTENT
                    weight = 1f
                    tagView.layoutParams = this
                    tagView.invalidate()
                    tagView.requestLayout()
                    // The previous tag's reach_count is the lower bound of this segment. For the
                    // first tag it is null.
                    val preTagCount =
                        ViewUtils.run { mValueTags.getOrNull(index - 1) }?.reach_count?.toIntOrNull()
                    tagView.setData(luckieValue, preTagCount)
                    mTagViews.add(tagView)
                }

            }

        }

    }

}
