package com.daltavia.ui.live.video

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the live invite dialogs. The home float view publishes where its avatar sits; when an
 * invite closes while that place is known, the card is hidden and the invite's avatar moves onto
 * the float view's avatar before the activity finishes.
 */
abstract class BaseLiveInviteDialog : AppCompatActivity() {

    private var closing = false

    /** Runs the invite's close timer on the main thread; null once the dialog is destroyed. */
    var handler: Handler? = Handler(Looper.getMainLooper())

    /** The invite card, or null when the dialog has none. */
    abstract fun getDialogView(): View?

    /** The avatar on the invite card, or null when the dialog has none. */
    abstract fun getAvatarView(): View?

    /** Hides the card, leaving only the avatar. */
    abstract fun hideDialog()

    override fun finish() {
        val avatar = getAvatarView()
        val target = anchor()
        if (closing || getDialogView() == null || avatar == null || target == null || avatar.width <= 0) {
            super.finish()
            return
        }
        closing = true
        hideDialog()
        val location = IntArray(2)
        avatar.getLocationOnScreen(location)
        val scale = if (width > 0) width.toFloat() / avatar.width else 1f
        avatar.pivotX = 0f
        avatar.pivotY = 0f
        avatar.animate()
            .translationX(avatar.translationX + target.first - location[0])
            .translationY(avatar.translationY + target.second - location[1])
            .scaleX(scale)
            .scaleY(scale)
            .setDuration(ANCHOR_DURATION)
            .withEndAction { super.finish() }
            .start()
    }

    companion object {
        private const val ANCHOR_DURATION = 300L

        /** How long an unanswered invite stays on screen. */
        const val DELAY_CLOSE_MILLIS = 15 * 1000L

        val defaultPosition = -1
        val defaultLocation = -1

        var width = 0

        private var positionX = defaultPosition
        private var positionY = defaultPosition
        private var floatViewX = defaultLocation
        private var floatViewY = defaultLocation

        /** Where the home screen shows the float view's avatar pager; the defaults when it is hidden. */
        fun setPosition(x: Int, y: Int) {
            positionX = x
            positionY = y
        }

        /** Where the float view's avatar is on screen; the defaults when it is folded away or gone. */
        fun setFloatViewLocation(x: Int, y: Int) {
            floatViewX = x
            floatViewY = y
        }

        private fun anchor(): Pair<Int, Int>? = when {
            floatViewX != defaultLocation && floatViewY != defaultLocation -> Pair(floatViewX, floatViewY)
            positionX != defaultPosition && positionY != defaultPosition -> Pair(positionX, positionY)
            else -> null
        }
    }
}
