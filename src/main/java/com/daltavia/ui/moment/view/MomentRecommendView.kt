/*
 * Inflates a recommended-member card into this RelativeLayout and fills it from a V2Member:
 * avatar, nickname, an age line and, when asked, height, marriage and province details. Every
 * constructor calls initView, which inflates the layout and applies an avatar size from the
 * CustomMomentRecommend styleable. A later call to setLayoutAvatarSize can override that size in
 * dp. setView wires the delete and item taps to a caller-supplied ClickListener and reports each
 * tap to Sensors analytics. The accessors and setView dereference the inflated view with !!, so
 * they rely on a constructor having run initView.
 */
package com.daltavia.ui.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout

import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import app.util5.ImageLoader

import kotlinx.android.synthetic.main.daltavia_item_moment_recommend_member.view.*

import me.daltavia.R

class MomentRecommendView : RelativeLayout {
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
            view = View.inflate(context, cn.iyidui.R.layout.daltavia_item_moment_recommend_member, this)
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomMomentRecommend, defStyle, 0)
        // Index 0 is the first attribute of the styleable, and getDimension returns pixels; the 0f
        // default keeps the layout's own avatar size when the attribute is absent.
        val mAvatarSize = typedArray.getDimension(0, 0f)
        if (mAvatarSize > 0) {
            view!!.run {
                layout_avatar.layoutParams.width = mAvatarSize.toInt()
                layout_avatar.layoutParams.height = mAvatarSize.toInt()
            }
        }
        typedArray.recycle()
    }

    fun getMemberLayout(): LinearLayout = view!!.layout

    fun getRootLayout(): StateRelativeLayout = view!!.root

    /**
     * - 设置头像宽高
     */
    fun setLayoutAvatarSize(size: Int) {
        if (size > 0) {
            view?.run {
                // Unlike the styled attribute, which is already in pixels, this size is converted
                // with dp2px.
                layout_avatar.layoutParams.width = DensityUtils.dp2px(size.toFloat())
                layout_avatar.layoutParams.height = DensityUtils.dp2px(size.toFloat())
            }
        }
    }

    fun setView(member: V2Member?, showDetail: Boolean, showDelete: Boolean, clickListener: ClickListener?) {
        member ?: return

        view!!.run {
            delete.visibility = if (showDelete) View.VISIBLE else View.GONE

            ImageLoader.getInstance().loadPlaceholder(context, avatar, member.avatar_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
            nickname.text = member.nickname
            info.text = "${member.age}岁..."

            if (showDetail) {
                // Example: age 25, height 170, a marriage value and no province give "25岁 | 170cm
                // | <marriage>"; a height of 0 or an empty field is simply skipped.
                var infoStr = "${member.age}岁"
                if (member.height != 0) infoStr += " | ${member.height}cm"
                if (!StringUtils.isEmpty(member.detail?.marriage)) infoStr += " | ${member.detail?.marriage}"
                if (!StringUtils.isEmpty(member.locationWithProvince)) infoStr += " | ${member.locationWithProvince}"

                info.text = infoStr
            }

            delete.setOnClickListener {
                clickListener?.clickDelete()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            layout.setOnClickListener {
                // A member without an id is reported with an empty string rather than null.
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
