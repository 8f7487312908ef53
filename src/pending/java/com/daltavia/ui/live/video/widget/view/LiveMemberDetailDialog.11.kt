package com.daltavia.ui.live.video.widget.view

import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.sensors.AnalyticsService
import api.ApiManager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.widget.SendGiftsView
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.audio.view.ChooseSweetheartDialog
import com.daltavia.ui.live.base.view.GuestInfoDialog
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import app.event2.ClickEvent
import java.util.HashMap
import logger.AppLogger
import me.daltavia.databinding.DialogLiveMemberDetailBinding
import network.ApiCallback
import request.async
import router.ActionRouter
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import track.mutual.MutualClickTemplate

class LiveMemberDetailDialog : BottomSheetDialogFragment() {
    private var guestInfoDialog: GuestInfoDialog? = null
    private var mSevenRoom: Room? = null
    private var isMePresenter: Boolean = false
    private var mRoomId: String? = null
    private var mTargetId: String? = null
    private var mLiveInfo: LiveMemberDetailUI? = null
    private var mTargetMember: V2Member? = null
    private var currentMember: CurrentMember? = null
    private var mViewModel: LiveMemberDetailDialogViewModel? = null
    private var mBinding: DialogLiveMemberDetailBinding? = null
    private var mSource: String = ""
    private var offStageDialog: CustomTextDialog? = null
    private var kickOutDialog: CustomTextDialog? = null
    private var exitMicDialog: CustomTextHintDialog? = null
    private var kickOutKTVDialog: CustomNoTitleDialog? = null
    private var exitKTVMicDialog: CustomNoTitleDialog? = null
    private val TAG = LiveMemberDetailDialog::class.java.simpleName
    private var chooseSweetheartDialog: ChooseSweetheartDialog? = null
    private var callBack: ActionCallback<Any, Any>? = null
    private var syriVel: SyriVel? = null


    private fun setRole(role: String?, status: String) {
        // Without a target member there is no id to change, so nothing is logged or shown.
        if (mTargetMember == null) return
        AppLogger.logWarning(
            TAG,
            "setRole :: room_id = $mRoomId" +
                    "member_id = " + mTargetMember?.id
                    + "role = " + role +
                    ", status = " + status
        )
        // The loading indicator is shown here but hidden elsewhere, so a role change leaves it
        // visible until the view model reports back.
        if (mBinding != null) mBinding?.loading?.show()
        // Seven rooms use changeRole, every other source uses updateRole; both get the same room,
        // member, role and status.
        if (mSource == "seven_room") {
            mViewModel?.changeRole(
                mRoomId,
                mTargetMember?.id,
                role,
                status
            )
        } else {
            mViewModel?.updateRole(mRoomId, mTargetMember?.id, role, status)
        }
    }

    private fun setSubLeader(role: String?) {
        // Both ids are checked before the request, so an empty room or target id only shows a
        // toast and never reaches the view model.
        if (StringUtils.isEmptyString(mRoomId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_id)
            return
        }
        if (StringUtils.isEmptyString(mTargetId)) {
            ToastUtil.showResId(R.string.live_group_toast_no_uid)
            return
        }
        mViewModel?.performAction(mRoomId, mTargetId, role)
    }

    private fun showChooseSweetheartDialog() {
        // Only one sweetheart chooser is shown at a time; a closed one is replaced by a fresh
        // instance bound to the current room.
        if (chooseSweetheartDialog != null && chooseSweetheartDialog!!.isShowing) return
        chooseSweetheartDialog = ChooseSweetheartDialog(context, mSevenRoom)
        chooseSweetheartDialog?.show()
    }

    private fun showExitKTVMicDialog() {
        // This dialog is built once and reused, so its content, button text and colour are reset
        // on every show to match the current singer state.
        if (exitKTVMicDialog == null) {
            exitKTVMicDialog = CustomNoTitleDialog(
                requireContext(), CustomNoTitleDialog.Companion.defaultStyle(),
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        exitSyriVelMic()
                    }

                    override fun onNegativeClick() {}
                })
        }
        exitKTVMicDialog?.show()
        // A missing small team counts as not singing, which selects the plain hint.
        val isSinger = syriVel?.isSingerById(mTargetId) ?: false
        AppLogger.logWarning(TAG, "showExitKTVMicDialog :: isSinger = $isSinger")
        var content: String? = getString(R.string.live_group_dialog_exit_ktv_mic_hint)
        if (isSinger) {
            var name = syriVel?.ktv?.program?.name ?: ""
            // A non-empty song name is wrapped in 《》 before going into the hint; an empty name is
            // passed as is.
            if (!StringUtils.isEmptyString(name)) name = "《$name》"
            content = getString(R.string.live_group_dialog_exit_ktv_mic_hint2, name)
        }
        exitKTVMicDialog?.setContent(content)
        exitKTVMicDialog?.setPositiveText(R.string.live_group_dialog_exit_ktv_mic)
        exitKTVMicDialog?.setPositiveColor(R.color.dialog_no_title_positive_red)
    }

    private fun showExitMicDialog() {
        // A dialog that is already open is left alone; otherwise a new one is built so the title
        // reflects the current target.
        if (exitMicDialog != null && exitMicDialog!!.isShowing) return

        var title = getString(R.string.live_group_dialog_exit_mic_content)
        // The title differs when the current member is leaving the mic themselves versus removing
        // someone else.
        if (currentMember?.id != mTargetId) title =
            getString(R.string.live_group_dialog_exit_mic_content2)
        exitMicDialog = CustomTextHintDialog(requireContext()).setTitleText(title)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    exitSyriVelMic()
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {

                }
            })
        exitMicDialog?.show()
    }

    private fun showGuestInfoDialog() {
        if (guestInfoDialog != null && guestInfoDialog!!.isShowing) return
        guestInfoDialog = GuestInfoDialog(requireContext())
        guestInfoDialog?.show()
        // The member id and room id are handed over after show so the guest dialog loads for this
        // target.
        guestInfoDialog?.getMemberInfo(mTargetId)
        guestInfoDialog?.setRoomId(mRoomId)
    }

    private fun showKickOutDialog() {
        if (kickOutDialog != null && kickOutDialog!!.isShowing) return
        kickOutDialog = CustomTextDialog(
            requireContext(), object : CustomTextDialog.ClickListener {
                override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                    // Kicking out calls the API directly with target and room ids; the result is
                    // handled by a callback holding this dialog.
                    ApiManager.getInstance().forceRoomOut(mTargetId, mRoomId)
                        .enqueue(KickOutSyriVelCallback(this@LiveMemberDetailDialog))
                }
            })
        kickOutDialog?.show()
        kickOutDialog?.setContentText(getString(R.string.live_group_dialog_kickout_content))
    }

    private fun showKickOutKTVDialog() {
        // Built once and reused like the exit-mic KTV dialog, so the text is refreshed on each
        // show.
        if (kickOutKTVDialog == null) {
            kickOutKTVDialog = CustomNoTitleDialog(
                requireContext(), CustomNoTitleDialog.Companion.defaultStyle(),
                object : CustomNoTitleDialog.ClickListener {
                    override fun onPositiveClick() {
                        kickOutSyriVel()
                    }

                    override fun onNegativeClick() {}
                })
        }
        kickOutKTVDialog?.show()
        val isSinger = syriVel?.isSingerById(mTargetId) ?: false
        AppLogger.logWarning(TAG, "showKickOutKTVDialog :: isSinger = $isSinger")
        var content: String? = getString(R.string.live_group_dialog_kickout_ktv_hint)
        if (isSinger) {
            var name = syriVel?.ktv?.program?.name ?: ""
            if (!StringUtils.isEmptyString(name)) name = "《$name》"
            content = getString(R.string.live_group_dialog_kickout_ktv_hint2, name)
        }
        kickOutKTVDialog?.setContent(content)
        kickOutKTVDialog?.setPositiveText(R.string.live_group_dialog_kickout_ktv)
        kickOutKTVDialog?.setPositiveColor(R.color.dialog_no_title_positive_red)
    }

    private fun showOffStageDialog() {
        // A null dialog counts as not showing here, so the first call always builds one.
        if (offStageDialog?.isShowing == true) return
        offStageDialog = CustomTextDialog(requireContext(), object : CustomTextDialog.ClickListener {
            override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                // Dismiss this bottom sheet first so the member detail view does not stay open
                // over a member who has just left the mic.
                if (isDialogShowing()) {
                    dismiss()
                }
                // Analytics fire only when the target is in the audio mic audience; a presenter
                // removing someone logs a mutual click tagged video or sound by invite type,
                // anyone else logs a self-initiated leave.
                if (mLiveInfo != null && true == mLiveInfo?.inAudioMicAudienceTrue) {
                    if (isMePresenter) {
                        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
                            MutualClickTemplate(
                                mTargetId,
                                "member",
                                element = "红娘下麦用户",
                                hotSuit = if (mLiveInfo?.inVideoInvite == true) "video"
                                else "sound"
                            )
                        )
                    } else {
                        AnalyticsSdk.getService(AnalyticsService::class.java)
                            ?.bindCallback(ClickEvent("主动下麦"))
                    }
                }
                // Unlike the seven-room variant, this call asserts the callback is set; with no
                // callback registered the positive click throws after the dialog has already been
                // dismissed and the analytics event sent.
                getCallBack()!!.onAction(
                    DialogButtonType.END,
                    null,
                    mTargetMember,
                    0
                )
            }
        })
        offStageDialog?.show()
        // The confirmation text depends on whether the current member is the target.
        offStageDialog?.setContentText(
            if (currentMember?.id == mTargetId) "确定下麦吗？" else "确定将嘉宾下麦？"
        )
    }

    private fun showOffStageDialogSeven() {
        if (offStageDialog != null && offStageDialog!!.isShowing) return
        offStageDialog = CustomTextDialog(requireContext(), object : CustomTextDialog.ClickListener {
            override fun onPositiveClick(customTextDialog: CustomTextDialog) {
                if (isDialogShowing()) {
                    dismiss()
                }
                // Down-mic in a seven room goes through the action router rather than the callback
                // path, with an empty target id when none is set; the callback is still told END
                // afterwards.
                var params: MutableMap<String?, String?>? = null
                params = HashMap()
                params["tag"] = "LiveManageDialog"
                params["target_id"] = mTargetId ?: ""
                ActionRouter.getCache().dispatch("/action/down_mic", params)
                getCallBack()?.onAction(
                    DialogButtonType.END,
                    null,
                    mTargetMember,
                    0
                )
            }
        })

        offStageDialog?.show()
        offStageDialog?.setContentText("确定将嘉宾下麦？")
    }

    private fun skipPeachSignPage(member: V2Member?) {
        // The trailing "y" flag and matchmaker id are sent with the team info request; success and
        // error are handled by separate callbacks.
        ApiManager.getInstance().getSingleTeamInfo(
            member?.id, mRoomId, mLiveInfo?.matchmakerId, "y"
        ).async {
            onSuccess(SingleTeamInfoCallback(this@LiveMemberDetailDialog, member))
            onError(SingleTeamInfoErrorCallback.getSharedInstance())
        }
    }

    /**
     * Shows the loading view when a request starts and, on finish, hides it and closes this
     * dialog, whether the request succeeded or failed.
     */
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onStart() {
            if (mBinding != null) mBinding?.loading?.show()
        }

        override fun onFinish() {
            if (mBinding != null) mBinding?.loading?.hide()
            if (this@LiveMemberDetailDialog.isDialogShowing()) {
                this@LiveMemberDetailDialog.dismiss()
            }
        }

        override fun onError(error: String) {}
        override fun onSuccess(obj: Any) {}
    }

    /**
     * Modes in which the member detail can be opened.
     */
    enum class DetailMode {
        VIDEO,
        TEAM_VIDEO,
        RECOMMEND_MEMBER,
        RECOMMEND_HOOK_MEMBER
    }

    /**
     * Callbacks for taps inside the member detail; gift clicks need a non-null member, while
     * exiting a small team accepts a null team.
     */
    interface MemberActionListener {

        fun onClickMember(member: V2Member?)
        fun onClickAddFriend(member: V2Member?, add: Boolean)

        fun onClickFollow(member: V2Member?, follow: Boolean)

        fun onClickGift(
            member: V2Member,
            source: String,
            giftMode: SendGiftsView.GiftMode? = null
        )

        fun onSyriVelClick(syriVel: SyriVel)
        fun onClickSyriVelExit(syriVel: SyriVel?)
    }

    companion object
}
