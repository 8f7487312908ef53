/*
 * Shows the msgs strings as a vertical stack of styled TextViews that slide in from the left one
 * after another. startPlay rebuilds one hidden TextView and one AnimatorSet per message, then
 * schedules the items 1000 ms apart. Each item becomes visible and runs a 300 ms translationX from
 * minus its width to 0. showStaticView rebuilds the views visible without animating. isPlaying
 * blocks a second loopPlay until PlayEndListener clears it.
 */
package com.daltavia.ui.message.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R

class FlowMsgView : LinearLayout {

    var msgs: ArrayList<String>? = null
    var stayMills: Long = 2000
    //播放次数
    var loopCounts: Int = -1
    var tvTextColor: Int = Color.BLACK
    var tvBgColor: Int = Color.WHITE
    var tvAlpha: Float = 1f
    var tvBgRes: Int = R.drawable.shape_accept_video_free_bg
    var tvTextSize = 12f

    private var currentIndex = 0

    constructor(context: Context) : super(context) {
        this.orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.orientation = VERTICAL
    }

    /**
     * Set by loopPlay and cleared only by PlayEndListener when the last index's animation ends. It
     * is internal so that listener can reach it.
     */
    internal var isPlaying = false

    private fun initViewsAndAnimators(visible: Boolean) {
        // Clearing the child views and both lists together keeps index i of textVeiwList and
        // animatorSetList matched to msgs[i].
        this.removeAllViews()
        textVeiwList.clear()
        animatorSetList.clear()
        val size = msgs?.size ?: 0
        // With msgs null or empty, size is 0 and 0..-1 is empty, so no views are added.
        for (index in 0..(size - 1)) {
            val tv = TextView(context)
            tv.text = msgs?.get(index)
            tv.gravity = Gravity.CENTER_VERTICAL
            tv.setTextColor(tvTextColor)
            tv.textSize = tvTextSize
            tv.setPadding(10, 2, 10, 2)
            tv.setBackgroundResource(tvBgRes)
            tv.alpha = tvAlpha
            tv.includeFontPadding = false
            val params = LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = 6
            params.topMargin = 6
            params.leftMargin = 10
            params.rightMargin = 10
            this.addView(tv, params)
            // Hidden rows are GONE, so they take no space until playItem shows them.
            tv.visibility =  (if (visible) View.VISIBLE  else View.GONE)
            textVeiwList.add(tv)
            val animatorSet = AnimatorSet()
            animatorSetList.add(animatorSet)
        }

    }
    internal val textVeiwList = ArrayList<TextView>()
    private val animatorSetList = ArrayList<AnimatorSet>()


    private fun loopPlay() {
        if(isPlaying){
            return
        }
        isPlaying = true
        val size = textVeiwList.size
        // Item i is posted i * 1000 ms later. For three messages, that is 0, 1000 and 2000 ms.
        for (i in 0..(size - 1)) {
            var animmatorTime : Long= 1000
            this.postDelayed(Runnable { playItem(i) }, animmatorTime * i)
        }
    }


    private fun playItem(i: Int) {
        if (i < 0 || i >= textVeiwList.size) {
            return
        }
        if (i < 0 || i >= animatorSetList.size) {
            return
        }
        val tv = textVeiwList[i]
        val animatorSet = animatorSetList[i]
        // A set that is still running for this index is left alone, not restarted.
        if (animatorSet.isRunning) {
            return
        }
        tv.visibility = View.VISIBLE
        // Posting defers reading tv.width to a later message, after the switch from GONE has had a
        // chance to lay the view out.
        post {
            val animator = ObjectAnimator.ofFloat(tv, "translationX", -tv.width.toFloat(), 0f)
            animator.duration = 300
            // PlayEndListener reports back to this view when the set ends, which is how isPlaying
            // is reset after the last index.
            animatorSet.addListener(PlayEndListener(i,this))
            animatorSet.playSequentially(animator)
            animatorSet.start()
        }
    }

    fun showStaticView() {
        stopPlay()
        initViewsAndAnimators(true)
    }

    fun startPlay() {
        // Sets from the previous build are ended before the lists are replaced. End callbacks
        // fire, so a running last-index set resets isPlaying through PlayEndListener.
        stopPlay()
        initViewsAndAnimators(false)
        loopPlay()

    }

    fun stopPlay(){
        // end() moves each running set to its final values and notifies its listeners.
        for (it in animatorSetList) {
            it.end()
        }
    }

}
