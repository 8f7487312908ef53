/*
 * Fills one inflated item layout with a level header and up to five optional tier rows taken from
 * a bean, and forwards taps on those rows to a listener. The constructors inflate the layout once,
 * and setView then fills it with data. Each non-null tier entry makes its row visible and fills
 * its name, icon and, for most rows, details. setView never hides a row, so a row whose entry is
 * null keeps whatever visibility the layout or an earlier call gave it. Click listeners go on all
 * five rows on every call.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.iyidui.R

import com.daltavia.ui.live.video.bean.GravityLevelDetailsBean

import me.daltavia.R.id

class GravityLevelDetailsView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflating with a null parent drops the item root's XML layout_ attributes; addView then
        // gives it this LinearLayout's default layout params.
        addView(View.inflate(context, R.layout.gravity_level_details_item, null))
        initView()
    }
    private fun initView(){

    }

    /**
     * A null bean takes the closed-icon branch and the label becomes "LV.null"; a null listener
     * leaves row taps with no effect.
     */
    fun setView(bean: GravityLevelDetailsBean?, gravityLevelListener: GravityLevelListener?) {
        // openLeave must be exactly true; both false and null choose the closed icon.
        if (bean?.openLeave == true) {
            findViewById<ImageView>(me.daltavia.R.id.iv_level)?.let {
                it.setImageResource(R.drawable.gravity_open)
            }
        }else{
            findViewById<ImageView>(me.daltavia.R.id.iv_level)?.let {
                it.setImageResource(R.drawable.gravity_close)
            }
        }
        // String concatenation turns leave into text, so leave = 3 shows "LV.3" and a null leave
        // shows "LV.null".
        findViewById<TextView>(me.daltavia.R.id.tv_level)?.let {
            it.text = "LV." + bean?.leave
        }
        bean?.gravity_for?.let { bean ->
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_for)?.let { view ->
                view.visibility = View.VISIBLE
            }
            // A resource id of 0 is skipped, so the icon the layout declares stays in place.
            bean.int?.let {
                if (it != 0) {
                    findViewById<ImageView>(me.daltavia.R.id.iv_gravity_for)?.let { view ->
                        view.setImageResource(it)
                    }
                }
            }
            findViewById<TextView>(me.daltavia.R.id.tv_name_for)?.let {
                it.text = bean.name
            }
            findViewById<TextView>(me.daltavia.R.id.tv_details_for)?.let {
                it.text = bean.details
            }
        }
        bean?.gravity_one?.let { bean ->
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_one)?.let { view ->
                view.visibility = View.VISIBLE
            }
            findViewById<TextView>(me.daltavia.R.id.tv_name_one)?.let {
                it.text = bean.name
            }
            findViewById<TextView>(me.daltavia.R.id.tv_details_one)?.let {
                it.text = bean.details
            }
            bean.int?.let {
                if (it != 0) {
                    findViewById<ImageView>(me.daltavia.R.id.iv_gravity_one)?.let { view ->
                        view.setImageResource(it)
                    }
                }
            }
        }
        bean?.gravity_two?.let { bean ->
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_two)?.let { view ->
                view.visibility = View.VISIBLE
            }
            // The elvis binds tighter than !=, so this reads (int ?: 0) != 0: a null or 0 skips
            // the image, and the !! below is reached only with a non-null, non-zero value.
            if (bean.int ?: 0 != 0) {
                findViewById<ImageView>(me.daltavia.R.id.iv_gravity_two)?.let { view ->
                    view.setImageResource(bean.int!!)
                }
            }
            // Only the name is set for this row; no details text is filled.
            findViewById<TextView>(me.daltavia.R.id.tv_name_two)?.let {
                it.text = bean.name
            }
        }
        bean?.gravity_oneTwo?.let { bean ->
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_one_two)?.let { view ->
                view.visibility = View.VISIBLE
            }
            if (bean.int ?: 0 != 0) {
                findViewById<ImageView>(me.daltavia.R.id.iv_gravity_one_two)?.let { view ->
                    view.setImageResource(bean.int!!)
                }
            }
            findViewById<TextView>(me.daltavia.R.id.tv_name_one_two)?.let {
                it.text = bean.name
            }
            findViewById<TextView>(me.daltavia.R.id.tv_details_one_two)?.let {
                it.text = bean.details
            }
        }
        bean?.gravity_three?.let { bean ->
            findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_three)?.let { view ->
                view.visibility = View.VISIBLE
            }
            if (bean.int ?: 0 != 0) {
                findViewById<ImageView>(me.daltavia.R.id.iv_gravity_three)?.let { view ->
                    view.setImageResource(bean.int!!)
                }
            }
            findViewById<TextView>(me.daltavia.R.id.tv_name_three)?.let {
                it.text = bean.name
            }
            findViewById<TextView>(me.daltavia.R.id.tv_details_three)?.let {
                it.text = bean.details
            }

        }
        // Listeners go on every row whether or not its entry was present, and each call replaces
        // the previous listener, so only the listener from the latest call receives taps.
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_for)?.let {
            it.setOnClickListener { _ ->
                gravityLevelListener?.onGravityForClick()
            }
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_one)?.let {
            it.setOnClickListener {
                gravityLevelListener?.onGravityOneClick()
            }
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_two)?.let {
            it.setOnClickListener {
                gravityLevelListener?.onGravityTwoClick()
            }
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_one_two)?.let {
            it.setOnClickListener {
                gravityLevelListener?.onGravityOneTwoClick()
            }
        }
        findViewById<RelativeLayout>(me.daltavia.R.id.rl_gravity_three)?.let {
            it.setOnClickListener {
                gravityLevelListener?.onGravityThreeClick()
            }
        }
    }


    /**
     * Every click has an empty default body, so a tier without clickable entries passes an empty
     * listener.
     */
    interface GravityLevelListener {
        fun onGravityForClick() {}

        fun onGravityThreeClick() {}
        fun onGravityOneTwoClick() {}
        fun onGravityOneClick() {}
        fun onGravityTwoClick() {}
    }

}
