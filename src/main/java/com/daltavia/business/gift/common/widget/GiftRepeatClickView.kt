package com.daltavia.business.gift.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * The combo button shown on a gift after it was sent: each tap sends the gift again and adds to the
 * combo; when no tap comes within the given time the button hides itself.
 */
class GiftRepeatClickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface Listener {
        fun onRepeatTriggered()

        fun onHideCount()
    }

    private var listener: Listener? = null
    var comboCount: Int = 0
        private set

    private val hideRunnable = Runnable {
        visibility = GONE
        comboCount = 0
        listener?.onHideCount()
    }

    init {
        gravity = Gravity.CENTER
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun showRepeatClick(count: Int, showMillis: Long) {
        removeCallbacks(hideRunnable)
        comboCount += count
        text = "x$comboCount"
        visibility = VISIBLE
        setOnClickListener {
            removeCallbacks(hideRunnable)
            listener?.onRepeatTriggered()
        }
        postDelayed(hideRunnable, showMillis)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }
}
