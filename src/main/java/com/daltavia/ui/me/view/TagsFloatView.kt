/*
 * A horizontal strip that shows one tag at a time in a TextView inside a HorizontalScrollView.
 * Acting as its own Runnable, it scrolls the whole strip one pixel per tick and wraps around once
 * the content has moved a full width away. changeNextTag cycles the TextView through tagList.
 * startFloat clears the stop flag and posts run, which reposts itself every scrollDelay
 * milliseconds until stopFloat sets the flag or the list is empty.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltavia.common.utils.DensityUtils
class TagsFloatView : LinearLayout, Runnable {

    /**
     * 滚动方向
     */
    private var scrollDirection = 0
    private var tv_tag: TextView? = null
    private var isStop = false
    /**
     * Offset tracked separately from scrollX and passed to scrollTo each tick; startFloat(true)
     * resets it to 0.
     */
    private var currentScrollX = 0

    /**
     * 刷新间隔
     */
    private var scrollDelay = 0L

    private var tagList: ArrayList<TagItem> = ArrayList()
    private var currentTagIndex = 0

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        clipChildren = false
        addTagTextView()
        // Starts stopped with a 30 ms tick, about 33 pixels per second; currentTagIndex -1 makes
        // the first changeNextTag show index 0.
        isStop = true
        scrollDelay = 30
        tagList = ArrayList()
        currentTagIndex = -1
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        orientation = HORIZONTAL
        clipChildren = false
        addTagTextView()
        isStop = true
        scrollDelay = 30
        tagList = ArrayList()
        currentTagIndex = -1
    }

    private fun addTagTextView() {
        tv_tag = TextView(context)
        tv_tag?.setTextColor(Color.WHITE)
        tv_tag?.gravity = Gravity.LEFT or Gravity.CENTER
        tv_tag?.textSize = 14f
        tv_tag?.compoundDrawablePadding = 7
        tv_tag?.setPadding(DensityUtils.dp2px(8f), 5, DensityUtils.dp2px(8f), 5)
        tv_tag?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = 8
            rightMargin = 8
            topMargin = 5
            bottomMargin = 5
        }
        val hsv = HorizontalScrollView(context)
        hsv.isHorizontalScrollBarEnabled = false
        hsv.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        hsv.addView(tv_tag)
        addView(hsv)
    }

    fun addTag(tag: String, iconSource: Int?, bgSource: Int?) {
        tagList.add(TagItem(tag, iconSource, bgSource))
    }

    fun changeNextTag() {
        if (tagList.isNotEmpty()) {
            currentTagIndex += 1
            // Wraps to 0 past the end, and also if the list shrank below the saved index.
            if (currentTagIndex >= tagList.size || currentTagIndex < 0) {
                currentTagIndex = 0
            }
            tv_tag?.text = tagList[currentTagIndex].text
            tv_tag?.textSize = tagList[currentTagIndex].textSize
            // A null background clears it with resource 0; likewise a null icon removes the left
            // drawable.
            tagList[currentTagIndex].backgroundRes?.let {
                tv_tag?.setBackgroundResource(it)
            } ?: tv_tag?.setBackgroundResource(0)
            tagList[currentTagIndex].drawableRes?.let {
                val drawable = context.resources.getDrawable(it)
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
                // here.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                tv_tag?.setCompoundDrawables(drawable, null, null, null)
            } ?: tv_tag?.setCompoundDrawables(null, null, null, null)
        }
    }

    fun clearTags() {
        tagList.clear()
    }

    override fun run() {
        if (isStop || tagList.size == 0) {
            isStop = true
            return
        }
        when (scrollDirection) {
            0 -> {
                // Direction 0 lowers scrollX and moves content right. With width 300, scrollX runs
                // from 0 to -300, jumps to 300 and counts down again, so the content re-enters
                // from the left. Direction 1 mirrors this; other values keep ticking without
                // moving.
                scrollTo(--currentScrollX, 0)
                if (scrollX <= -width) {
                    currentScrollX = width
                    scrollTo(currentScrollX, 0)
                }
            }
            1 -> {
                scrollTo(++currentScrollX, 0)
                if (scrollX >= width) {
                    currentScrollX = -width
                    scrollTo(currentScrollX, 0)
                }
            }
        }
        postDelayed(this, scrollDelay)
    }

    fun setDirection(scrollDirection: Int) {
        this.scrollDirection = scrollDirection
    }

    fun setSpeed(pxPerSecond: Long) {
        // Integer milliseconds per pixel: 40 gives 25 ms, and anything above 1000 gives 0.
        scrollDelay = 1000 / pxPerSecond
    }

    fun setTags(tagList: ArrayList<TagItem>) {
        // Keeps the caller's list itself, so later addTag and clearTags change that list.
        this.tagList = tagList
    }

    fun startFloat(isFromStart: Boolean = false) {
        // Ignored while already running, so a second loop is not started; removeCallbacks drops
        // any pending tick before posting.
        if (!isStop) {
            return
        }
        if (isFromStart) {
            currentScrollX = 0
        }
        isStop = false
        removeCallbacks(this)
        post(this)
        if (tagList.isNotEmpty()) {
            tv_tag?.visibility = View.VISIBLE
        }
    }

    fun stopFloat() {
        // Only sets the flag; the pending tick runs once more and returns, and the scroll position
        // stays where it was.
        isStop = true
        Log.i("TagsFloatView", "stop。。。")
    }

    class TagItem(var text: String, var drawableRes: Int?, var backgroundRes: Int?, var textSize: Float = 14f)
}
