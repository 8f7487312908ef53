/*
 * Starts a horizontal shake on the view and returns its animator so the caller can cancel it; a
 * null view returns null.
 */
package app.lyrics

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import com.daltavia.common.utils.DensityUtils

object ShakeAnimHelper {

    fun shake(targetView: View?): ObjectAnimator? {
        if (targetView == null) return null

        // 8 dp converted to pixels; each run moves the view left by this much, then right, and
        // back to 0.
        val offset = DensityUtils.dp2px(8)
        val offsetF = offset.toFloat()

        val animator = ObjectAnimator.ofFloat(
            targetView,
            "translationX",
            0f,
            -offsetF,
            0f,
            offsetF,
            0f
        )

        animator.setDuration(600L)

        animator.setAutoCancel(true)
        // A repeat count of 2 gives three 600 ms runs, about 1.8 s in all, and REVERSE plays the
        // middle run backwards. Auto-cancel stops any other ObjectAnimator on the same target and
        // property when this one starts.
        animator.setRepeatCount(2)
        animator.setRepeatMode(ValueAnimator.REVERSE)
        animator.setInterpolator(LinearInterpolator())
        animator.start()

        return animator
    }
}
