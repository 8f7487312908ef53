/*
 * Base for a member's video slot. refreshVideo asks the RTC service for the member's texture view
 * and moves it into the subclass's layout, falling back to the loading state. Subclasses provide
 * the layout and the loading and rule-break displays. liveMember, set on each refresh, backs the
 * member comparisons.
 */
package com.daltavia.ui.live.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member

/**
 * 直播间视频位：把成员的视频画面放进 getVideoLayout()，画面未到时显示加载。
 */
abstract class VideoBaseView : RelativeLayout {

    var liveMember: LiveMember? = null

    var cdnMode = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    abstract fun getVideoLayout(): LinearLayout?

    abstract fun showLoading()

    abstract fun showLoading(member: V2Member?)

    abstract fun hideLoading()

    abstract fun setBreakRule(breakRule: Boolean)

    var isSetAlpha = false
        private set

    fun setSetAlpha(setAlpha: Boolean) {
        isSetAlpha = setAlpha
    }

    open fun showLoading(memberAvatar: String?, containAvatarText: String) {
        showLoading()
    }

    open fun refreshVideo(isCdnMode: Boolean, liveMember: LiveMember, agoraManager: IRtcService) {
        // These are stored before the layout check, so they change even when there is no layout to
        // draw into.
        this.cdnMode = isCdnMode
        this.liveMember = liveMember
        val layout = getVideoLayout() ?: return
        val uid = IdUtils.toUid(liveMember.member_id, IdUtils.IdType.MEMBER)
        val textureView = agoraManager.getTextureView(context, uid)
        // There is no view yet for this uid, so loading is shown and the layout is left as it is.
        if (textureView == null) {
            showLoading()
            return
        }
        // A view can have only one parent, so it is detached from any other parent before the
        // layout is cleared and the view is added. If it is already in this layout, nothing is
        // re-added.
        if (textureView.parent !== layout) {
            (textureView.parent as? ViewGroup)?.removeView(textureView)
            layout.removeAllViews()
            layout.addView(textureView)
        }
        hideLoading()
    }

    /**
     * Returns false when no member is bound.
     */
    fun isBeforeMember(member: LiveMember?): Boolean = liveMember?.isBeforeMember(member) == true

    /**
     * A null member or id passes null on.
     */
    fun isBeforeMember(member: CurrentMember?): Boolean =
        isBeforeMember(member?.id?.let { id -> LiveMember().also { it.member_id = id } })

    fun toggleLoading(visibility: Int, member: V2Member?) {
        if (visibility == View.VISIBLE) showLoading(member) else hideLoading()
    }

    open fun clearVideoViews() {
        getVideoLayout()?.removeAllViews()
    }
}
