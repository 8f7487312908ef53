/*
 * Shows a member card with an avatar, a nickname, an info line and a delete icon, inflated into
 * this RelativeLayout by initView from each constructor. The avatar box size can come from the
 * first CustomMomentRecommend attribute in pixels, or later from setLayoutAvatarSize in dp.
 * setView fills the card from a V2Member and routes delete and card clicks to a
 * MomentActionListener, also reporting each click to the analytics helper.
 */
package com.daltavia.ui.live.video.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.util5.ImageLoader
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout

class MomentRecommendView : RelativeLayout {

    /**
     * Root of the inflated layout; every lookup goes through it with !!, so initView must have set
     * it first.
     */
    private var view: View? = null

    interface MomentActionListener {
        fun onDeleteClick()

        fun onMemberClick(memberId: String)
    }


    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs, defStyle)
    }

    private fun initView(attrs: AttributeSet?, defStyle: Int) {
        // Guards against inflating the layout twice into this view.
        if (view == null) {
            view = View.inflate(context, R.layout.daltavia_item_moment_recommend_member, this)
        }
        val a = context.obtainStyledAttributes(
            attrs, me.daltavia.R.styleable.CustomMomentRecommend, defStyle, 0
        )
        // Index 0 is the styleable's first attribute; a missing or zero value keeps the layout's
        // own avatar size.
        val size = a.getDimension(0, 0f)
        if (size > 0) {
            view!!.findViewById<CardView>(me.daltavia.R.id.layout_avatar).layoutParams.width =
                size.toInt()
            view!!.findViewById<CardView>(me.daltavia.R.id.layout_avatar).layoutParams.height =
                size.toInt()
        }
        a.recycle()
    }


    /**
     * Both getters look up the view on each access instead of caching it.
     */
    val memberLayout: LinearLayout
        get() = view!!.findViewById(me.daltavia.R.id.layout)

    val rootLayout: StateRelativeLayout
        get() = view!!.findViewById(me.daltavia.R.id.root)

    /**
     * Takes dp and converts to pixels, unlike the attribute path, which is already in pixels.
     * Sizes of zero or less are ignored.
     */
    fun setLayoutAvatarSize(size: Int) {
        if (size > 0 && null != view) {
            view!!.findViewById<CardView>(me.daltavia.R.id.layout_avatar).layoutParams.width =
                DensityUtils.dp2px(size.toFloat())
            view!!.findViewById<CardView>(me.daltavia.R.id.layout_avatar).layoutParams.height =
                DensityUtils.dp2px(size.toFloat())
        }
    }

    fun setView(
        member: V2Member?,
        showDetail: Boolean,
        showDelete: Boolean,
        listener: MomentActionListener?,
    ) {
        // A null member leaves whatever the card showed before, listeners included.
        if (member == null) return
        view!!.findViewById<ImageView>(me.daltavia.R.id.delete).visibility =
            if (showDelete) View.VISIBLE else View.GONE
        ImageLoader.getInstance().loadPlaceholder(
            context,
            view!!.findViewById<ImageView?>(me.daltavia.R.id.avatar),
            member.avatar_url,
            R.drawable.daltavia_img_avatar_bg
        )
        view!!.findViewById<TextView>(me.daltavia.R.id.nickname).text = member.nickname
        view!!.findViewById<TextView>(me.daltavia.R.id.info).text = member.age.toString() + "岁..."
        // With detail on, the short age line is replaced by age, then height, marriage and
        // location, each added only when present and joined by " | ". For example, age 25, height
        // 170, no marriage and a location give "25岁 | 170cm | <location>".
        if (showDetail) {
            var info = member.age.toString() + "岁"
            if (member.height != 0) {
                info += " | " + member.height + "cm"
            }
            if (!StringUtils.isEmptyString(member.detail?.marriage)) {
                info = "$info | ${member.detail?.marriage}"
            }
            if (!StringUtils.isEmptyString(member.locationWithProvince)) {
                info = "$info | ${member.locationWithProvince}"
            }
            view!!.findViewById<TextView>(me.daltavia.R.id.info).text = info
        }
        view!!.findViewById<ImageView>(me.daltavia.R.id.delete).setOnClickListener { v ->
            listener?.onDeleteClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        view!!.findViewById<LinearLayout>(me.daltavia.R.id.layout).setOnClickListener { v ->
            listener?.onMemberClick(member.id ?: "")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
