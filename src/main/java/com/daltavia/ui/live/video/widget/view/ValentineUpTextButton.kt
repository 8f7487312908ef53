/*
 * Shows a jump image loaded from an ActivityConfig URL, plus a text bubble that appears only on
 * the first setView call of each day. A per-day counter kept in preferences picks the path. On the
 * first call the bubble plays a translate animation, and 6000 ms later a scale animation hides the
 * bubble and shows the close button. On later calls that day, that end state is shown straight
 * away. mScalePending, mScaleRunnable and the attach and detach hooks keep the delayed step alive
 * across detaching from the window. Tapping close hides the whole view, and tapping the image
 * opens a web view with inviter_id appended to the URL.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logWarning
import com.daltavia.common.utils.DateUtil
import com.daltavia.model.config.ActivityConfig
import com.daltavia.ui.webview.DetailWebViewActivity
import cn.iyidui.R

class ValentineUpTextButton : LinearLayout {
    private var view: View? = null
    private val TAG: String = ValentineUpTextButton::class.java.simpleName
    /**
     * setView reads this from preferences, and only the first-showing path increments it and
     * stores it back.
     */
    private var mTextShowCount = 0
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view.
     */
    private var mHandler: Handler? = Handler()
    /**
     * This is true from the moment setView posts the scale runnable until the runnable runs, and
     * onAttachedToWindow reads it to decide whether to post again.
     */
    private var mScalePending = false
    /**
     * The flag is cleared first, so a later attach does not post the animation a second time.
     */
    private val mScaleRunnable = Runnable {
        mScalePending = false
        startScaleAnimation()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        init()
    }

    private fun init() {
        view = inflate(context, R.layout.daltavia_view_valentine_uptext_button, this)
        val iv_valentine_uptext_close = findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_close)
        // This hides the whole button, not just the bubble.
        iv_valentine_uptext_close.setOnClickListener {
            setVisibility(View.GONE)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before posting keeps only one copy queued, and the repost restarts the full
        // 6000 ms instead of the time that was left.
        if (mScalePending) {
            mHandler?.removeCallbacks(mScaleRunnable)
            mHandler?.postDelayed(mScaleRunnable, 6000)
        }
    }

    override fun onDetachedFromWindow() {
        // mScalePending stays true here, so a reattach before the runnable has run posts it again.
        mHandler?.removeCallbacks(mScaleRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * When the animation ends, the bubble is made INVISIBLE and the close button is shown, which
     * matches the state setView shows on later calls the same day.
     */
    private fun startScaleAnimation() {
        val anim = AnimationUtils.loadAnimation(
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).context,
            R.anim.daltavia_valentine_scale_anim
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startAnimation :: onAnimationStart ::")
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startAnimation :: onAnimationEnd ::")
                clearAnimation()
                findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).visibility = View.INVISIBLE
                val close: ImageView = findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_close)
                close.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Clearing first drops any animation still on the bubble, such as the translate one if it
        // is still running.
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).clearAnimation()
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).startAnimation(anim)
    }

    /**
     * The end listener only logs and clears, so the bubble's visibility does not change.
     */
    private fun startwingAnimation() {
        val anim = AnimationUtils.loadAnimation(
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).context,
            R.anim.daltavia_share_button_trans_anim
        )
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "startAnimation :: onAnimationStart ::")
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "startAnimation :: onAnimationEnd ::")
                clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).clearAnimation()
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).startAnimation(anim)
    }

    fun setView(mContext: Context, activityConfig: ActivityConfig, member_id: String) {
        // view is set by init, so the non-null assertion holds after construction.
        ImageLoader.getInstance().loadUrl(mContext, view!!.findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_jump), activityConfig.video_live)
        // The key starts with today's date, so a new date reads a missing key and gets the default
        // 0.
        mTextShowCount = PrefUtils.getIntWithDefault(context, DateUtil.today() + "_valentine_text_showed_count", 0)
        if (mTextShowCount == 0) {
            val tv_valentine_uptext = findViewById<TextView>(me.daltavia.R.id.tv_valentine_uptext)
            tv_valentine_uptext.text = activityConfig.video_live_desc
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).visibility = View.VISIBLE
            val close = findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_close)
            // The close button stays hidden while the bubble shows, until the scale animation's
            // end shows it.
            close.setVisibility(View.GONE)
            startwingAnimation()
            // The scale animation runs 6000 ms later and ends by hiding the bubble and showing the
            // close button; the runnable is removed when the view is detached and posted again
            // when it is attached.
            mScalePending = true
            // mHandler is only assigned where it is declared, so it is non-null here.
            mHandler!!.postDelayed(mScaleRunnable, 6000)
            mTextShowCount++
            PrefUtils.commitInt(context, DateUtil.today() + "_valentine_text_showed_count", mTextShowCount)
        } else {
            // On later calls that day the bubble is not animated; it is hidden but keeps its
            // space, and close shows at once.
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_uptext_context).visibility = View.INVISIBLE
            val close = findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_close)
            close.visibility = View.VISIBLE
        }
        val iv = findViewById<ImageView>(me.daltavia.R.id.iv_valentine_uptext_jump)
        // Each setView call replaces this listener, so it always uses the latest config and
        // member_id.
        iv.setOnClickListener {
            val intent = Intent(mContext, DetailWebViewActivity::class.java)
            // A jump URL that already has a query, such as path?a=1, becomes
            // path?a=1&inviter_id=42, while a bare path becomes path?inviter_id=42.
            val separator = if (activityConfig.video_live_jump != null && activityConfig.video_live_jump!!.contains("?")) "&inviter_id=" else "?inviter_id="
            intent.putExtra("url", activityConfig.video_live_jump + separator + member_id)
            mContext.startActivity(intent)
        }
    }
}
