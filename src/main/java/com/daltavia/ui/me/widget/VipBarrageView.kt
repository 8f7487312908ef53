/*
 * A row that inflates a chat-item layout into itself and, when asked, slides its chat_layout with
 * a translate animation. The layout is shown while the animation runs and hidden when it ends.
 */
package com.daltavia.ui.me.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import cn.iyidui.R

class VipBarrageView : LinearLayout {

    var view: View? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init()
    }

    private fun init() {
        view = View.inflate(context, R.layout.daltavia_item_vip_chat, this)
    }

    fun showBarrageAnimation(){
        var translateLeftAnim = AnimationUtils.loadAnimation(context, R.anim.daltavia_translate_left_anim)
        translateLeftAnim.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationEnd(animation: Animation) {
                // INVISIBLE rather than GONE keeps the layout's space, so the row does not change
                // size between runs.
                view!!.findViewById<LinearLayout>(R.id.chat_layout).visibility = View.INVISIBLE
            }
            override fun onAnimationStart(animation: Animation) {
                view!!.findViewById<LinearLayout>(R.id.chat_layout).visibility = View.VISIBLE
            }
        })
        // Clearing any running animation first lets a repeat call restart the slide instead of
        // overlapping it.
        view!!.findViewById<LinearLayout>(R.id.chat_layout).clearAnimation()
        view!!.findViewById<LinearLayout>(R.id.chat_layout).startAnimation(translateLeftAnim)
    }
}
