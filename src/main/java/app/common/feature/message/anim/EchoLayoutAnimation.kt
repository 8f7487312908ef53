package app.common.feature.message.anim

import android.view.View
import android.view.animation.Animation
import android.view.animation.LayoutAnimationController

/**
 * A layout animation that counts the children it animates and reports the count after each one,
 * so its owner can tell when every child has finished.
 */
class EchoLayoutAnimation(animation: Animation) : LayoutAnimationController(animation) {

    private var animCount = 0
    private var onAnimCountListener: ((Int) -> Unit)? = null

    fun setOnAnimCountListener(listener: (Int) -> Unit) {
        onAnimCountListener = listener
    }

    override fun getDelayForView(view: View?): Long {
        animCount++
        onAnimCountListener?.invoke(animCount)
        return super.getDelayForView(view)
    }
}
