/*
 * showSystemRecommendMatch fills the banner, slides it in and schedules hideWithAnimation after
 * five seconds; a new match while shown restarts that timer. Hiding slides the banner out and sets
 * it gone only when the slide ends. Detaching drops any pending hide.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.GlideImageLoader
import com.daltavia.model.live.custom.CustomMsg
import me.daltavia.R

/**
 * The banner at the top of the home screen that announces a heart match the system recommends:
 * the matched member's avatar and nickname and the message text. It hides itself after a while.
 */
class TopHeartMatchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * One Runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private val hideTask = Runnable { hideWithAnimation() }

    init {
        inflate(context, R.layout.view_top_heart_match, this)
        visibility = View.GONE
    }

    fun showSystemRecommendMatch(customMsg: CustomMsg) {
        val member = customMsg.member
        GlideImageLoader.loadCircle(
            findViewById<ImageView>(R.id.iv_heart_match_avatar),
            member?.avatar_url,
            R.drawable.daltavia_img_avatar_bg,
            true
        )
        findViewById<TextView>(R.id.tv_heart_match_nickname).text = member?.nickname ?: ""
        findViewById<TextView>(R.id.tv_heart_match_content).text = customMsg.content ?: ""
        // A second match 3 s after the first cancels the old hide, so the banner leaves at 8 s
        // rather than 5 s.
        removeCallbacks(hideTask)
        visibility = View.VISIBLE
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.daltavia_slide_in_top))
        postDelayed(hideTask, SHOW_DURATION_MS)
    }

    fun hideWithAnimation() {
        removeCallbacks(hideTask)
        // Called early by the timer or by code when already hidden, it does nothing beyond
        // cancelling the timer.
        if (visibility != View.VISIBLE) return
        val animation = AnimationUtils.loadAnimation(context, R.anim.daltavia_slide_out_top)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // The banner stays visible until the slide-out ends, so the animation is seen.
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(animation)
    }

    /**
     * Cancelling here keeps the hide task from running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        removeCallbacks(hideTask)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val SHOW_DURATION_MS = 5000L
    }
}
