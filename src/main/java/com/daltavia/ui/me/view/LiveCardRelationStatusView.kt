/*
 * An AppCompatTextView that renders a follow-relationship button. Each set*Status method applies a
 * start icon, text, background and text colour. updateRelationStatus maps each
 * RelationshipStatus.Relation to one of four styles, while updateOnlyFollowStatus collapses them
 * to two. onPostFollowSuccess shows a toast and switches to the style used for FOLLOW.
 */
package com.daltavia.ui.me.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.common2.ToastUtil
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.common.utils.DensityUtils
import app.logging.Logger2

class LiveCardRelationStatusView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * setCompoundDrawablesRelative draws with the drawable's own bounds, so each icon is sized to
     * a 10dp square first; a missing resource gives no icon.
     */
    private fun inflateDrawableStart(@DrawableRes resId: Int) {
        val dp10 = DensityUtils.dp2px(10)
        setCompoundDrawablesRelative(
            ContextCompat.getDrawable(context, resId)?.apply {
                setBounds(0, 0, dp10, dp10)
            }, null, null, null
        )
    }

    /**
     * Replaces any earlier click listener with one that only records the click, so further taps no
     * longer run the earlier handler.
     */
    fun onPostFollowSuccess() {
        ToastUtil.showText("关注成功")
        setFollowStatus()
        setOnClickListener { v: View? ->
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun setFollowStatus() {
        inflateDrawableStart(R.drawable.ic_relation_unfollow)
        setText(R.string.follow_has_text)
        setBackgroundResource(R.drawable.member_detail_followed_button)
        setTextColor(ContextCompat.getColor(context, R.color.text_black_color2))
    }

    fun setFollowedStatus() {
        inflateDrawableStart(R.drawable.ic_relation_follow)
        setText(R.string.followed_text)
        setBackgroundResource(R.drawable.member_detail_follow_button)
        setTextColor(ContextCompat.getColor(context, R.color.text_black_color2))
    }

    /**
     * The friend style clears the start icon set by the other styles and uses a different text
     * colour.
     */
    fun setFriendStatus() {
        setCompoundDrawablesRelative(null, null, null, null)
        setText(R.string.follow_friend)
        setBackgroundResource(R.drawable.member_detail_friend_button)
        setTextColor(ContextCompat.getColor(context, R.color.text_black_color_s1))
    }

    fun setUnFollowStatus() {
        inflateDrawableStart(R.drawable.ic_relation_follow)
        setText(R.string.follow_text)
        setBackgroundResource(R.drawable.member_detail_follow_button)
        setTextColor(ContextCompat.getColor(context, R.color.text_black_color2))
    }

    /**
     * NONE and FOLLOWED get the unfollow style, and everything else gets the follow style; e.g.
     * FRIEND looks the same as FOLLOW here, and so does a null status.
     */
    fun updateOnlyFollowStatus(relationshipStatus: RelationshipStatus?) {
        when (relationshipStatus?.relation) {
            RelationshipStatus.Relation.NONE,
            RelationshipStatus.Relation.FOLLOWED -> setUnFollowStatus()
            else -> setFollowStatus()
        }
    }

    /**
     * A null status, or a relation outside the four listed, falls back to the unfollow style after
     * logging the relation.
     */
    fun updateRelationStatus(relationshipStatus: RelationshipStatus?) {
        Logger2.info("RelationStatusView", " updateRelationStatus  :: ${relationshipStatus?.relation}")
        when (relationshipStatus?.relation) {

            RelationshipStatus.Relation.NONE -> setUnFollowStatus()
            RelationshipStatus.Relation.FOLLOW -> setFollowStatus()
            RelationshipStatus.Relation.FOLLOWED -> setFollowedStatus()
            RelationshipStatus.Relation.FRIEND -> setFriendStatus()
            else -> setUnFollowStatus()
        }
    }
}
