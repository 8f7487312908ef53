/*
 * Full-size loading overlay with two spinner variants in one inflated layout: plain
 * (sl_loading/iv_loading) and labelled (sl_text_loading/iv_text_loading). show() and show(text)
 * each pick a variant and start it, and hide() releases both. One RotateAnimator is shared by both
 * variants and is created on the first start. The overlay takes every touch it receives.
 */
package com.daltavia.view.common

import android.annotation.TargetApi
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.stateview.StateLinearLayout
import ui.spin.RotateAnimator
import me.daltavia.R

class Loading : RelativeLayout {
    private var mView: View? = null
    /**
     * Bound to the icon passed on the first start and reused until release sets it to null, so
     * show() followed by show(text) with no hide() keeps rotating iv_loading.
     */
    private var loadRotateAnimController: RotateAnimator? = null

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init()
    }

    @TargetApi(21)
    constructor(
        context: Context?,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        if (context != null) {
            // Inflation is skipped when context is null, so mView stays null and every later
            // findViewById returns null.
            mView = View.inflate(context, cn.iyidui.R.layout.daltavia_item_loading, this)
        }
    }

    // type: 1 = start, 2 = stop, 3 = release
    private fun setLoadRotateAnimation(type: Int, loading: StateLinearLayout?, icon: ImageView?) {
        when (type) {
            1 -> {
                if (loadRotateAnimController == null) {
                    // A null icon returns before the controller is made and before the container
                    // is shown, so nothing becomes visible.
                    loadRotateAnimController = RotateAnimator(icon ?: return)
                    loadRotateAnimController?.setDuration(600)
                }
                loadRotateAnimController?.start()
                loading?.visibility = View.VISIBLE
            }
            2 -> {
                loadRotateAnimController?.stop(false)
                // Stopping keeps the controller, so the next start resumes it with the same icon.
                loading?.visibility = View.GONE
            }
            3 -> {
                loadRotateAnimController?.release()
                // Clearing the reference makes the next start build a new controller for whatever
                // icon it gets.
                loadRotateAnimController = null
                loading?.visibility = View.GONE
            }
        }
    }

    fun hide() {
        visibility = GONE
        var stateLinearLayout: StateLinearLayout? = mView?.findViewById(R.id.sl_loading)
        var imageView: ImageView? = mView?.findViewById(R.id.iv_loading)
        // The first call releases the shared controller; in the second call it is already null, so
        // that call only hides sl_text_loading.
        setLoadRotateAnimation(3, stateLinearLayout, imageView)
        stateLinearLayout = mView?.findViewById(R.id.sl_text_loading)
        imageView = mView?.findViewById(R.id.iv_text_loading)
        setLoadRotateAnimation(3, stateLinearLayout, imageView)
    }

    fun isShowing(): Boolean {
        return this.visibility == VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the animator on detach even if hide() was never called; a later show() then
        // builds a new one.
        loadRotateAnimController?.release()
        loadRotateAnimController = null
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Returns true for every touch, so touches that land on the overlay never reach the views
        // behind it.
        return true
    }

    fun setLoadingText(text: String) {
        // An empty string leaves the label text from the previous call.
        if (!StringUtils.isEmptyString(text)) {
            val tvText: TextView? = mView?.findViewById(R.id.tv_text_loading)
            tvText?.let {
                tvText.text = text
            }
        }
    }

    fun show() {
        visibility = VISIBLE
        val stateLinearLayout: StateLinearLayout? = mView?.findViewById(R.id.sl_loading)
        val imageView: ImageView? = mView?.findViewById(R.id.iv_loading)
        setLoadRotateAnimation(1, stateLinearLayout, imageView)
    }

    fun show(loadText: String) {
        visibility = VISIBLE
        val stateLinearLayout: StateLinearLayout? = mView?.findViewById(R.id.sl_text_loading)
        val imageView: ImageView? = mView?.findViewById(R.id.iv_text_loading)
        setLoadRotateAnimation(1, stateLinearLayout, imageView)
        setLoadingText(loadText)
    }
}
