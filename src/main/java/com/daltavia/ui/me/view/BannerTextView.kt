/*
 * A RelativeLayout wrapping one ViewFlipper that shows each BannerTag as a styled single-line
 * TextView and flips through them on a timer. setTags stores the list and calls refreshTags, which
 * rebuilds the children in list order, so child index and tag index line up. startAnim posts
 * animRunnable, which calls showNext and reposts itself; stopAnim or detaching from the window
 * ends that loop. A click on the flipper maps displayedChild back to the tag at that index for the
 * listener, so changes to the list need refreshTags to keep the two in step.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import cn.iyidui.R

import java.util.LinkedList

class BannerTextView : RelativeLayout {

    /**
     * Null fields fall back: textSize to 15f, while colour, icon and background keep the TextView
     * defaults.
     */
    class BannerTag(val text: String, val textColor: Int?, val textSize: Float?, val iconRes: Int?, val backgroundRes: Int?)

    interface BannerItemClickListener {
        fun onItemClick(bannerTag: BannerTag, position: Int)
    }

    /**
     * Guards startAnim against queuing a second runnable and is read by animRunnable on every
     * tick.
     */
    private var isStartAnim = false
    private var mOnItemClickListener: BannerItemClickListener? = null
    private var tagList: LinkedList<BannerTag> = LinkedList()
    private var mViewFlipper: ViewFlipper? = null
    /**
     * Delay in milliseconds before the first flip and between flips; it is read on every repost,
     * so setInterval takes effect from the next tick.
     */
    private var animInterval: Long = 2500

    /**
     * Reposts itself every animInterval while isStartAnim is true. stopAnim clears the flag and
     * removes the pending tick, so the loop ends at once.
     */
    private val animRunnable = object : Runnable {
        override fun run() {
            if (isStartAnim) {
                mViewFlipper?.showNext()
                postDelayed(this, animInterval)
            }
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        mViewFlipper = ViewFlipper(context)
        mViewFlipper?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        mViewFlipper?.setPadding(0, 10, 0, 10)
        addView(mViewFlipper)
        // Default pair: the incoming child enters from the bottom and the outgoing one leaves
        // through the top.
        setInAndOutAnim(R.anim.anim_bottom_in, R.anim.anim_top_out)

        mViewFlipper?.setOnClickListener {
            if (mViewFlipper != null) {
                val index = mViewFlipper!!.displayedChild
                // The size check stops an out-of-range read when the list holds fewer tags than
                // the flipper has children. With an empty list, displayedChild is 0 and size is 0,
                // so no callback fires.
                if (index < tagList.size) mOnItemClickListener?.onItemClick(tagList[index], index)
            }
        }
    }

    private fun setTextViewStyle(textView: TextView, banner: BannerTag) {
        // Padding values are raw pixels, not dp.
        textView.setPadding(20, 8, 20, 8)
        textView.setSingleLine(true)
        textView.ellipsize= TextUtils.TruncateAt.END
        textView.setTextSize(banner.textSize ?: 15f)
        if (banner.backgroundRes != null) {
            textView.setBackgroundResource(banner.backgroundRes!!)
        }
        if (banner.textColor != null) {
            textView.setTextColor(banner.textColor)
        }
        if (banner.iconRes != null) {
            // setCompoundDrawables draws nothing unless the drawable's bounds are set first, so
            // they are set to its intrinsic size.
            val drawable = context.resources.getDrawable(banner.iconRes!!)
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            textView.setCompoundDrawables(drawable, null, null, null)
        }
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textView.text = banner.text
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the reposting loop so no tick stays queued on a view that has left the window.
        stopAnim()
    }

    fun  refreshTags() {
        // Clearing first means repeated calls replace the children instead of appending
        // duplicates.
        mViewFlipper?.removeAllViews()
        val count = tagList.size
        for (i in 0 until count) {
            val banner = tagList[i]
            val textView = TextView(context)
            setTextViewStyle(textView, banner)
            mViewFlipper?.addView(textView, i)
        }
    }

    fun setInAndOutAnim(inAnimRes: Int, outAnimRes: Int) {
        mViewFlipper?.setInAnimation(context, inAnimRes)
        mViewFlipper?.setOutAnimation(context, outAnimRes)
    }

    fun setInterval(interval: Long) {
        this.animInterval = interval
    }

    fun setOnItemClickListener(itemClickListener: BannerItemClickListener?) {
        this.mOnItemClickListener = itemClickListener
    }

    fun setTags(tags: List<BannerTag>) {
        // A LinkedList is kept as passed; any other list is copied into a new LinkedList.
        this.tagList = tags as? LinkedList<BannerTag> ?: LinkedList(tags)
        refreshTags()
    }

    fun startAnim() {
        if (isStartAnim) {
            return
        }
        isStartAnim = true
        // The first flip comes after one full interval, not at once.
        postDelayed(animRunnable, animInterval)
    }

    fun stopAnim() {
        isStartAnim = false
        removeCallbacks(animRunnable)
    }

}
