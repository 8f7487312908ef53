/*
 * Replaces RecyclerView's default item animations: removals and changes finish at once with no
 * animation, and each newly added row slides up into place from the parent's bottom edge over two
 * seconds. A row whose bottom edge is at or below the parent's height is handed to
 * DefaultItemAnimator's own add handling instead. For the slide, animateAdd attaches and starts a
 * view Animation itself, returns false, and reports completion from the animation's end callback.
 */
package com.daltavia.ui.message.view

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.util5.logWarning
class EchoItemAnim: DefaultItemAnimator() {

    val TAG = "EchoItemAnim"

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        val position = holder?.adapterPosition
        logWarning(TAG, "animateRemove :: $position")
        // The remove is reported finished right away, and returning false means no
        // runPendingAnimations call is requested for it.
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateChange(oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder, preInfo: ItemHolderInfo, postInfo: ItemHolderInfo): Boolean {
        logWarning(TAG, "animateChange :: ")
        // If the same holder is reused for the change, one finish for the old item is enough.
        // Otherwise the old holder is finished with true and the new one with false, so neither
        // waits on an animation.
        if (oldHolder == newHolder) {
            dispatchChangeFinished(oldHolder, true)
        } else {
            dispatchChangeFinished(oldHolder, true)
            dispatchChangeFinished(newHolder, false)
        }
        return false
    }

    override fun animateAdd(c: RecyclerView.ViewHolder?): Boolean {
        val position = c?.adapterPosition
        logWarning(TAG, "animateAdd :: $position,top:${c?.itemView?.top}")

        val target = c?.itemView
        val parent = target?.parent as? ViewGroup
        val parentHeight = parent?.height ?: 0
        // targetTop is read from the row's bottom edge. A row with bottom 1000 in a parent of
        // height 1000 takes the default path below.
        val targetTop = target?.bottom ?: 0
        // Items laid out below the visible area of the parent are added without animation
        if (targetTop >= parentHeight) {
            logWarning(TAG, "animateAdd :: 不在屏幕内，不做动画")
            return super.animateAdd(c)
        }
        if (parent != null && target != null) {
            logWarning(TAG, "viewTreeObserver :: position:$position,parent height:${parent.height},target height:${target.height},top:${target.top}")
            // Start offset puts the row's top at the parent's bottom edge: parent height 1000, row
            // top 800 gives 1000 - 800 = 200.
            val fromY = parent.height - target.top
            val toY = target.top
            logWarning(TAG, "viewTreeObserver :: position:$position,fromY:$fromY,toY:$toY")
            // Y moves from fromY pixels down to 0 relative to the row itself, so the row ends at
            // its laid-out position. X stays at 0.
            val transformation = TranslateAnimation(Animation.ABSOLUTE, 0F,
                    Animation.ABSOLUTE, 0F,
                    Animation.ABSOLUTE, fromY.toFloat(),
                    Animation.RELATIVE_TO_SELF, 0F)
            transformation.duration = 2000
            // The animation is attached to the item view so that the view draws it. start() below
            // then begins it.
            target.animation = transformation
            transformation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Passing the holder to dispatchAddFinished when the animation ends is the only place this row's
                    // add is finished.
                    dispatchAddFinished(c)
                    logWarning(TAG, "onAnimationEnd :: 清除动画")
                }

                override fun onAnimationStart(animation: Animation?) {}
            })
            transformation.start()
            logWarning(TAG, "animateAdd :: $position 进行动画")
        }
        // Returns false while the slide is still running, so RecyclerView is not asked to run
        // pending animations for this add.
        return false
    }

}
