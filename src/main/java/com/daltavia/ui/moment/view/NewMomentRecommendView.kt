/*
 * Builds a compact member card: every constructor inflates its layout once, then setView fills the
 * avatar, nickname, a sex icon and an age line with an optional province. Delete and item taps go
 * to the caller's ClickListener and are reported to Sensors analytics. The accessors and setView
 * dereference the inflated view with !!.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.V2Member

import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader

import kotlinx.android.synthetic.main.item_create_moment_recomme_user.view.*

class NewMomentRecommendView : RelativeLayout {
    private var view: View? = null

    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        view ?: kotlin.run {
            view = View.inflate(context, cn.iyidui.R.layout.item_create_moment_recomme_user, this)
        }
    }

    fun getMemberLayout(): LinearLayout = view!!.layout

    fun getRootLayout(): RelativeLayout = view!!.rl_root

    fun setView(member: V2Member?, showDelete: Boolean, clickListener: ClickListener?) {
        member ?: return

        view!!.run {
            delete.visibility = if (showDelete) View.VISIBLE else View.GONE

            ImageLoader.getInstance().loadUrl(context, avatar, member.avatar_url)
            nickname.text = member.nickname
            // Only sex 0 selects the man icon; every other value, including unknown ones, shows
            // the woman icon.
            val isMan = member.sex == 0
            var infoStr = "${member.age}岁"
            if (isMan) {
                iv_create_moment.setBackgroundResource(cn.iyidui.R.drawable.sex_man)
            } else {
                iv_create_moment.setBackgroundResource(cn.iyidui.R.drawable.sex_woman)
            }

            // Example: age 30 with a province gives "30岁 | <province>"; an empty province leaves
            // just "30岁".
            if (!StringUtils.isEmpty(member.locationWithProvince)) infoStr += " | ${member.locationWithProvince}"

            info.text = infoStr

            delete.setOnClickListener {
                clickListener?.clickDelete()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            layout.setOnClickListener {
                // A missing id is passed on as an empty string.
                clickListener?.clickItem(member.id ?: "")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    interface ClickListener {
        fun clickDelete()
        fun clickItem(targetId: String)
    }
}
