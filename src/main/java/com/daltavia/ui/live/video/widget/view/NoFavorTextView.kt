/*
 * A LinearLayout, hidden by default, that shows non-empty text, plays a scale animation and hides
 * itself again when the animation ends. setView sets the text and calls showView, which restarts
 * the animation on every call. Calling hideView from outside cuts the display short.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils

class NoFavorTextView : LinearLayout {
    private var view: View? = null
    private val TAG = NoFavorTextView::class.java.simpleName

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_view_no_favor, this)
        this.visibility = View.GONE
    }

    private fun showView() {
        this.visibility = View.VISIBLE
        val scaleAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_no_favor_scale_anim)
        scaleAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(TAG, "NoFavorTextView -> showView :: onAnimationStart ::")

            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(TAG, "NoFavorTextView -> showView :: onAnimationEnd ::")
                hideView()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // The old animation's listener is detached before clearAnimation, so ending that animation
        // here cannot run hideView and hide the view that was just shown.
        animation?.setAnimationListener(null)
        clearAnimation()
        startAnimation(scaleAnim)
        logWarning(TAG, "NoFavorTextView -> showView :: startAnimation ::")
    }

    fun hideView() {
        logWarning(TAG, "NoFavorTextView -> hideView ::")
        clearAnimation()
        this.visibility = View.GONE
    }

    fun setView(content: String?) {
        logWarning(TAG, "NoFavorTextView -> setView :: content = $content")

        // Null or empty text is ignored, and the view stays as it was.
        if (StringUtils.isEmptyString(content)) {
            return
        }
        view!!.findViewById<TextView>(me.daltavia.R.id.contentText).text = content
        showView()
    }
}
