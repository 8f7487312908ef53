/*
 * Shows the PK-room invite list and, once members are selected, works out a mic type and a
 * paid-or-free choice from the room mode, the member's mic source and the room's mic permissions.
 * It may ask through up to two follow-up dialogs before sending a single invite request. Control
 * runs from onClickInivte, optionally through showInviteDialog, then showInviteFreeDialog, and
 * ends in postInivte. Each follow-up dialog logs an exposure event when shown and a click event
 * for each button.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.live.listener.InviteMembersListener
import app.option.Position
import app.pklive.repository.PkLiveRequests
import app.pklive.room.hasMicPermission
import app.pklive.room.hasVideoMicPermission
import app.pklive.room.isAudioHallMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isVideoHallMode
import app.sensors.AnalyticsService
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.bean.LiveInviteMember
import com.daltavia.ui.live.base.view.BaseLiveInviteListDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

class PkLiveInviteListDialog(
    private val mContext: Context,
    private val videoRoom: PkLiveRoom?,
    private val tabList: List<Triple<Int, String, Int>>?,
    repository: InviteMembersListener? = null,
    private val onInviteCallBack: (() -> Unit)? = null,
) : BaseLiveInviteListDialog(
    mContext,
    videoRoom?.room_id,
    videoRoom?.live_id,
    tabList,
    repository
) {

    /**
     * Created in init and also assigned to the base class repository, so the base class uses this
     * instance instead of the constructor argument.
     */
    val pkLiveRepository: PkLiveRequests
    init {
        pkLiveRepository = PkLiveRequests.create()
        this.repository = pkLiveRepository
        dialogType = "PK房间内用户列表"
    }

    /**
     * Branches are checked in order. Audio hall mode sends a free audio invite with no prompt. A
     * known mic source, video hall mode or audio PK mode only asks paid or free. Otherwise the
     * room permissions decide. Example: micSource is null and the room has only video mic
     * permission, so showInviteFreeDialog receives "video".
     */
    override fun onClickInivte(checkIdList: List<String>, list: List<LiveInviteMember>?) {

        // The mic source of the last selected member decides the invite type
        var micSource: String? = null
        // list is read by position at each index of checkIdList. micSource ends as the mic_source
        // of the entry at checkIdList.lastIndex, and stays null if checkIdList is empty or list is
        // null.
        for (i in checkIdList.indices) {
            micSource = list?.get(i)?.mic_source
        }
        if (videoRoom?.isAudioHallMode() == true) {
            postInivte(checkIdList, "audio", true)
        } else if (micSource == "video" || micSource == "audio" || videoRoom?.isVideoHallMode() == true || videoRoom?.isAudioPkMode() == true) {
            showInviteFreeDialog(checkIdList, micSource ?: "audio")
        } else if (videoRoom?.hasVideoMicPermission() == true && videoRoom.hasMicPermission() == true) {
            showInviteDialog(checkIdList)
        } else if (videoRoom?.hasVideoMicPermission() == true) {
            showInviteFreeDialog(checkIdList, micSource ?: "video")
        } else if (videoRoom?.hasMicPermission() == true) {
            showInviteFreeDialog(checkIdList, micSource ?: "audio")
        } else {
            showInviteDialog(checkIdList)
        }
    }

    /**
     * z true means a free invite, matching the free button in showInviteFreeDialog. The result
     * callback is empty and the list is dismissed right after the call, so the outcome is not
     * awaited.
     */
    private fun postInivte(list: List<String>, micType: String, z: Boolean) {
        pkLiveRepository.inviteUsers(
            list as MutableList<String>,
            0,
            videoRoom?.room_id,
            videoRoom?.live_id,
            z,
            micType,
            { }
        )
        dismiss()
    }

    private fun sensorsDialogClick(buttonContent: String, popupType: String) {
        PopupClickEvent().apply {
            setPosition(Position.CENTER)
            setPopupType(popupType)
            setButtonContent(buttonContent)
        }.run {
            // If no analytics service is available, the event is built but never bound.
            AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(this)
        }
    }

    private fun sensorsDialogExpose(popupType: String) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.let {
            PopupExposeEvent()
                .setExposeReferEvent(SensorsTracker.getCurrentReferEvent())
                .setPopupType(popupType)
                .setPositionName("center").run {
                    it.bindCallback(this)
                }
        }
    }

    private fun showInviteDialog(checkIdList: List<String>) {
        // Either button leads on to the paid-or-free dialog: positive with video, negative with
        // audio.
        PkLiveRequestMicDialog(
            mContext,
            onPositiveCallBack = {
                showInviteFreeDialog(checkIdList, "video")
                sensorsDialogClick("视频麦位", "PK房红娘选择连麦麦位弹窗")
            },
            onNegativeCallBack = {
                showInviteFreeDialog(checkIdList, "audio")
                sensorsDialogClick("语音小麦", "PK房红娘选择连麦麦位弹窗")
            }
        ).show()
        sensorsDialogExpose("PK房红娘选择连麦麦位弹窗")
    }

    private fun showInviteFreeDialog(list: List<String>, type: String) {
        CustomTextHintDialog(mContext).setTitleText("邀请是否付费")
            ?.setPositiveText("付费")
            ?.setNegativeText("免费")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                // The negative button is the free option and passes true; the positive button is
                // the paid option and passes false.
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    postInivte(list, type, true)
                    sensorsDialogClick("免费邀请", "PK房邀请上麦选择付费弹窗")
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    postInivte(list, type, false)
                    sensorsDialogClick("付费邀请", "PK房邀请上麦选择付费弹窗")
                }
            })?.show()
        sensorsDialogExpose("PK房邀请上麦选择付费弹窗 ")
    }

    companion object {
        @JvmStatic
        fun showDialog(mContext: Context, room: PkLiveRoom?) {
            // Only one tab is offered. The null repository is replaced in init, and the callback
            // does nothing.
            val tabs = arrayListOf<Triple<Int, String, Int>>()
            tabs.add(Triple(0, "房间内", DEFAULT_SELECT))
            PkLiveInviteListDialog(mContext, room, tabs, null, object : () -> Unit {
                override fun invoke() {
                }
            }).show()
        }
    }
}
