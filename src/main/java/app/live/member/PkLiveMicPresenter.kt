/*
 * Takes the current user in a PK live room from a mic request to an apply call. handleMicRequest
 * chooses one of three paths: a seat-type chooser, a rose-priced confirmation dialog, or a direct
 * apply. requestPermissionAndApply then asks for recording permission, plus camera for video,
 * before calling applyMic. A successful apply stores the time and mode and moves requestState to
 * 1, and the team view is told through setRequestState. Incoming custom messages open host-invite
 * dialogs, whose buttons call operateMic or operateStrictVideo. Each dialog is added to dialogSet,
 * and popup exposures and clicks are sent to the analytics service.
 */
package app.live.member

import android.content.Context
import android.text.TextUtils
import analytics.event.PopupClickEvent
import analytics.event.PopupExposeEvent
import api.ApiManager
import api.callback.request
import app.analytics2.RoomTypeTracker
import app.analytics2.SensorsTracker
import app.analytics3.AnalyticsSdk
import app.common2.ToastUtil
import app.permission5.PermissionCallback
import app.option.Position
import app.pklive.repository.PkLiveRequests
import app.pklive.room.findMember
import app.pklive.room.getNextEmptySeatId
import app.pklive.room.getPageNameForMode
import app.pklive.room.isAudioPkMode
import app.pklive.room.isEvvaNixMode
import app.sensors.AnalyticsService
import app.statistics.SourceTracker
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.core.im.bean.MessageBean
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.live.custom.CustomMsgType
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveInviteInfo
import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom
import com.daltavia.ui.live.pk_dalsano.dialog.PkLiveRequestMicDialog
import permission.CameraPermission
import permission.RecordAudioPermission
import permission2.PermissionModule
import permission2.PermissionRequester
import pk.dalsano.api.PkLiveService
import live.room.view.LiveRoomView
import live.room.view.TeamView
import network.ApiClientManager

/**
 * Holds the mic-request state for one user in one room. Context, dialog host and team view may
 * each be null; when context is null, no dialog is built and no permission is requested.
 */
class PkLiveMicPresenter(context: Context?, controller: PkLiveController?, dialogHost: LiveRoomView?, private val view: TeamView?) : ChatRoomContext(dialogHost, controller) {
    private val context: Context? = context

    private var logTag = "PkLiveRequestMicPresenter"

    /**
     * Set once in init. Every mic call except the strict video operation goes through it.
     */
    private var api: PkLiveRequests? = null

    /**请求上麦 state:0，已申请 state:1*/
    private var requestState: Int = 0
    /**已成功上麦*/
    private var micOpen: Boolean = false
    /**
     * Milliseconds of the last successful apply. Starting at 0 means the first request in an
     * isEvvaNixMode room always passes the one-minute check.
     */
    private var lastRequestTime = 0L
    /**
     * Mode of the last successful apply. handleMicRequest compares it in state 1, and it is passed
     * to the team view with every state change.
     */
    private var currentMode: String = ""

    private val dialogHost = dialogHost

    /**
     * These fields let a second call return early while the same dialog is still showing.
     */
    private var requestMicDialog: PkLiveRequestMicDialog? = null
    private var applyDialog: CustomTextHintDialog? = null
    private var inviteDialog: CustomTextHintDialog? = null


    init {
        this.api = PkLiveRequests(context)
    }

    /**
     * Asks the user to turn on video. Confirm sends operateStrictVideo with 1 and cancel sends it
     * with 0; both responses are ignored. The dialog is kept in a local rather than the
     * inviteDialog field, so no isShowing guard applies here.
     */
    private fun showVideoInviteDialog(liveId: String?, inviteInfo: PkLiveInviteInfo?) {
        val inviteDialog = context?.let { CustomTextHintDialog(it) }
        var content = "房主邀请你开启视频"
        // TextUtils.isEmpty treats null as empty, so a missing invite text keeps the default
        // title.
        if (!TextUtils.isEmpty(inviteInfo?.content)) {
            content = inviteInfo?.content.toString()
        }

        inviteDialog?.setTitleText(content)
            ?.setPositiveText("确认")
            ?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    ApiClientManager.getService(PkLiveService::class.java).operateStrictVideo(pkRoom?.room_id, pkRoom?.live_id, 0)?.request(true) {
                    }
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    ApiClientManager.getService(PkLiveService::class.java).operateStrictVideo(pkRoom?.room_id, pkRoom?.live_id, 1)?.request(true) {
                    }
                }
            })?.show()

        dialogSet?.addToDialogSet(inviteDialog)
    }

    /**
     * Lets the user pick a seat type. The positive button applies for a video seat and the
     * negative one for an audio seat; each also logs its button as a popup click.
     */
    private fun showRequestMicDialog(seatId: String) {
        if (requestMicDialog?.isShowing == true) return
        requestMicDialog = context?.let {
            PkLiveRequestMicDialog(it,
                onPositiveCallBack = {
                    requestPermissionAndApply("video", seatId)
                    showCenterToast("视频麦位", "PK房用户麦位选择弹窗")
                },
                onNegativeCallBack = {
                    requestPermissionAndApply("audio", seatId)
                    showCenterToast("语音小麦", "PK房用户麦位选择弹窗")
                })
        }
        requestMicDialog?.show()
        showCenterHint("PK房用户麦位选择弹窗")
        dialogSet?.addToDialogSet(requestMicDialog)
    }

    private fun showApplyMicDialog(type: String, seatId: String) {
        if (applyDialog?.isShowing == true) return
        applyDialog = context?.let { CustomTextHintDialog(it) }

        // The price comes from pk_room_video_mic_rose: index 0 for video, index 2 in an audio PK
        // room, index 1 otherwise, and 20 when the list is too short. For example, with [20, 10,
        // 15], video costs 20, audio PK costs 15, and other audio costs 10.
        val defaultRose = 20
        var audioMicRose = 20.toFloat()
        if ("video" == type) {
            audioMicRose = (config?.pk_room_video_mic_rose?.firstOrNull() ?: defaultRose).toFloat() //视频上麦默认20玫瑰/次
        } else if (pkRoom?.isAudioPkMode() == true) {
            val micRoses = config?.pk_room_video_mic_rose
            if ((micRoses?.size ?: 0) > 2) {
                audioMicRose = (config?.pk_room_video_mic_rose?.get(2) ?: defaultRose).toFloat() //语音转视频上麦
            }
        } else {
            val micRoses = config?.pk_room_video_mic_rose
            if ((micRoses?.size ?: 0) > 1) {
                audioMicRose = (config?.pk_room_video_mic_rose?.get(1) ?: defaultRose).toFloat() //默认音频上麦
            }
        }
        var apply = audioMicRose.toInt().toString() + "玫瑰/次"
        val singleTeam = view?.getSingleTeam()
        // mic_discount is counted out of 10, and 10 means no discount. For example, 25 roses with
        // discount 7 gives 25 * 7 / 10 = 17.5, which is shown as 17 because toInt truncates.
        if (singleTeam?.hasPaidSingleGroupPrivilege() == true) {
            val discount = singleTeam?.payfee_single_cfg?.mic_discount ?: 10
            if (discount != 10) {
                val roes = audioMicRose * discount / 10
                apply = context?.getString(R.string.pk_dalsano_video_dialog_consume_paid_single_team, discount, roes.toInt()) ?: ""
            }
        }

        logWarning(logTag, "showApplyAudioMicDialog :: audioMicRose = $audioMicRose")

        // The title reads video or voice depending on type. Confirm starts the permission and
        // apply flow for the same type and seat; cancel does nothing.
        applyDialog?.setTitleText("申请${if ("video" == type) "视频" else "语音"}连麦")
            ?.setContentText(apply)
            ?.setPositiveText("确认")
            ?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    requestPermissionAndApply(type, seatId)
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {

                }
            })?.show()

        dialogSet?.addToDialogSet(applyDialog)
    }

    /**
     * Moves the user to the given seat via switchMic, passing an empty second argument, and hands
     * the returned room to onSuccess.
     */
    fun requestSeat(seat: String, onSuccess: ((pkLiveRoom: PkLiveRoom?) -> Unit)) {
        api?.switchMic(pkRoom, "", seat) { onSuccess(it) }
    }

    /**
     * Invites from both room kinds go to the mic invite dialog, and the open-video message goes to
     * the video invite dialog. Every other type is ignored.
     */
    fun onCustomMsg(customMsg: CustomMsg, message: MessageBean<CustomMsg>) {
        when (customMsg.msgType) {
            CustomMsgType.PK_ROOM_INVITE -> {
                showInviteMicDialog(customMsg.live_id, customMsg.pk_invite)
            }

            CustomMsgType.STRICT_ROOM_INVITE -> {
                //严选房邀请连麦
                showInviteMicDialog(customMsg.live_id, customMsg.pk_invite)
            }

            CustomMsgType.STRICT_ROOM_OPEN_VIDEO -> {
                showVideoInviteDialog(customMsg.live_id, customMsg.pk_invite)
            }

            else -> {
            }
        }

    }

    fun getMicOpen(): Boolean {
        return micOpen
    }

    fun getContext(): Context? {
        return context
    }

    /**
     * Sends 2 to reportAction while micOpen is set and 1 otherwise, labelled StrictRoom or PkRoom
     * by room kind. onSuccess then receives micOpen as read when the response arrives.
     */
    fun checkMicStatus(onSuccess: (microStatus: Boolean) -> Unit) {
        val sourceSite = when {
            pkRoom?.isEvvaNixMode() == true -> "StrictRoom"
            else -> "PkRoom"
        }
        api?.reportAction(pkRoom?.room_id, sourceSite, pkRoom?.live_id, if (micOpen) 2 else 1, pkRoom?.mode) {
            onSuccess(getMicOpen())
        }
    }

    /**
     * 检查麦位状态根据状态处理
     * 当前状态：0，未操作，1：已申请
     * @param isVideo 是否需要展示二级弹窗
     */
    fun handleMicRequest(mode: String, seat: String, isVideo: Boolean = true) {
        // isEvvaNixMode rooms skip the state machine and only throttle. For example, a request 30
        // s after the last successful apply gets the toast; one 60 s or more later applies again.
        if (pkRoom?.isEvvaNixMode() == true) {
            if (System.currentTimeMillis() - lastRequestTime >= 1000 * 60) {
                requestPermissionAndApply(mode, seat)
            } else {
                ToastUtil.showText("已申请")
            }
        } else {
            when (requestState) {
                0 -> {
                    //0 未做上麦 申请相应麦位
                    if (mode == "audio" || mode == "video" || pkRoom?.isAudioPkMode() == true) {
                        if (isVideo) {
                            showApplyMicDialog(mode, seat)
                        } else {
                            requestPermissionAndApply(mode, seat)
                        }
                    } else {
                        showRequestMicDialog(seat)
                    }
                }

                1 -> {
                    //1 上麦申请中
                    if (mode == currentMode) {
                        ToastUtil.showText("已成功申请")
                    } else {
                        if (!TextUtils.isEmpty(mode)) {
                            showApplyMicDialog(mode, seat)
                        }
                    }
                }
            }
        }
    }

    /**
     * Used when the user accepts a host invite. Audio asks only for recording, video asks for
     * camera and recording, and any other value, including null, asks for recording.
     */
    private fun requestAutoMicPermission(type: String?) {
        if (context != null) {
            val requestPermissions: Array<PermissionRequester> = when (type) {
                "audio" -> arrayOf(RecordAudioPermission.RecordAudioLivePermission)
                "video" -> arrayOf(CameraPermission.CameraLivePermission, RecordAudioPermission.RecordAudioLivePermission)
                else -> {
                    arrayOf(RecordAudioPermission.RecordAudioLivePermission)
                }
            }
            PermissionModule.getLogger().requestModulePermissions(context, requestPermissions, object : PermissionCallback() {

                override fun onGranted(permissions: List<String>): Boolean {
                    SourceTracker.instance.setEntry(SourceTracker.ClickEntry.AUTO_MIC)
                    // Sends 0 here, while the invite's cancel button sends 1. The success response
                    // is ignored.
                    api?.operateMic(pkRoom?.mode, pkRoom?.room_id, pkRoom?.live_id, 0, listener = { response ->

                    }, onFail = { apiResult ->
                        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.PK_VIDEO_AUDIO_MIC.value)
                        val result = ApiResult(apiResult?.code ?: 0, apiResult?.error ?: "")
                        //音频无玫瑰弹窗
                        ApiManager.handleRoseResult(getContext(), "click_apply_video_audio_no_rose%${pkRoom?.getPageNameForMode()}", getContext()?.getString(R.string.love_video_no_rose), pkRoom?.room_id, result)
                    })
                    return super.onGranted(permissions)
                }
            })
        }
    }

    fun requestPermissionAndApply(mode: String, seat: String) {
        var requestSeatId = seat
        // Seat "0" or an empty seat means no seat was chosen. Video then uses "2"; other modes
        // take the next empty seat, or "11" if there is none.
        if (requestSeatId == "0" || TextUtils.isEmpty(seat)) {
            requestSeatId = if ("video" == mode) "2" else {
                pkRoom?.getNextEmptySeatId() ?: "11"
            }
        }

        if (context != null) {
            val requestPermissions: Array<PermissionRequester> =
                    if ("video" == mode) {
                        arrayOf(RecordAudioPermission.RecordAudioLivePermission, CameraPermission.CameraLivePermission)
                    } else {
                        arrayOf(RecordAudioPermission.RecordAudioLivePermission)
                    }

            // applyMic runs only after permission is granted, and a denial does nothing. A failed
            // apply goes to handleRoseResult like the invite path does.
            PermissionModule.getLogger().requestModulePermission(context, requestPermissions) {
                setGrantedCallback {
                    api?.applyMic(pkRoom, requestSeatId, {
                        // currentMode must be set before setRequestState, because that call passes
                        // currentMode to the team view.
                        lastRequestTime = System.currentTimeMillis()
                        currentMode = mode
                        setRequestState(1)
                    }, { apiResult, s ->

                        RoomTypeTracker.setLastValue(RoomTypeTracker.ClickEvent.PK_VIDEO_AUDIO_MIC.value)
                        //音频无玫瑰弹窗
                        ApiManager.handleRoseResult(getContext(), "click_apply_video_audio_no_rose%${pkRoom?.getPageNameForMode()}", getContext()?.getString(R.string.love_video_no_rose), pkRoom?.room_id, apiResult)
                    })
                }

                setDeniedCallback {
                }
            }
        }
    }

    /**
     * Public so callers can reset the state; showInviteMicDialog sets it back to 0 on every
     * invite.
     */
    fun setRequestState(state: Int) {
        requestState = state
        view?.refreshRequestStatus(state, currentMode)
    }

    /**
     * Records a centre-position popup click with the button text. Despite the name, nothing is
     * shown on screen.
     */
    private fun showCenterToast(textName: String, popUpName: String) {
        val event = PopupClickEvent()
        event.setPosition(Position.CENTER)
        event.setPopupType(popUpName)
        event.setButtonContent(textName)
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(event)
    }

    /**
     * Records a centre popup exposure tied to the current referring event.
     */
    private fun showCenterHint(popUpName: String) {
        AnalyticsSdk.getService(AnalyticsService::class.java)?.bindCallback(
            PopupExposeEvent()
                .setExposeReferEvent(SensorsTracker.currentReferEvent)
                .setPopupType(popUpName)
                .setPositionName("center")
        )
    }

    /**
     * 房主邀请上麦
     */
    fun showInviteMicDialog(liveId: String?, inviteInfo: PkLiveInviteInfo?) {
        // The state is reset before the checks below, so even an ignored invite clears a pending
        // request.
        setRequestState(0)
        if (inviteDialog?.isShowing == true) return
        // The dialog opens only when the message's live_id matches this room and the user is not
        // already found among the room's members.
        if (liveId != pkRoom?.live_id) return
        val member = pkRoom?.findMember(getMember()?.id)
        if (member != null) return

        inviteDialog = context?.let { CustomTextHintDialog(it) }
        var content = "房主邀请你连麦"
        if (!TextUtils.isEmpty(inviteInfo?.content)) {
            content = inviteInfo?.content.toString()
        }
        // The rose line stays empty when rose_count is missing or not above 0. For example, 30
        // gives "30玫瑰".
        val roseCount = if ((inviteInfo?.rose_count ?: 0) > 0) "${inviteInfo?.rose_count}玫瑰" else ""

        // The popup name for analytics depends only on whether the invite text mentions video.
        val popUpName = "房主邀请" + (if (content.contains("视频")) "视频" else "语音") + "连麦"

        inviteDialog?.setTitleText(content)
            ?.setContentText(roseCount)
            ?.setPositiveText("确认")
            ?.setNegativeText("取消")
            ?.setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    // Declines with 1 and empty callbacks, so failures are not handled.
                    api?.operateMic(pkRoom?.mode, pkRoom?.room_id, pkRoom?.live_id, 1, {}, {})
                    showCenterToast("取消", popUpName)
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // isEvvaNixMode rooms always request video permissions. Other rooms request
                    // audio unless the text mentions video, because a false takeIf yields null and
                    // falls back to "video".
                    val audio = pkRoom?.isEvvaNixMode() != true && !content.contains("视频")
                    requestAutoMicPermission(audio.takeIf { it }?.let { "audio" } ?: "video")
                    showCenterToast("确定", popUpName)
                }
            })?.show()
        showCenterHint(popUpName)
        dialogSet?.addToDialogSet(inviteDialog)
    }
}
