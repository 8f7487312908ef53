/*
 * Slides a red-envelope entry in from the right and back out again, and forwards taps to the
 * RedEnvelopeClickListener given to setView. showView reveals it only when all of these hold: the
 * tab set through setTabCupId is one of four ids, the configuration has the feature open, a
 * callback asked for the show, and a red-package click has not hidden it. A shown view schedules
 * mHideViewRunnable to slide it out, and clear cancels that pending hide.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.model.config.V3Configuration
import me.daltavia.databinding.RedEnvelopeFloatItemBinding
import app.logging.Logger2
import app.analytics2.SensorsTracker
import app.util5.PrefUtils

class RedEnvelopeFloatView : LinearLayout {
    private val TAG = RedEnvelopeFloatView::class.java.simpleName
    private var binding: RedEnvelopeFloatItemBinding? = null
    private var onClickListener: RedEnvelopeClickListener? = null
    private var outAnimation: Animation? = null
    private var mCurExposeTabId: String? = "home"
    /**
     * Only showView(true) sets this flag, and only the auto-hide runnable clears it.
     */
    private var mIsShowByCallback = false
    private var v3Config: V3Configuration? = null
    /**
     * Starts true, so nothing shows until showView(true) clears it. hideView(true) sets it again,
     * which blocks later shows until the next callback.
     */
    private var mIsHideByClickRedPackage = true

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.red_envelope_float_item,
                this, true
            )

        binding?.rootLayout?.setOnClickListener {
            onClickListener?.onClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Passing false leaves the click-hidden flag as it is; it never clears it.
     */
    fun hideView(mIsHideByClickRedPackage: Boolean = false) {
        if (mIsHideByClickRedPackage) {
            this.mIsHideByClickRedPackage = mIsHideByClickRedPackage
        }
        if (visibility == View.GONE) {
            return
        }

        // The animation and its listener are created once and reused. The end handler is the only
        // place that makes the view GONE.
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.mi_right_out)
            outAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

            })
        }
        // the out animation is still running
        if (outAnimation?.hasStarted() == true && outAnimation?.hasEnded() != true) {
            return
        }
        binding?.rootLayout?.startAnimation(outAnimation)
    }

    fun showView(isShowByCallback: Boolean) {
        // Read from preferences on the first call only, then kept for later calls.
        if (v3Config == null) {
            v3Config = PrefUtils.getV3Configuration(context)
        }

        if (isShowByCallback) {
            mIsShowByCallback = true
            mIsHideByClickRedPackage = false
        }
        Logger2.debug(TAG, "dev-logger:: showView::  mIsShowByCallback -> $mIsShowByCallback")
        if (mCurExposeTabId != "home" && mCurExposeTabId != "live_love" && mCurExposeTabId != "moment" && mCurExposeTabId != "msg") {
            return
        }
        val redEnvelopeConfig = v3Config?.red_envelope_config
        if (v3Config == null || redEnvelopeConfig == null || !redEnvelopeConfig.red_envelope_open) {
            return
        }
        // Tracked on every call that passes the tab and config checks, even when the view is
        // already visible or stays hidden.
        SensorsTracker.trackAppEvent("助力红包直播间")
        // Only a GONE view is animated in, so repeated calls while it is visible do not restart
        // the hide timer.
        if (visibility == View.GONE && mIsShowByCallback && !mIsHideByClickRedPackage) {
            visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(context, R.anim.mi_right_in)
            binding?.rootLayout?.startAnimation(animation)
            removeCallbacks(mHideViewRunnable)
            // Uses the configured hide time in milliseconds, or 10000 ms if that value is null.
            postDelayed(
                mHideViewRunnable,
                v3Config?.red_envelope_config?.red_envelope_hide_time ?: 10000
            )
        }
    }

    fun setTabCupId(mCurExposeTabId: String?) {
        this.mCurExposeTabId = mCurExposeTabId
    }

    /**
     * Cancels only the pending auto-hide; a running animation and the current visibility are left
     * alone.
     */
    fun clear() {
        removeCallbacks(mHideViewRunnable)
    }

    fun setView(onClickListener: RedEnvelopeClickListener) {
        this.onClickListener = onClickListener
    }


    /**
     * Clears the flag before hiding, so a later showView(false) cannot bring the view back.
     */
    private val mHideViewRunnable = Runnable {
        mIsShowByCallback = false
        hideView()
        Logger2.debug(TAG, "dev-logger:: mHideViewRunnable::  mIsShowByCallback -> $mIsShowByCallback")
    }

    interface RedEnvelopeClickListener {
        fun onClick()
    }

}
