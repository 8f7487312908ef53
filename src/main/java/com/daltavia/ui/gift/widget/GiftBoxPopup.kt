/*
 * Shows a text bubble inside a container view for a gift panel and removes it after a delay. show
 * checks the info, builds a styled TextView through createBubbleView, adds it to the container and
 * positions it with applyLayoutParams. It then tells the registered listeners the bubble is
 * visible and schedules dismissRunnable on the container; removeBubbleView undoes all of this. The
 * bubble, context and container are shared state, and onDestroy clears the listeners and nulls
 * context and container so that later show calls return early.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.util5.logVerbose
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.gift.bean.GiftClickTabInfo
import com.daltavia.ui.gift.bean.GiftsPanelNotifyBean.BubbleInfo
import com.daltavia.ui.live.video.manager.IBaseLifeCyclePresenter

class GiftBoxPopup(private var context: Context?, private var container: ViewGroup?, bubbleInfo: BubbleInfo) : IBaseLifeCyclePresenter {
    private val logTag = "GiftBoxPopup"
    /**
     * Listeners are notified in the order they were added, and adding the same listener twice
     * makes it hear every change twice.
     */
    private val listeners = arrayListOf<VisibilityListener>()
    open interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    var bubbleView: TextView? = null

    /**
     * show posts this on the container and removeBubbleView cancels it, so a bubble that was
     * already removed is not removed again.
     */
    private val dismissRunnable = Runnable { dismissAfterDelay() }

    fun addListener(listener: VisibilityListener) {
        listeners.add(listener)
    }

    /**
     * Needs a non-null context because of the !! calls, and show checks this before calling it. It
     * only builds the view: adding it to the container and positioning it are left to the caller.
     */
    fun createBubbleView(info: BubbleInfo) {
        bubbleView = TextView(context).apply {
            text = info.content
        }

        bubbleView?.apply {
            setTextColor(ContextCompat.getColor(this@GiftBoxPopup.context!!, R.color.white))
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            background = ContextCompat.getDrawable(this@GiftBoxPopup.context!!, R.drawable.ic_popup_gift_box)

            val horizontalPadding: Int = DensityUtils.dp2px(8f)
            val topPadding = DensityUtils.dp2px(8.5f)
            val bottomPadding = DensityUtils.dp2px(15.5f)
            setPaddingRelative(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
        }
    }

    private fun dismissAfterDelay() {
        removeBubbleView()
    }

    /**
     * Does nothing when no bubble exists, so calls from the timer, from outside and from onDestroy
     * can overlap. The pending callback is cancelled first so that a timer left from this bubble
     * cannot later remove a newer one.
     */
    fun removeBubbleView() {
        if (bubbleView != null) {
            container?.removeCallbacks(dismissRunnable)
            container?.removeView(bubbleView)
            bubbleView = null
            listeners.forEach { it.onVisibilityChanged(false) }
        }
    }

    /**
     * Works only after the bubble has been added to a container whose layout params are
     * ConstraintLayout.LayoutParams; otherwise the cast yields null and nothing changes. A
     * position outside 0 to 4 leaves the bubble as it was added.
     */
    fun applyLayoutParams(position: Int) {
        when (position) {
            0, 1, 3, 4 -> {
                (bubbleView?.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    logVerbose(logTag, "layout params is not null.")
                    layoutParams.height = DensityUtils.dp2px(40f)
                    layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    // Example: position 3 places the 40 dp tall bubble 106 dp from the parent's
                    // end and 45 dp above its bottom, while positions 0 and 4 use 16 dp.
                    layoutParams.rightMargin = when(position) {
                        0, 4 -> DensityUtils.dp2px(16f)
                        3 -> DensityUtils.dp2px(106f)
                        1 -> DensityUtils.dp2px(57f)
                        else -> 0
                    }

                    layoutParams.bottomMargin = DensityUtils.dp2px(45f)
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    bubbleView?.layoutParams = layoutParams
                    bubbleView?.visibility = View.VISIBLE
                }
            }
            2 -> {
                (bubbleView?.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    logVerbose(logTag, "layout params is not null.")
                    layoutParams.height = DensityUtils.dp2px(40f)
                    layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT

                    // Position 2 anchors the bubble to the parent's right edge instead of its end,
                    // with an 18 dp margin.
                    layoutParams.rightMargin = DensityUtils.dp2px(18f)
                    layoutParams.bottomMargin = DensityUtils.dp2px(45f)
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                    bubbleView?.layoutParams = layoutParams
                    bubbleView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Has no effect when the content is empty or after onDestroy. When a bubble is already shown,
     * its text, position and timer stay the same, and only the click-cache check below runs again.
     */
    public fun show(giftPanelBubble: BubbleInfo, position: Int = 0) {
        logVerbose(logTag, "showGiftBoxPopup($giftPanelBubble)")
        if (TextUtils.isEmpty(giftPanelBubble.content)) {
            return
        }

        if (context == null || container == null) {
            return
        }

        logVerbose(logTag, "showGiftBoxPopup check pass, can show out!!")
        if (bubbleView == null) {
            createBubbleView(giftPanelBubble)
            container?.addView(bubbleView)
            applyLayoutParams(position)

            listeners.forEach { it.onVisibilityChanged(true) }
            // Listeners hear true once per created bubble and false when it is removed, by this
            // 5000 ms timer or earlier; removing the bubble earlier cancels the timer.
            container?.postDelayed(dismissRunnable, 5000L)
        }

        // Runs on every show that passes the checks above, whether or not a new bubble was
        // created.
        GiftClickTabInfo.checkClickCacheInfo(
            context,
            2,
            giftPanelBubble.id,
            giftPanelBubble.sence!!,
            false
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The listeners are cleared before the bubble is removed, so they are not told it became
        // invisible on destroy.
        listeners.clear()
        removeBubbleView()
        context = null
        container = null
    }
}
