/*
 * Shows a banner of single-line text items, one at a time, inside a RelativeLayout. setTags stores
 * the tags, and refreshTags rebuilds one styled TextView per tag in a ViewFlipper, so each flipper
 * child index matches its tag's list index. startAnim posts animRunnable, which advances the
 * flipper and reposts itself every animInterval milliseconds. The loop ends when stopAnim clears
 * isStartAnim and removes the pending post, and detaching from the window calls stopAnim. A click
 * reports the currently shown tag and its position to the listener and passes the view to the
 * click tracking helper.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.core.uikit.R
import java.util.LinkedList

class BannerTextView : RelativeLayout {

    private var mViewFlipper: ViewFlipper? = null
    private var mOnItemClickListener: ItemClickListener? = null

    private var tagList: LinkedList<Tag2> = LinkedList()
    /**
     * Delay in milliseconds between flips. A change made through setInterval applies from the next
     * repost, not to a step that is already pending.
     */
    private var animInterval: Long = 2500
    /**
     * Stops startAnim from posting a second loop, and lets an already posted step do nothing once
     * cleared.
     */
    private var isStartAnim: Boolean = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mViewFlipper = ViewFlipper(context)
        val viewFlipperLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mViewFlipper!!.layoutParams = viewFlipperLp
        mViewFlipper?.setPadding(0, 10, 0, 10)
        addView(mViewFlipper)
        // These are the default enter and exit animations. setInAndOutAnim can replace them later.
        setInAndOutAnim(R.anim.uikit_banner_bottom_in, R.anim.uikit_banner_top_out)
        mViewFlipper?.setOnClickListener { v ->
            mViewFlipper?.let {
                val index: Int = it.displayedChild
                // With no tags, displayedChild is 0 and the size is 0, so the listener is not
                // called.
                if (mOnItemClickListener != null && index < tagList.size) {
                    mOnItemClickListener!!.onItemClick(tagList[index], index)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                // Returning here keeps the click from being tracked twice. The trailing tracking
                // call runs only when mViewFlipper is null.
                return@setOnClickListener
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the pending post keeps the runnable from rescheduling itself on a detached
        // view.
        stopAnim()
    }

    fun setTags(list: List<Tag2>) {
        // A LinkedList is kept as passed; any other list is copied into a new LinkedList.
        tagList = list as? LinkedList<Tag2> ?: LinkedList(list)
        refreshTags()
    }

    fun refreshTags() {
        mViewFlipper?.removeAllViews()
        val tagSize: Int = tagList.size
        for (i in 0 until tagSize) {
            val tag = tagList[i]
            val tv = TextView(context)
            setTextViewStyle(tv, tag)
            // Adding each view at index i keeps child order equal to list order, which the click
            // handler relies on.
            mViewFlipper?.addView(tv, i)
        }
    }

    fun setInAndOutAnim(innAnim: Int, outAnim: Int) {
        mViewFlipper?.setInAnimation(context, innAnim)
        mViewFlipper?.setOutAnimation(context, outAnim)
    }

    private fun setTextViewStyle(v: TextView, tag: Tag2) {
        v.setPadding(20, 8, 20, 8)
        v.isSingleLine = true
        v.ellipsize = TextUtils.TruncateAt.END

        // A null size falls back to 15; the textSize setter treats a plain float as scaled pixels.
        v.textSize = tag.textSize ?: 15.0f
        if (tag.background != null) {
            v.setBackgroundResource(tag.background)
        }
        if (tag.textColor != null) {
            v.setTextColor(tag.textColor)
        }
        if (tag.icon != null) {
            val drawable = context.resources.getDrawable(tag.icon)
            // Compound drawables need explicit bounds. The intrinsic size draws the icon at its
            // natural size to the left of the text.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            v.setCompoundDrawables(drawable, null, null, null)
        }
        val lp1 = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        v.layoutParams = lp1
        v.text = tag.text
    }

    fun setOnItemClickListener(l: ItemClickListener?) {
        mOnItemClickListener = l
    }

    interface ItemClickListener {
        fun onItemClick(tag: Tag2, pos: Int)
    }

    fun setInterval(interval: Long) {
        this.animInterval = interval
    }

    fun startAnim() {
        if (isStartAnim) {
            return
        }
        isStartAnim = true
        // The first flip waits a full interval, so the first tag stays visible for 2500 ms by
        // default.
        postDelayed(this.animRunnable, animInterval)
    }

    fun stopAnim() {
        isStartAnim = false
        // Drop a pending step so a quick restart does not run two loops at once
        removeCallbacks(animRunnable)
    }

    // Shows the next tag and reschedules itself while the animation is running
    private val animRunnable: Runnable = object : Runnable {
        override fun run() {
            // If stopAnim ran after this step was posted, the flag ends the loop without a flip.
            if (isStartAnim) {
                mViewFlipper?.showNext()
                // Reposting this same instance keeps a single pending step that removeCallbacks in
                // stopAnim can find.
                postDelayed(this, animInterval)
            }
        }
    }

    /**
     * icon and background are resource ids. A null textColor, icon or background leaves the
     * TextView default in place.
     */
    class Tag2(val text: String, val textColor: Int?, val textSize: Float?, val icon: Int?, val background: Int?) {
    }
}
