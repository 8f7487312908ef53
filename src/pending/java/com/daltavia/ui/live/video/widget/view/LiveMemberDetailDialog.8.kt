package com.daltavia.ui.live.video.widget.view

import app.AppUtils
import app.live.gift.LivePresenter
import app.live.listener.ActionCallback
import app.live.listener.DialogButtonType
import app.popup.PopupWindows
import logging.Logger
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DensityUtils
import com.daltavia.model.ext.isCurrentBlindGuest
import com.daltavia.model.live.RoomRole
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.base.view.GagDialog
import com.daltavia.ui.live.video.bean.LiveMemberDetailUI
import com.daltavia.ui.live.video.manager.LiveMemberDetailDialogViewModel
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.menu.adapter.PopupMenuListAdapter
import com.daltavia.ui.menu.model.PopupMenuModel
import api.ApiCallback
import me.daltavia.databinding.DialogLiveMemberDetailBinding

class LiveMemberDetailDialog : BottomSheetDialogFragment() {

    private var callBack: ActionCallback<Any, Any>? = null

    private var isGag: Boolean = false
    private var isMePresenter: Boolean = false
    private var isMeManager: Boolean = false
    private var isPresenterSevenRoom: Boolean = false

    var currentMember: CurrentMember? = null
    var mViewModel: LiveMemberDetailDialogViewModel? = null
    var mLiveInfo: LiveMemberDetailUI? = null
    var mRoomId: String? = null
    var mTargetId: String? = null
    var mTargetMember: V2Member? = null

    private var mSevenRoom: Room? = null

    private var mBinding: DialogLiveMemberDetailBinding? = null

    private val TAG: String = LiveMemberDetailDialog::class.java.simpleName

    /**
     * Shows the loading view while a request runs, then hides it and closes this dialog once it
     * finishes, whether the result was a success or an error.
     */
    inner class LoadingCallback : ApiCallback<Any> {
        override fun onSuccess(obj: Any) {}
        override fun onError(error: String) {}

        override fun onStart() {
            mBinding?.loadingView?.show()
        }

        override fun onFinish() {
            mBinding?.loadingView?.hide()
            // The guard keeps dismiss from being called when the dialog is no longer showing.
            if (isDialogShowing()) {
                dismiss()
            }
        }
    }

    companion object {
        const val CANCEL = "cancel"
        const val NORMAL = "normal"
    }

    private fun openPopupMenuPK() {
        // status is only logged here; the PK menu actions read mLiveInfo directly instead.
        val status = if (mLiveInfo?.isManager == true) RoomRole.Status.CANCEL else RoomRole.Status.NORMAL
        Logger.d(TAG, "openPopupMenu :: status = $status")

        val menuModelList = ArrayList<PopupMenuModel>()

        // PK members get only the report entry; manager, mute and kick options are built only for
        // other targets.
        if (mLiveInfo?.isPkMember != true) {
            if (isMePresenter) {
                if (mLiveInfo?.isManager == true) {
                    menuModelList.add(PopupMenuModel(1, "取消管理"))
                } else {
                    menuModelList.add(PopupMenuModel(1, "设置管理"))
                }
            }

            val gagStr = if (isGag) {
                "取消禁言"
            } else {
                "禁言"
            }

            if (isMePresenter) {
                menuModelList.add(PopupMenuModel(2, gagStr))
            } else {
                // A manager who is not the presenter may mute only targets that are managers but
                // not presenters.
                if (isMeManager) {
                    if (mLiveInfo?.isManager == true && mLiveInfo?.isPresenter != true) {
                        menuModelList.add(PopupMenuModel(2, gagStr))
                    }
                }
            }

            if (isMePresenter) {
                menuModelList.add(PopupMenuModel(3, "踢出房间"))
            }
        }

        menuModelList.add(PopupMenuModel(4, "举报"))

        val popupWindow = PopupWindows.createMenuPopupWindow(
            requireContext(),
            menuModelList,
            DensityUtils.dp2px(100f),
            object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, itemModel: PopupMenuModel?) {
                    when (itemModel?.itemId) {
                        1 -> {
                            // 1 grants the manager role and -1 revokes it, chosen from the
                            // target's current manager flag.
                            setPkRole(if (mLiveInfo?.isManager == true) -1 else 1)
                        }
                        2 -> {
                            if (isGag) {
                                // 取消禁言
                                markChatRoomTempMute(mTargetId, true, 0)
                            } else {
                                // Ask for the mute duration, then mute the target
                                val gagDialog = GagDialog(context) { time ->
                                    markChatRoomTempMute(mTargetId, false, time)
                                }
                                gagDialog.show()
                            }
                        }
                        3 -> {
                            mViewModel?.kickMember(mTargetId)
                        }
                        4 -> {
                            AppUtils.jumpToReportCenter(getContext(), mTargetMember, "2", mRoomId)
                        }
                        else -> {}
                    }
                }
            }
        )

        // The menu is anchored under the menu button; if the binding is null the anchor is null.
        popupWindow.showAsDropDown(mBinding?.menuButton, 0, 0)
    }

    private fun openPopupMenuSeven() {
        val status = if (mTargetMember?.isAdmin == true) RoomRole.Status.CANCEL else RoomRole.Status.NORMAL
        Logger.d(TAG, "openPopupMenu :: status = $status")

        val menuModelList = ArrayList<PopupMenuModel>()
        val gagStr = if (mTargetMember?.manager?.is_gag == true) {
            "取消禁言"
        } else {
            "禁言"
        }

        // The presenter opening their own card only gets the sync entry; every other entry is
        // skipped for self, and the kick entry below is guarded by the same id comparison.
        if (isMePresenter && currentMember?.id == mTargetId) {
            menuModelList.add(PopupMenuModel(1, "同步状态"))
        } else if (isMePresenter) {
            menuModelList.add(PopupMenuModel(2, if (status == RoomRole.Status.CANCEL) "取消管理" else "设为管理"))
            // The sweetheart entry needs the target to be a current blind guest, the room not in
            // multi-video mode and in SWEET_HEART mode, the target without a sweetheart, and the
            // viewer a matchmaker.
            if (mSevenRoom != null && mSevenRoom?.isCurrentBlindGuest(mTargetId ?: "") == true) {
                if (mSevenRoom?.isMoreVideoMode() != true
                    && mTargetMember?.hasSweetheart() != true
                    && mSevenRoom?.mode == Room.Mode.SWEET_HEART.name
                    && currentMember?.isMatchmaker == true
                ) {
                    menuModelList.add(PopupMenuModel(3, "情侣关系"))
                }
            }
            menuModelList.add(PopupMenuModel(4, gagStr))
            menuModelList.add(PopupMenuModel(5, "举报"))

            // The assessment entry toggles on is_checking: when it is true, choosing it ends the
            // check, otherwise it loads the apprentice test list.
            if (mSevenRoom?.isMoreVideoMode() == true && mSevenRoom?.mode == Room.Mode.SEVEN_PEOPLE_TRAIN.name) {
                if (mTargetMember?.is_checking == true) {
                    menuModelList.add(PopupMenuModel(7, "考核结束"))
                } else {
                    menuModelList.add(PopupMenuModel(7, "考核"))
                }
            }
        } else if (status == RoomRole.Status.CANCEL || isPresenterSevenRoom) {
            menuModelList.add(PopupMenuModel(5, "举报"))
        } else {
            menuModelList.add(PopupMenuModel(4, gagStr))
            menuModelList.add(PopupMenuModel(5, "举报"))
        }

        if (isMePresenter && currentMember?.id != mTargetId) {
            menuModelList.add(PopupMenuModel(8, "踢出房间"))
        }

        val popupWindow = PopupWindows.createMenuPopupWindow(
            requireContext(),
            menuModelList,
            DensityUtils.dp2px(100f),
            object : PopupMenuListAdapter.PopupItemClickListener {
                override fun onItemClick(position: Int, itemModel: PopupMenuModel?) {
                    // The non-null assertion assumes the adapter never passes a null model; item 6
                    // is never added to the list built above, so that branch only runs if another
                    // caller supplies it.
                    when (itemModel!!.itemId) {
                        1 -> {
                            getCallBack()?.onAction(DialogButtonType.ROOM_SYNC, null, mTargetMember, 0)
                        }
                        2 -> {
                            // The string sent reflects the target's current state, CANCEL for an
                            // admin and NORMAL otherwise; setRole decides the actual transition.
                            val role = if (status == RoomRole.Status.CANCEL) CANCEL else NORMAL
                            setRole("manager", role)
                        }
                        3 -> {
                            showChooseSweetheartDialog()
                        }
                        4 -> {
                            // The last argument tells the listener the current mute state, 1 when
                            // muted and 0 when not, so it can choose between mute and unmute.
                            getCallBack()?.onAction(DialogButtonType.BANNED, null, mTargetMember, if (mTargetMember?.manager?.is_gag == true) 1 else 0)
                            dismiss()
                        }
                        5 -> {
                            getCallBack()?.onAction(DialogButtonType.REPORT, null, mTargetMember, 0)
                        }
                        6 -> {
                            LivePresenter.getInstance().requestRoomActionWithTarget(context, mTargetId, mRoomId)
                        }
                        7 -> {
                            if (mTargetMember?.is_checking == true) {
                                LivePresenter.getInstance().requestRoomAction(context, mTargetId)
                            } else {
                                LivePresenter.getInstance().loadApprenticeTestList(context, mTargetId)
                            }
                            dismiss() // 关闭Dialog
                        }
                        8 -> {
                            mViewModel?.kickMember(mTargetId)
                        }
                        else -> {
                        }
                    }
                }
            }
        )

        popupWindow.showAsDropDown(mBinding?.menuButton, 0, 0)
    }

}
