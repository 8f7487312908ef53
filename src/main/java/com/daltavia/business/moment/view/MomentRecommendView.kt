/*
 * Shows one recommended member as a row: each constructor calls initView, which inflates
 * moment_recommend_member into this RelativeLayout once and applies an optional avatar size from
 * XML. setLayoutAvatarSize can later resize the same avatar card in dp. setView fills the
 * nickname, info line, avatar and delete icon from a MomentMember and routes taps to a
 * MemberActionListener. The getters and setView read the inflated root with !!, relying on the
 * constructors having run initView.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import app.image.GlideImageLoader
import com.daltavia.business.moment.R
import com.daltavia.core.uikit.view.stateview.StateRelativeLayout
import com.daltavia.business.moment.bean.MomentMember

class MomentRecommendView : RelativeLayout {
    constructor(context: Context) : super(context) {
        initView(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs, defStyleAttr)
    }

    /**
     * Holds what inflate returns; since the layout is attached to this, that is this view itself,
     * assigned once in initView.
     */
    private var view: View? = null


    private fun initView(attrs: AttributeSet?, defStyleAttr: Int) {
        if (view == null) {
            view = inflate(context, R.layout.moment_recommend_member, this)
        }

        // A missing attribute yields 0, which keeps the avatar size defined in the layout.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MomentRecommend, defStyleAttr, 0)
        val avatarLayoutSize: Float = a.getDimension(R.styleable.MomentRecommend_MomentRecommend_customIconAvatarLayoutSize, 0f)
        if (avatarLayoutSize > 0) {
            // getDimension already returns pixels, so the value is only truncated, e.g. 48.6
            // becomes 48.
            val sizePx = avatarLayoutSize.toInt()
            view!!.findViewById<CardView>(R.id.layout_avatar).run {
                layoutParams.width = sizePx
                layoutParams.height = sizePx
            }

        }

        // The typed array is recycled after reading, as obtainStyledAttributes requires.
        a.recycle()
    }

    fun getMemberLayout(): LinearLayout = view!!.findViewById(R.id.layout)

    fun getRootLayout(): StateRelativeLayout = view!!.findViewById(R.id.root)

    /**
     * Makes the avatar card a square of dpSize dp converted to pixels; zero or negative sizes
     * leave it unchanged.
     */
    fun setLayoutAvatarSize(dpSize: Int) {
        if (dpSize <= 0) {
            return
        }
        view?.apply {
            // Both lookups reach the same card, so width and height are set on the same layout
            // params; DensityUtils and ScreenUtils name the same class.
            val paramsW = findViewById<CardView>(R.id.layout_avatar).layoutParams
            paramsW.width = DensityUtils.dpToPx(dpSize.toFloat()).toInt()
            val paramsH = findViewById<CardView>(R.id.layout_avatar).layoutParams
            paramsH.height = ScreenUtils.dpToPx(dpSize.toFloat())
        }
    }

    /**
     * A null member leaves every widget as it was; otherwise the delete icon follows showDelete
     * and the info line first gets an age placeholder.
     */
    fun setView(member: MomentMember?, withDetail: Boolean, showDelete: Boolean, listener: MemberActionListener?) {
        if (member == null) {
            return
        }

        view!!.run {
            findViewById<ImageView>(R.id.delete).visibility = if (showDelete) View.VISIBLE else View.GONE

            GlideImageLoader.loadUrlIntoViewWithDefaults(findViewById(R.id.avatar), member.avatar_url, R.drawable.moment_avatar_bg)

            findViewById<TextView>(R.id.nickname).text = member.nickname
            findViewById<TextView>(R.id.info).text = "${member.age}岁..."

            // Joins age with optional parts by " | ": height only when non-zero, marriage and
            // location only when non-empty; e.g. age 28, height 170 and no marriage or location
            // gives "28岁 | 170cm".
            if (withDetail) {
                var info = "${member.age}岁"
                if (member.height != 0) {
                    info += " | ${member.height}cm"
                }
                if (!TextUtils.isEmpty(member.detail?.marriage)) {
                    info += " | ${member.detail?.marriage}"
                }
                if (!TextUtils.isEmpty(member.locationWithProvince)) {
                    info += " | ${member.locationWithProvince}"
                }
                findViewById<TextView>(R.id.info).text = info
            }

            // Listeners are replaced on each call, so a reused row reports the member bound last.
            findViewById<ImageView>(R.id.delete).setOnClickListener {
                listener?.onDeleteClick()
            }

            findViewById<LinearLayout>(R.id.layout).setOnClickListener {
                // A null member id is passed as an empty string.
                listener?.onMemberClick(member.id ?: "")

            }
        }

    }

    /**
     * Callback for the row's two tap targets: the delete icon and the member area.
     */
    interface MemberActionListener {
        fun onDeleteClick()
        fun onMemberClick(id: String)
    }


}
