/*
 * Provides a base activity that slides its baseLayout up on entry and down before leaving.
 * finish() and onBackPressed() are intercepted once: the first call starts a 200 ms downward slide
 * and sets startedExitAnimation, and when the slide ends the same method is called again, which
 * now reaches the superclass. Subclasses supply baseLayout and call startEnterAnimation
 * themselves; setNeedExitAnimation(false) turns the interception off.
 */
package com.daltavia.ui.base

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AppCompatActivity
import app.util5.PrefUtils
import app.util5.logWarning

abstract class CustomBottomActivity : AppCompatActivity() {
    /**
     * Set once the exit slide has started; it makes the repeat call from onAnimationEnd reach the
     * superclass instead of starting another slide.
     */
    private var startedExitAnimation = false
    private val TAG: String = CustomBottomActivity::class.java.simpleName
    private var needExitAnimation = true
    abstract val baseLayout: View?
    private fun startExitAnimation(action: Int): Boolean {
        val layout = baseLayout ?: run {
            if (action == 1) super.onBackPressed() else super.finish()
            return false
        }
        // The slide distance is the layout's height, e.g. an 800 px tall layout moves 800 px down;
        // before the layout is measured its height is 0, so the screen height is used to move it
        // fully off screen.
        var toYDelta = layout.height
        if (toYDelta <= 0) {
            toYDelta = PrefUtils.getScreenHeight(this)
        }
        logWarning(TAG, "startExitAnimation :: toYDelta = $toYDelta")
        val translateAnimation =
            TranslateAnimation(0.0f, 0.0f, 0.0f, toYDelta.toFloat() * 1.0f)
        translateAnimation.setDuration(200)
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                logWarning(
                    TAG,
                    "startExitAnimation :: AnimationListener -> onAnimationStart ::"
                )
            }

            override fun onAnimationRepeat(animation: Animation) {
                logWarning(
                    TAG,
                    "startExitAnimation :: AnimationListener -> onAnimationRepeat ::"
                )
            }

            override fun onAnimationEnd(animation: Animation) {
                logWarning(
                    TAG,
                    "startExitAnimation :: AnimationListener -> onAnimationEnd ::"
                )
                // Hidden before leaving so the layout is not drawn back in place once the slide
                // ends.
                layout.visibility = View.GONE
                if (action == 1) {
                    onBackPressed()
                } else {
                    finish()
                }
            }
        })
        layout.startAnimation(translateAnimation)
        return true
    }

    override fun finish() {
        logWarning(TAG, "finish :: startedExitAnimation = $startedExitAnimation")
        // With needExitAnimation false or the slide already started, the call goes straight to the
        // superclass.
        if (needExitAnimation && !startedExitAnimation) {
            startedExitAnimation = startExitAnimation(0)
        } else {
            super.finish()
        }
    }

    override fun onBackPressed() {
        logWarning(TAG, "onBackPressed :: startedExitAnimation = $startedExitAnimation")
        if (needExitAnimation && !startedExitAnimation) {
            startedExitAnimation = startExitAnimation(1)
        } else {
            super.onBackPressed()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // FEATURE_NO_TITLE must be requested before super.onCreate sets up the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        val baseLayout = baseLayout
        if (baseLayout != null) {
            // Stops any slide still running on the layout when the activity is destroyed.
            baseLayout.clearAnimation()
        }
    }

    /**
     * Writes MATCH_PARENT into both the width and height of the window's attributes; nothing
     * happens when there is no window.
     */
    fun setBaseLayoutParams() {
        val layoutParams: WindowManager.LayoutParams?
        window?.attributes?.width =
            WindowManager.LayoutParams.MATCH_PARENT
        layoutParams = window?.attributes
        layoutParams?.height = WindowManager.LayoutParams.MATCH_PARENT
    }

    fun setNeedExitAnimation(needExitAnimation: Boolean) {
        this.needExitAnimation = needExitAnimation
    }

    fun startEnterAnimation() {
        val layout = baseLayout ?: return
        // Made visible first so a layout hidden earlier can be animated in.
        layout.visibility = View.VISIBLE
        // Same distance rule as the exit slide: start one layout height below, or the screen
        // height if the layout is not measured yet, then move to its resting place.
        var fromYDelta = layout.height
        if (fromYDelta <= 0) {
            fromYDelta = PrefUtils.getScreenHeight(this)
        }
        logWarning(TAG, "startEnterAnimation :: fromYDelta = $fromYDelta")
        val translateAnimation =
            TranslateAnimation(0.0f, 0.0f, fromYDelta.toFloat() * 1.0f, 0.0f)
        translateAnimation.setDuration(200)
        layout.startAnimation(translateAnimation)
    }
}
