/*
 * Shows tags in pages as animated labels at the bottom of a RelativeLayout. start sets the page
 * size and posts a runnable. That runnable takes the next page of tags in cyclic order and
 * schedules each tag's animation after a cumulative random delay. When the last tag's animation
 * starts, the runnable is posted again after a pause, so pages keep looping until destroy or
 * another start. All timing goes through one Handler, and start and destroy clear every pending
 * post on it.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DisplayUtils
import java.util.ArrayList

class TagsAnimView : RelativeLayout {

    private val TAG = TagsAnimView::class.java.simpleName
    /**
     * One list object is cleared and refilled for each page. It is the list that addTagsInfo's
     * delayed posts and LastTagStartListener read.
     */
    private var tempList: ArrayList<String>? = null
    /**
     * This is a raw, ever-growing position and is only reduced modulo the list size when indexing.
     */
    private var currentTagIndex = 0
    /**
     * The page size is min(list size, maxShowCount). So 5 tags with a maximum of 3 give 3, and 2
     * tags with a maximum of 3 give 2.
     */
    private var maxShowCounts = 0

    /**
     * Created with no looper, so it is bound to the thread that constructs the view.
     */
    private val mHandler: Handler = Handler()
    private var tagInfoRunnable: Runnable? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun start(tagList: List<String>?, maxShowCount: Int) {
        // A null or empty list returns early and leaves any running loop untouched.
        if (tagList.isNullOrEmpty()) {
            return
        }
        removeAllViews()
        visibility = View.VISIBLE
        currentTagIndex = -1
        // When maxShowCount is 0 or negative, every page is empty, run returns early and the loop
        // stops.
        maxShowCounts = if (tagList.size <= maxShowCount) {
            tagList.size
        } else {
            maxShowCount
        }
        // Clears tag and page posts left over from an earlier start before the new loop begins.
        mHandler.removeCallbacksAndMessages(null)
        // A new runnable is created on each start, so a later start shows its own tagList, and the
        // count and index reset.
        tagInfoRunnable = TagLoopRunnable(tagList)
        tagInfoRunnable?.let {
            mHandler.post(it)
        }
    }

    /**
     * Each run shows one page. The next run is scheduled by LoopDelayListener, not by run itself.
     */
    inner class TagLoopRunnable(val tagList: List<String>) : Runnable {
        override fun run() {
            val tagShowList = getTagList(tagList)
            if (tagShowList.isNullOrEmpty()) {
                return
            }
            addTagsInfo(tagShowList, LoopDelayListener(this@TagsAnimView))
        }
    }

    class LoopDelayListener(private val view: TagsAnimView) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {
            view.tagInfoRunnable?.let {
                // The pause is counted from the start of the last tag's animation. Pages with
                // fewer than 3 tags wait 6000 ms, and larger pages wait 1800 ms.
                val delay = if (view.maxShowCounts < 3) 6000L else 1800L
                view.mHandler.postDelayed(it, delay)
            }
        }
    }

    private fun getTagList(list: List<String>?): ArrayList<String>? {
        if (list.isNullOrEmpty()) {
            return null
        }
        // currentTagIndex holds the raw index of the last tag shown, or -1 before the first page. The next page starts one past
        // it, with the index reduced modulo the list size. For example, with 5 tags and 3 per
        // page, the pages are 0-2, 3-5 (3,4,0), 6-8.
        var startIndex = currentTagIndex
        // 本页签第一个标签从上一页签最后一个标签的下一个开始显示
        ++startIndex
        if (tempList == null) {
            tempList = ArrayList()
        }
        tempList?.clear()
        tempList?.apply {
            var i = startIndex
            while (i < Integer.MAX_VALUE) {
                // maxShowCounts never exceeds the list size, so consecutive indices modulo the
                // size never repeat a tag within one page.
                if (this.size < maxShowCounts) {
                    add(list[i % list.size])
                    currentTagIndex = i
                }
                if (this.size >= maxShowCounts) {
                    break
                }
                ++i
            }
        }
        return tempList
    }

    /**
     * Each tag's delay is added to the running total before posting, so the delays add up.
     * Example: delays 0, 1000 and 1500 post at 0, 1000 and 2500 ms. The first tag always starts at
     * 0.
     */
    private fun addTagsInfo(tempList: List<String>, listener: Animation.AnimationListener) {
        // 后续标签随机延迟入场，超过15个字的标签间隔更长
        val delayTimes: ArrayList<Long> = ArrayList()
        for (i in tempList.indices) {
            var delay: Long = 0
            if (i > 0) {
                delay = (800L..1300L).random()
            }
            if (tempList[i].length > 15) {
                delay = if (i > 0) (1200L..1800L).random() else 0L
            }
            delayTimes.add(delay)
            mHandler.postDelayed(Runnable {
                // Every tag gets a wrapper, but only the last index forwards the start to the
                // page-loop listener.
                startAnim(tempList[i], LastTagStartListener(i, tempList, listener))
            }, delayTimes.sum())
        }
    }

    class LastTagStartListener(
        private val index: Int,
        private val tagList: List<String>,
        private val listener: Animation.AnimationListener?
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {}

        override fun onAnimationStart(animation: Animation?) {
            // Only the start event is forwarded, so the next page's timer begins when the last tag
            // appears, not when it ends.
            if (index == tagList.size - 1) {
                listener?.onAnimationStart(animation)
            }
        }
    }

    /**
     * The listener is attached after startAnimation. The animation only begins on the view's next
     * draw, so the start callback still arrives.
     */
    private fun startAnim(content: String, listener: Animation.AnimationListener) {
        val anim = AnimationUtils.loadAnimation(
            context,
            R.anim.anim_small_video_tag
        )
        val textView = getTextView(content)
        addView(textView)
        textView.startAnimation(anim)
        anim?.setAnimationListener(TagViewRemovalListener(listener, this, textView))
    }

    class TagViewRemovalListener(
        private val listener: Animation.AnimationListener?,
        private val view: TagsAnimView,
        private val textView: TextView
    ) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            listener?.onAnimationEnd(animation)
            // Removal is posted for later so the child is not removed while the parent is still
            // drawing it. If destroy clears the handler first, removeAllViews removes it anyway.
            view.mHandler.post {
                view.removeView(textView)
            }
        }

        override fun onAnimationStart(animation: Animation) {
            listener?.onAnimationStart(animation)
        }
    }

    /**
     * gapSize is 1 dp in pixels, so padding is 5 dp by 2 dp and the left margin is 14 dp. Every
     * label is aligned to the parent bottom, so all tags share the same spot. Width is capped at
     * half the screen, with up to 3 lines ending in an ellipsis.
     */
    private fun getTextView(content: String): TextView {
        val gapSize = DensityUtils.dpToPx(context, 1.0f)
        val t = TextView(context)
        t.setTextColor(ContextCompat.getColor(context, R.color.white_color))
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        t.gravity = Gravity.CENTER_VERTICAL
        t.setPadding(gapSize * 5, 2 * gapSize, gapSize * 5, 2 * gapSize)
        t.ellipsize = TextUtils.TruncateAt.END
        t.setBackgroundResource(R.drawable.shape_small_video_tag_bg)
        t.text = content
        t.maxWidth = DisplayUtils.getScreenWidth(context) / 2
        t.maxLines = 3

        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(ALIGN_PARENT_BOTTOM)
        layoutParams.leftMargin = 14 * gapSize
        t.layoutParams = layoutParams
        return t
    }

    /**
     * Stops visible animations, hides the view, cancels every pending page and tag post, and
     * removes the labels. A later start can begin a new loop.
     */
    fun destroy() {
        if (childCount > 0) {
            for (i in 0 until childCount) {
                getChildAt(i).clearAnimation()
            }
        }
        visibility = View.GONE
        mHandler.removeCallbacksAndMessages(null)
        removeAllViews()
    }
}
