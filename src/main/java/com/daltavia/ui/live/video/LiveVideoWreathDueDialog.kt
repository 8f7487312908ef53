/*
 * Shows a dialog about an expired avatar frame, filling the avatar, nickname, decoration and
 * optional SVGA animation from the expired bean. It then looks for the room member whose id
 * matches the bean. Replace and continue clicks pass that member to the listener and then close
 * the dialog. initDataAndView runs the fill, click wiring and member lookup in that order. The
 * click handlers read the member fields only when tapped, so they see what the lookup stored.
 */
package com.daltavia.ui.live.video

import android.content.Context
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.base.view.BaseDialog
import com.daltavia.ui.live.video.bean.ExpiredAvatarFrameBean
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import kotlinx.android.synthetic.main.daltavia_dialog_live_video_wreath_due.*
import app.util5.AppNavigator

class LiveVideoWreathDueDialog(val mContext: Context, var viewRoom: VideoRoom?, var expired: ExpiredAvatarFrameBean) : BaseDialog(mContext) {

    private var wreatherlister: WreathListener? = null
    private var member: V2Member? = null
    private var liveMember: LiveMember? = null

    fun initData() {
        daltavia_dialog_manage_avatar.setAvatar(expired?.avatar)
        nick_name_tv.text = expired?.nickname
        if (!StringUtils.isEmptyString(expired?.decorate)) {
            daltavia_dialog_manage_avatar.setAvatarRole(expired?.decorate)
        }
        if (!StringUtils.isEmptyString(expired?.svga_name)) {
            // The animation starts only when the name is present and the lookup under svga_res
            // returns a non-empty path.
            val path = FileUtils.getFilePath(context, "svga_res/${expired?.svga_name}")
            if (!StringUtils.isEmptyString(path)) {
                daltavia_dialog_manage_avatar.setStartSvgIcon(path, expired?.decorate)
            }
        }

    }

    override fun initDataAndView() {
        initData()
        initOnClick()
        initMember()
    }

    // Finds which member of the room owns the expired avatar frame
    fun initMember() {
        // The three checks are separate ifs run in order: room member, then invited female, then
        // invited male. If several ids match, the last one wins. If none matches, both fields stay
        // null and the listener receives null.
        if (viewRoom?.member?.member_id?.equals(expired?.id) == true) {
            member = viewRoom?.member?.toV2Member()
            liveMember = viewRoom?.member
        }
        if (viewRoom?.invite_female?.member?.member_id?.equals(expired?.id) == true) {
            member = viewRoom?.invite_female?.member?.toV2Member()
            liveMember = viewRoom?.invite_female?.member
        }

        if (viewRoom?.invite_male?.member?.member_id?.equals(expired?.id) == true) {
            member = viewRoom?.invite_male?.member?.toV2Member()
            liveMember = viewRoom?.invite_male?.member
        }
    }

    fun initOnClick() {
        daltavia_dialog_manage_avatar.setOnClickListener {
            AppNavigator.openMemberDetail(context, expired?.id, null)
        }


        replace_wreath_tv.setOnClickListener {
            wreatherlister?.onReplaceWreath(member)
            dismiss()
        }
        continue_guard_tv.setOnClickListener {
            // The relation id comes from the expired bean, not from the room.
            wreatherlister?.onContinueGuard(expired?.relation_id, liveMember)
            dismiss()
        }

        daltavia_dialog_manage_close.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns the dialog itself so the call can be chained. With no listener set, the two action
     * buttons only dismiss.
     */
    fun setOnClickWreatherlister(wreatherlister: WreathListener?): LiveVideoWreathDueDialog {
        this.wreatherlister = wreatherlister
        return this@LiveVideoWreathDueDialog
    }

    override fun getLayoutId(): Int {
        return R.layout.daltavia_dialog_live_video_wreath_due
    }

    override fun setUiBeforShow() {
        setLocation(1)
        // Width is the screen width converted from px to dp, and height is a fixed 261.
        setDialogSize(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(context)), 261)
        setDimAmount(0.5f)
        window?.setWindowAnimations(R.style.bottom_dialog_anim)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setBackgroundColor(android.R.color.transparent)
    }

    interface WreathListener {
        fun onReplaceWreath(member: V2Member?)
        fun onContinueGuard(relation_id: Int?, liveMember: LiveMember?)
    }
}
