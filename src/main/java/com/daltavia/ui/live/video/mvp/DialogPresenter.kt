/*
 * Builds, shows and tracks the dialogs of a live video room: invites, exit confirmation,
 * private-room offers, audio mic costs, the join-team guide, the statement prompt, real-auth and
 * overlay-permission prompts. Most show methods first check that the context is alive, return
 * early when their stored dialog is already showing, and then pass the new dialog to addDialog.
 * Button clicks lead either back into the room controller (mic changes, invites, leaving the room)
 * or into ApiManager requests, and those request callbacks check the context again before touching
 * any UI. Delayed work runs on the shared handler: the join-team timer, the zero-product guide,
 * and a 20-second auto-dismiss of the private-room offers. onCreate shows the statement dialog
 * when isHookCupidInvite(true) was called first, and it schedules the zero-product guide.
 */
package com.daltavia.ui.live.video.mvp

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import api.ApiManager
import app.AppDelegate
import app.InviteDialogGuard
import app.permission5.PermissionCallbacks
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.hasAudienceAudioMicPermission
import com.daltavia.model.ext.inAudienceAudioMic
import com.daltavia.model.ext.inAudioMic
import com.daltavia.model.ext.inVideoInvide
import com.daltavia.model.ext.isInQueue
import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.utils.ProductGuidActivity
import com.daltavia.ui.live.base.view.GuestInfoDialog
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.widget.presenterView.VideoPresenterOperationView
import com.daltavia.ui.live.video.widget.view.CustomStatementDialog
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.ui.live.video.widget.view.JoinTeamGuideDialog
import com.daltavia.ui.live.video.widget.view.LuckyBoxDialog
import com.daltavia.ui.live.video.widget.view.MyTeamDialog
import com.daltavia.ui.live.video.widget.view.RealAuthGuideDialog
import com.daltavia.ui.live.video.widget.view.VideoInviteDialog
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.pay.widget.ZeroProductGuideView
import brirovia.cache.BriroViaCache
import live.callback.LiveRoomActionListener
import live.callback.SuccessCallback
import live.callback.TeamOperationCallback
import app.live.LiveVideoManager
import android.Manifest
import app.obtenix.LiveRoomCallbacks
import live.group.tag.OverlayPermissionChecker
import permission2.PermissionModule
import callback.ApiCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common2.ToastUtil
import app.analytics2.RoomTypeTracker
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import app.util5.PrefUtils
import app.util5.logForced
import app.util5.logWarning
import videocard.PrivateCardUtil

/**
 * Room state such as room, currentMember, isOnSeat and the configurations comes from
 * BaseVideoPresenter. The class also acts as the TeamOperationCallback that it passes to the
 * invite and join-team dialogs. Team actions from those dialogs therefore come back here, as
 * invite choices, state changes and failures.
 */
class DialogPresenter(
    val context: Context?,
    view: LiveRoomCallbacks,
    val listener: LiveRoomActionListener,
    roomController: LiveVideoManager?,
    val handler: Handler?
) : BaseVideoPresenter(view, roomController), TeamOperationCallback {

    private val TAG: String = DialogPresenter::class.java.simpleName

    /**
     * Both showInviteChoiceDialog and showPaidInviteDialog store their dialog in this field. While
     * either one is showing, neither method can open another.
     */
    private var inviteChoiceDialog: CustomTextHintDialog? = null
    private var statementDialog: CustomStatementDialog? = null
    private var uploadAvatarDialog: UploadAvatarDialog? = null
    private var videoInviteDialog: VideoInviteDialog? = null
    private var applyVideoDialog: CustomTextHintDialog? = null
    private var privateRoomDialog: CustomVideoDialog? = null
    private var micPrivateDialog: CustomVideoDialog? = null
    var applyPrivateDialog: CustomVideoDialog? = null
    private var realAuthDialog: RealAuthGuideDialog? = null
    /**
     * The next two dialogs are created once on first use and then reused. Each later call only
     * resets their texts and listener before showing them again.
     */
    private var audioMicRoseDialog: CustomTextHintDialog? = null
    private var applyAudioMicDialog: CustomTextHintDialog? = null
    private var maleGiftDialog: CustomTextHintDialog? = null
    /**
     * Set through isHookCupidInvite and read only in onCreate. It must therefore be set before the
     * lifecycle reaches onCreate, or the statement dialog is not shown there.
     */
    private var hookCupidInvite = false
    /**
     * Holds the last runnable posted by startJoinTeamTimer so that onDestroy can remove it. A
     * second call replaces the reference, so only the newest one can be removed.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Replaces any showing invite dialog with a new one for the room. onStart and
     * onTeamStateChanged later switch its loading view on and off, and the companion accessor
     * exposes it.
     */
    fun showVideoInviteDialog(room: VideoRoom?, gender: Int) {
        // The old dialog is dismissed before the null check on room. A call with a null room
        // therefore still closes the current invite dialog.
        if (videoInviteDialog?.isShowing == true) {
            videoInviteDialog?.dismiss()
        }
        if (room == null) return

        // Passing this as the callback means that team results from the dialog arrive in
        // onTeamStateChanged, onTeamFailure and isTeamAvailable below.
        videoInviteDialog = VideoInviteDialog(context, this).apply {
            setParams(
                room.room_id,
                gender,
                room.unvisible,
                room.isAudioEvvaNix(),
                isOnSeat
            )
            // The dialog cannot be dismissed with the back key. It closes through its own buttons
            // or through onTeamStateChanged.
            setCancelable(false)
            show()
            // Returning false means the mask does not consume the touch event.
            getMask()?.setOnTouchListener { _, _ -> false }
        }
        addDialog(videoInviteDialog)
    }

    /**
     * Tells a viewer who is not in the room that its members' cards open only from inside it.
     */
    fun showNotInRoomDialog() {
        if (!ActivityUtils.isContextAlive(context)) return

        CustomTextHintDialog(context!!).apply {
            setTitleText(context.getString(R.string.live_video_not_in_room_desc))
            setSingleBtText(context.getString(R.string.lottery_success_confirm))
            show()
            addDialog(this)
        }
    }

    /**
     * Opens the guest card and starts loading the member's info after show. An absent room is
     * passed on as an empty room id.
     */
    fun showGuestInfoDialog(memberId: String?, room: VideoRoom?) {
        if (!ActivityUtils.isContextAlive(context)) return

        GuestInfoDialog(context!!).also {
            it.show()
            it.getMemberInfo(memberId)
            it.setVideoRoomId(room?.room_id ?: "")
            addDialog(it)
        }
    }

    /**
     * Asks for confirmation before leaving. When the user is not on a seat, the positive button
     * first ends whichever mic the user holds, in a fixed order: video invite, then audio mic,
     * then audience audio mic. Each of these cases returns without leaving the room. Only when
     * none of them applies is the room exited. The camera flag only changes the text shown for an
     * on-seat user.
     */
    fun showExitDialog(regain: Boolean = false, camera: Boolean = false) {
        if (!ActivityUtils.isContextAlive(context)) return

        CustomTextHintDialog(context!!).apply {
            val exitDialogContentStr = getExitDialogContent(camera)
            setTitleText(exitDialogContentStr)
            setTitleBold()
            setTitleLineSpace(3)
            setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // 在视频连麦中则挂断连麦
                    if (!isOnSeat) {
                        // A user in a video invite only gets the video mic hung up here, and stays
                        // in the room; a second exit confirmation is needed to actually leave.
                        room?.let { room ->
                            val inVideoInvide = room.inVideoInvide(currentMember?.id)
                            if (inVideoInvide != null) {
                                logWarning(
                                    TAG,
                                    "showExitDialog :: onPositiveBtnClick :: in video invide，so hang up live video!"
                                )
                                roomController?.downVideoMic(room, currentMember?.id, 2)
                                return
                            }
                        }
                    }
                    // 判断在音频麦上
                    if (!isOnSeat) {
                        room?.let { room ->
                            val inVideoInvide = room.inAudioMic(currentMember?.id, false)
                            if (inVideoInvide != null) {
                                logWarning(
                                    TAG,
                                    "showExitDialog :: onPositiveBtnClick :: in audio invide，so hang up live video!"
                                )
                                roomController?.downAudioMicSeat(currentMember?.id, null)
                                return
                            }
                        }
                    }
                    // 观众语音麦
                    if (!isOnSeat) {
                        room?.let { room ->
                            val inAudienceAudioMic = room.inAudienceAudioMic(currentMember?.id)
                            if (inAudienceAudioMic != null) {
                                logWarning(
                                    TAG,
                                    "showExitDialog :: onPositiveBtnClick :: in audio invide，so hang up live video!"
                                )
                                // When the controller has no audienceSeat, the call falls back to
                                // "50". Of the three mic branches, only this one closes the room
                                // view, and only after the switch succeeds.
                                roomController?.switchAudioMic(
                                    roomController?.audienceSeat ?: "50",
                                    currentMember?.id,
                                    object : ApiCallback<String> {
                                        override fun onSuccess(data: String?) {
                                            roomView?.closeRoom()
                                        }

                                        override fun onFinish() {}

                                        override fun onError(error: String?) {}

                                        override fun onStart() {}
                                    })
                                return
                            }
                        }
                    }
                    logWarning(
                        TAG,
                        "showExitDialog :: onPositiveBtnClick :: not in video invide，so exit video room!"
                    )
                    // The room view is closed only in onSuccess. On an error the dialog is gone
                    // but the user stays in the room.
                    roomController?.exitVideoRoomWithCallback(
                        room, object : ApiCallback<Any> {
                            override fun onSuccess(data: Any?) {
                                roomView?.closeRoom()
                            }

                            override fun onFinish() {}

                            override fun onError(error: String?) {}

                            override fun onStart() {}
                        })
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {}
            })
            show()
            // The context is checked again after show(). If it died in the meantime, the room view
            // is closed instead of the dialog being registered.
            if (ActivityUtils.isContextAlive(context)) addDialog(this) else roomView?.closeRoom()
        }
    }

    /**
     * Picks the exit prompt text. An on-seat user sees either the traffic text (when camera is
     * set) or the general text, filled with "语音" for audio rooms and "视频" otherwise. A queued user
     * sees the queue text with inQueueOtherName. Everyone else sees one of two texts, chosen by
     * audience audio mic permission. With a null context the result is an empty string.
     */
    private fun getExitDialogContent(camera: Boolean): String {
        var text = ""
        context?.let {
            text = when {
                isOnSeat -> {
                    if (camera) it.getString(R.string.live_video_exit_dialog_user_traffic_content)
                    else it.getString(
                        R.string.live_video_exit_dialog_content,
                        if (room?.isAudioEvvaNix() == true) "语音" else "视频"
                    )
                }

                // isInQueue receives the context as well as the room, and the queue branch is
                // checked only when the user is not on a seat.
                room?.isInQueue(it) == true -> it.getString(
                    R.string.live_video_InQueue_exit_dialog_content,
                    room?.inQueueOtherName
                )

                else -> {
                    if (room?.hasAudienceAudioMicPermission() == true) it.getString(R.string.live_video_exit_dialog_content3)
                    else it.getString(R.string.live_video_exit_dialog_content2)
                }
            }
        }
        return text
    }

    /**
     * Passes the free private-card count from PrivateCardUtil to the caller's callback unchanged.
     * The two to-private dialogs and requestPrivateRoom rely on this value.
     */
    fun getPrivateCardCount(callback: SuccessCallback<Int>) {
        PrivateCardUtil.getFreeCardCount(context) { count -> callback.onSuccess(count) }
    }

    /**
     * TeamOperationCallback entry point. It does not send the invite directly; it first asks the
     * user to choose the invite type.
     */
    override fun inviteTeamMembers(
        member_ids: List<String>?,
        amount: Int,
        gender: Int,
        mate_ids: List<String>?,
        callback: TeamOperationCallback?
    ) {
        showInviteChoiceDialog(member_ids, amount, gender, mate_ids, callback)
    }

    /**
     * Limited variant of the entry point. It asks whether the invite is paid, and the limit later
     * travels on as the type.
     */
    override fun inviteTeamMembersWithLimit(
        memberIds: List<String>?,
        amount: Int,
        gender: Int,
        mate_ids: List<String>?,
        callback: TeamOperationCallback?,
        limit: Int?
    ) {
        showPaidInviteDialog(memberIds, amount, gender, mate_ids, callback, limit)
    }

    /**
     * Either button sends the invite with isOwn false. The positive button sends type 1, the
     * negative button sends type 0.
     */
    fun showInviteChoiceDialog(
        memberIds: List<String>?,
        amount: Int,
        gender: Int,
        mateIds: List<String>?,
        callback: TeamOperationCallback?
    ) {
        // Because the field is shared with the paid dialog, an open paid dialog also blocks this
        // one. The context is forced non-null here, with no liveness check.
        if (inviteChoiceDialog?.isShowing == true) return
        val dialog = CustomTextHintDialog(context!!)
            .setTitleText("请选择邀请方式")
            .setNegativeText("牵手服务")
            .setPositiveText("专属相亲")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    sendTeamApplication(memberIds, false, amount, gender, mateIds, 1, callback)
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    sendTeamApplication(memberIds, false, amount, gender, mateIds, 0, callback)
                }
            })
        inviteChoiceDialog = dialog
        dialog?.show()
        addDialog(inviteChoiceDialog)
    }

    /**
     * The positive button sends isOwn true and the negative button sends isOwn false. Both send
     * type = limit, or 0 when limit is null. For example, limit 3 with the paid button gives
     * sendTeamApplication(..., true, ..., 3, ...).
     */
    fun showPaidInviteDialog(
        memberIds: List<String>?,
        amount: Int,
        gender: Int,
        mateIds: List<String>?,
        callback: TeamOperationCallback?,
        limit: Int?
    ) {
        if (inviteChoiceDialog?.isShowing == true) return
        val dialog = CustomTextHintDialog(context!!)
            .setTitleText("邀请是否付费")
            .setNegativeText("免费")
            .setPositiveText("付费")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    sendTeamApplication(memberIds, true, amount, gender, mateIds, limit ?: 0, callback)
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    sendTeamApplication(memberIds, false, amount, gender, mateIds, limit ?: 0, callback)
                }
            })
        inviteChoiceDialog = dialog
        dialog?.show()
        addDialog(inviteChoiceDialog)
    }

    /**
     * Both invite dialogs end here. The call forwards to roomController.sendVideoInvite, with the
     * argument order rearranged and a trailing 0.
     */
    override fun sendTeamApplication(
        member_ids: List<String>?,
        isOwn: Boolean,
        amount: Int,
        gender: Int,
        mate_ids: List<String>?,
        type: Int,
        callback: TeamOperationCallback?
    ) {
        // When roomController is null, nothing is sent and the callback is never invoked.
        roomController?.sendVideoInvite(member_ids, isOwn, gender, type, mate_ids, amount, callback, 0)
    }

    /**
     * Asks the server for an exclusive room with mate_id. It does nothing when there is no room or
     * the mate id is empty. A success only shows a toast, and other responses go to
     * handleResponseSimple.
     */
    fun requestExclusiveRoom(mate_id: String?) {
        if (room == null || StringUtils.isEmptyString(mate_id)) return
        // Audio rooms send presenter type 2 and every other room sends 0. confirmExclusiveRoom and
        // changeRoomMode use the same mapping.
        val presenterType = if (room?.isAudioEvvaNix() == true) 2 else 0
        ApiManager.getInstance().applyExclusiveRoom(room?.presenterId, currentMember?.id, mate_id, presenterType)
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    if (response.isSuccessful) {
                        ToastUtil.showText("申请已发送")
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            })
    }

    /**
     * Confirms the exclusive room with the current member as one party and target_id as the other.
     * A failed response is passed to the rose-aware handler with this page's source name and the
     * room id.
     */
    fun confirmExclusiveRoom(target_id: String?, isMale: Int) {
        if (room == null) return
        val presenterType = if (room?.isAudioEvvaNix() == true) 2 else 0
        ApiManager.getInstance()
            .confirmExclusiveRoom(room?.room_id, room?.presenterId, currentMember?.id, target_id, presenterType, isMale)
            .enqueue(object : Callback<ApiResult> {
                override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    if (!response.isSuccessful) {
                        // handleRoseResponseWithSource may return null. The click is only recorded
                        // when it returns a result.
                        val handled =
                            ApiManager.handleRoseResponseWithSource(
                                context, "page_live_video_room",
                                context?.getString(R.string.buy_roses_hint), response, room?.room_id
                            )

                        // 玫瑰不足时记录点击
                        if (handled != null && handled.code == 50002) {
                            // When the handled code is 50002, the last click value is recorded as
                            // either the on-mic or the off-mic private-dialog confirm, depending
                            // on isOnSeat.
                            RoomTypeTracker.setLastValue(
                                if (isOnSeat)
                                    RoomTypeTracker.ClickEvent.ON_MIC_TO_PRIVATE_DIALOG_CONFIRM.value
                                else
                                    RoomTypeTracker.ClickEvent.OFF_MIC_TO_PRIVATE_DIALOG_CONFIRM.value
                            )
                        }
                    }
                }

                override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            })
    }

    /**
     * Calls the same confirm endpoint as confirmExclusiveRoom. The two parties are the room's
     * maleId and femaleId, not the current member and a target, and isMale is passed through
     * unchanged. showToPrivateDialog calls it with 1.
     */
    fun changeRoomMode(isMale: Int) {
        if (room == null) return
        val presenterType = if (room?.isAudioEvvaNix() == true) 2 else 0
        ApiManager.getInstance().confirmExclusiveRoom(
            room?.room_id, room?.presenterId, room?.maleId,
            room?.femaleId, presenterType, isMale
        ).enqueue(object : Callback<ApiResult> {
            override fun onResponse(call: Call<ApiResult>, response: Response<ApiResult>) {
                if (!ActivityUtils.isContextAlive(context)) return
                if (!response.isSuccessful) {
                    val handled = ApiManager.handleRoseResponseWithSource(
                        context,
                        "page_live_video_room",
                        context?.getString(R.string.buy_roses_hint),
                        response,
                        room?.room_id
                    )

                    // 玫瑰不足时记录点击
                    if (handled != null && handled.code == 50002) {
                        RoomTypeTracker.setLastValue(
                            if (isOnSeat)
                                RoomTypeTracker.ClickEvent.ON_MIC_TO_PRIVATE_DIALOG_CONFIRM.value
                            else
                                RoomTypeTracker.ClickEvent.OFF_MIC_TO_PRIVATE_DIALOG_CONFIRM.value
                        )
                    }
                }
            }

            override fun onFailure(call: Call<ApiResult>, t: Throwable) {
                if (!ActivityUtils.isContextAlive(context)) return
                ApiManager.showNetworkError(context, "请求失败：", t)
            }
        })
    }

    /**
     * Loads the free-card count first, then either confirms or requests the exclusive room. On the
     * confirm path, the count is passed as confirmExclusiveRoom's second argument.
     */
    fun requestPrivateRoom(targetId: String?, confirm: Boolean) {
        if (!ActivityUtils.isContextAlive(context)) return
        getPrivateCardCount(object : SuccessCallback<Int> {
            override fun onSuccess(data: Int) {
                if (confirm) confirmExclusiveRoom(targetId, data) else requestExclusiveRoom(targetId)
            }
        })
    }

    /**
     * Shows the gift prompt only when no gift dialog is already showing, the context is alive, and
     * the controller's room state has an invited female member. Otherwise the call does nothing.
     */
    fun showSendGiftPromptDialog() {
        if (maleGiftDialog?.isShowing != true && ActivityUtils.isContextAlive(context)) {
            val videoRoom = roomController?.getRoomState()?.getVideoRoom()
            if (videoRoom?.invite_female?.member != null) {
                // Html.fromHtml(...).toString() keeps only the plain text of the formatted
                // resource string.
                val title = Html.fromHtml(context?.getString(R.string.prompt_male_send_gift_desc)).toString()
                val dialog = CustomTextHintDialog(context!!).setTitleText(title)
                    .setNegativeText("狠心拒绝").setPositiveText("送礼物")
                    .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                        override fun onPositiveClick(dialog: CustomTextHintDialog) {
                            // The invited female member was checked to be non-null above, and that
                            // member is passed to the gift view.
                            listener.onClickOpenGiftView(videoRoom.invite_female.member)
                        }

                        override fun onNegativeClick(dialog: CustomTextHintDialog) {}
                    })
                maleGiftDialog = dialog
                dialog?.show()
                addDialog(maleGiftDialog)
            }
        }
    }

    /**
     * Runs only once the free-card count arrives, so the context and the showing state are checked
     * inside the callback, not before it. The positive button calls changeRoomMode(1).
     */
    fun showToPrivateDialog(customMsg: CustomMsg) {
        getPrivateCardCount(object : SuccessCallback<Int> {
            override fun onSuccess(data: Int) {
                if (!ActivityUtils.isContextAlive(context)) return
                if (privateRoomDialog?.isShowing == true) return
                // Analytics title sent to trackDialogExpose. It is replaced below when free cards
                // are available.
                var sensorTitle = "麦上确认转专属弹窗"
                privateRoomDialog = CustomVideoDialog(context!!, object : CustomVideoDialog.Callback {
                    override fun onPositiveClick(dialog: CustomVideoDialog) {
                        changeRoomMode(1)
                    }

                    override fun onNegativeClick(dialog: CustomVideoDialog) {}
                })
                // Only male members see the rose price line. When private_video_room_rose_desc is
                // missing, the fallback text "20玫瑰/分钟" is used.
                val roseDesc = if (currentMember?.isMale == true) {
                    configuration?.private_video_room_rose_desc ?: "20玫瑰/分钟"
                } else {
                    ""
                }
                privateRoomDialog?.show()
                privateRoomDialog?.setContentText(
                    context.getString(
                        R.string.live_video_to_private_content_all,
                        if (isPresenterMale) "月老" else "红娘"
                    )
                )?.setNegativeText("取消")
                    ?.setPositiveText("同意")
                    ?.setTitleText(context?.getString(R.string.live_video_to_private_title))
                    ?.setSubContentText(roseDesc)
                    ?.setCanceledOnTouchOutside(false)
                // A positive count switches on the free icon and the strike-through text. The free
                // text shows the configured duration; for example, a duration of 5 gives "免费5分钟",
                // and with no duration it shows "免费".
                if (data > 0) {
                    privateRoomDialog?.setFreeIconVisible(true)
                    privateRoomDialog?.setFreeText(v3Configuration?.video_private_card_duration?.let { "免费${it}分钟" } ?: "免费")
                    privateRoomDialog?.setTextDelete(true)
                    sensorTitle = "麦上确认体验卡转专属弹窗"
                } else {
                    privateRoomDialog?.setFreeIconVisible(false)
                    privateRoomDialog?.setTextDelete(false)
                }
                roomView?.trackDialogExpose(sensorTitle)
                addDialog(privateRoomDialog)
                // Auto-dismisses the offer after 20 seconds if it is still showing. The runnable
                // is not stored, so onDestroy does not remove it, and the liveness check inside it
                // is what prevents acting on a dead context.
                handler?.postDelayed({
                    if (ActivityUtils.isContextAlive(context) && privateRoomDialog?.isShowing == true) {
                        privateRoomDialog?.dismiss()
                    }
                }, 20000L)
            }
        })
    }

    /**
     * Same flow as showToPrivateDialog, with two differences. The positive button confirms the
     * exclusive room with customMsg.account as target and 1 as the last argument. The analytics
     * titles depend on isInVideoInvide.
     */
    fun showPublicToPrivateDialog(customMsg: CustomMsg) {
        getPrivateCardCount(object : SuccessCallback<Int> {
            override fun onSuccess(data: Int) {
                if (!ActivityUtils.isContextAlive(context)) return
                if (micPrivateDialog?.isShowing == true) return
                var sensorTitle = if (isInVideoInvide) "麦上确认转专属弹窗" else "麦下确认转专属弹窗"
                micPrivateDialog = CustomVideoDialog(context!!, object : CustomVideoDialog.Callback {
                    override fun onPositiveClick(dialog: CustomVideoDialog) {
                        confirmExclusiveRoom(customMsg.account, 1)
                    }

                    override fun onNegativeClick(dialog: CustomVideoDialog) {}
                })
                micPrivateDialog?.show()
                val roseDesc = if (currentMember?.isMale == true) {
                    configuration?.private_video_room_rose_desc ?: "20玫瑰/分钟"
                } else {
                    ""
                }
                // setContentText is called twice in this chain. The later call, with the
                // presenter-gender text, is the one that remains, and the price appears through
                // setSubContentText.
                micPrivateDialog?.setContentText(roseDesc)
                    ?.setNegativeText("取消")
                    ?.setPositiveText("同意")
                    ?.setTitleText("专属房间约会邀请")
                    ?.setContentText(
                        context.getString(
                            R.string.live_video_public_to_private_title2,
                            if (isPresenterMale) "月老" else "红娘"
                        )
                    )
                    ?.setSubContentText(roseDesc)
                    ?.setCanceledOnTouchOutside(false)
                if (data > 0) {
                    micPrivateDialog?.setFreeIconVisible(true)
                    micPrivateDialog?.setFreeText(v3Configuration?.video_private_card_duration?.let { "免费${it}分钟" } ?: "免费")
                    micPrivateDialog?.setTextDelete(true)
                    sensorTitle = if (isInVideoInvide) "麦上确认体验卡转专属弹窗" else "麦下确认体验卡转专属弹窗"
                } else {
                    micPrivateDialog?.setFreeIconVisible(false)
                    micPrivateDialog?.setTextDelete(false)
                }
                roomView?.trackDialogExpose(sensorTitle)
                addDialog(micPrivateDialog)
                // Same 20-second auto-dismiss as the other private-room offer, guarded by the
                // liveness check inside the runnable.
                handler?.postDelayed({
                    if (ActivityUtils.isContextAlive(context) && micPrivateDialog?.isShowing == true) {
                        micPrivateDialog?.dismiss()
                    }
                }, 20000L)
            }
        })
    }

    /**
     * Shows the message content as the title. Both buttons do nothing beyond what the dialog
     * itself does on a click.
     */
    fun showCustomMsgDialog(customMsg: CustomMsg) {
        if (!ActivityUtils.isContextAlive(context)) return
        val dialog = CustomTextHintDialog(context!!).setTitleText(customMsg.content)
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {}

                override fun onNegativeClick(dialog: CustomTextHintDialog) {}
            })
        dialog.show()
        addDialog(dialog)
    }

    fun showMyTeamDialog(memberId: String?) {
        if (!ActivityUtils.isContextAlive(context)) return
        val dialog = MyTeamDialog(context!!, memberId)
        dialog.show()
        addDialog(dialog)
    }

    /**
     * The cast assumes the context is an AppCompatActivity, because a DialogFragment needs its
     * supportFragmentManager. addDialog receives the fragment's dialog object.
     */
    fun showLuckyBoxDialog(room: VideoRoom?) {
        if (ActivityUtils.isContextAlive(context)) {
            val boxType = LuckyBoxDialog.videoSceneType(room)
            val dialog = LuckyBoxDialog(context!!, boxType)
            dialog.show((context as AppCompatActivity).supportFragmentManager, "LuckyBoxDialog")
            addDialog(dialog.dialog)
        }
    }

    /**
     * 上语音麦：已在视频连麦中先下麦，否则先申请录音权限
     */
    fun downAudioMicOrRequestPermission() {
        // Someone already on the video mic must leave it before joining the audience audio mic.
        // The audio mode is restored from lastAudioMicMode only after downVideoMicWithCallback succeeds.
        // Otherwise, RECORD_AUDIO is requested and mode 0 is used.
        val inVideoInvide = room?.inVideoInvide(currentMember?.id)
        // The switch happens only after the video mic is released successfully. If the release
        // fails, the user is left with neither mic.
        if (inVideoInvide != null) {
            roomController?.downVideoMicWithCallback(
                currentMember?.id,
                object : ApiCallback<String> {
                    override fun onSuccess(data: String?) {
                        // The mode is copied from lastAudioMicMode, which differs from the
                        // permission branch, where the mode is set to 0.
                        roomController?.let { it.audioMicMode = roomController?.lastAudioMicMode }
                        roomController?.switchAudioMic(
                            roomController?.audienceSeat ?: "50",
                            currentMember?.id, null
                        )
                    }

                    override fun onFinish() {}

                    override fun onError(error: String?) {}

                    override fun onStart() {}
                })
        } else {
            // Without a context, no permission request is made and nothing happens.
            if (context == null) {
                return
            }
            PermissionModule.getInstance().requestPermissions(
                context, arrayOf(Manifest.permission.RECORD_AUDIO),
                object : app.permission5.PermissionCallback() {
                    override fun onGranted(permissions: List<String>): Boolean {
                        // The mode is set before switchAudioMic, so the switch sees the new mode.
                        roomController?.audioMicMode = 0
                        roomController?.switchAudioMic(
                            roomController?.audienceSeat ?: "50",
                            currentMember?.id, null
                        )
                        return super.onGranted(permissions)
                    }
                })
        }
    }

    /**
     * 申请观众语音上麦 Dialog
     */
    fun showAudioMicRoseDialog() {
        // Shows the audience audio mic price, then goes through downAudioMicOrRequestPermission.
        // When the computed price is not above 0, no dialog is shown and the flow starts directly.
        if (applyAudioMicDialog?.isShowing == true) return
        if (applyAudioMicDialog == null) this.applyAudioMicDialog = context?.let {
            CustomTextHintDialog(
                it
            )
        }
        var audioMicRose: Float
        // Base price from audience_audio_mic_deduction, or 20 when it is not configured. The text
        // takes the whole-number part, for example 20 gives "20玫瑰/次".
        audioMicRose = v3Configuration?.audience_audio_mic_deduction?.toFloat() ?: 20F
        var rose = audioMicRose.toInt().toString() + "玫瑰/次"
        val paidSingleGroupPrivilege = roomController?.singleTeamInfo?.hasPaidSingleGroupPrivilege() ?: false
        if (paidSingleGroupPrivilege) {
            // mic_discount is counted in tenths and 10 means no discount. For example, a discount
            // of 8 gives a factor of 0.8, so 20 becomes 16.0 and the string resource is filled
            // with 8 and 16.
            val evvaNixDiscount = roomController?.singleTeamInfo?.payfee_single_cfg?.mic_discount ?: 10
            if (evvaNixDiscount != 10) {
                val discount = evvaNixDiscount.toFloat() / 10.0f
                audioMicRose *= discount
                rose = context?.getString(
                    R.string.live_video_dialog_consume_paid_single_team,
                    evvaNixDiscount,
                    audioMicRose.toInt()
                ) ?: ""
            }
        }
        logWarning(TAG, "showApplyAudioMicDialog :: audioMicRose = $audioMicRose")
        // A discount of 0 brings the price to 0, and then the user joins the mic without seeing a
        // price dialog.
        if (audioMicRose > 0.0f) {
            applyAudioMicDialog?.setTitleText("您即将语音上麦")
                ?.setContentText(if (audioMicRose != 0f) rose else "")
                ?.setPositiveText("确认")?.setNegativeText("不去了")
                ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(dialog: CustomTextHintDialog) {
                        downAudioMicOrRequestPermission()
                    }

                    override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    }
                })?.show()
            addDialog(applyAudioMicDialog)
        } else {
            downAudioMicOrRequestPermission()
        }
    }

    /**
     * 视频房语音上麦 Dialog
     */
    fun showVideoRoomAudioMicDialog(micPosition: String) {
        // Video-room variant. It reads video_room_audio_mic_rose, uses the caller's micPosition,
        // and always shows the dialog, even when the price is 0. The discount calculation is the
        // same as in showAudioMicRoseDialog.
        if (audioMicRoseDialog?.isShowing == true) return
        if (audioMicRoseDialog == null) this.audioMicRoseDialog = context?.let {
            CustomTextHintDialog(
                it
            )
        }
        var audioMicRose: Float
        audioMicRose = v3Configuration?.video_room_audio_mic_rose?.toFloat() ?: 20F
        var rose = audioMicRose.toInt().toString() + "玫瑰/次"
        val paidSingleGroupPrivilege = roomController?.singleTeamInfo?.hasPaidSingleGroupPrivilege() ?: false
        if (paidSingleGroupPrivilege) {
            val evvaNixDiscount = roomController?.singleTeamInfo?.payfee_single_cfg?.mic_discount ?: 10
            if (evvaNixDiscount != 10) {
                val discount = evvaNixDiscount.toFloat() / 10.0f
                audioMicRose *= discount
                rose = context?.getString(
                    R.string.live_video_dialog_consume_paid_single_team,
                    evvaNixDiscount,
                    audioMicRose.toInt()
                ) ?: ""
            }
        }
        logWarning(TAG, "showApplyAudioMicDialog :: audioMicRose = $audioMicRose")
        audioMicRoseDialog?.setTitleText("您即将语音上麦")
            ?.setContentText(rose)
            ?.setPositiveText("确认")?.setNegativeText("不去了")
            ?.setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    // Same two paths as downAudioMicOrRequestPermission, except that both set
                    // audioMicMode to 1 and use micPosition, not the audience seat.
                    val inVideoInvide = room?.inVideoInvide(currentMember?.id)
                    if (inVideoInvide != null) {
                        roomController?.downVideoMicWithCallback(
                            currentMember?.id,
                            object : ApiCallback<String> {
                                override fun onSuccess(data: String?) {
                                    roomController?.audioMicMode = 1
                                    roomController?.switchAudioMic(micPosition, currentMember?.id, null)
                                }

                                override fun onFinish() {}

                                override fun onError(error: String?) {}

                                override fun onStart() {}
                            }
                        )
                    } else if (context != null) {
                        PermissionModule.getInstance().requestPermissions(
                            context, arrayOf(Manifest.permission.RECORD_AUDIO),
                            object : app.permission5.PermissionCallback() {
                                override fun onGranted(permissions: List<String>): Boolean {
                                    roomController?.audioMicMode = 1
                                    roomController?.switchAudioMic(micPosition, currentMember?.id, null)
                                    return super.onGranted(permissions)
                                }
                            })
                    }
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {
                }
            })?.show()
        addDialog(audioMicRoseDialog)
    }

    /**
     * Before the member request, the page context is cached for "/members/info". The page name is
     * room_3xq when there is no room or the room is visible, and room_3zs for an unvisible room.
     * The guide is shown only after the presenter's member info arrives.
     */
    fun showJoinTeamGuide(c: VideoPresenterOperationView?) {
        val model = BriroViaModel()
        val pageModel = model.page(if (room == null || !room!!.unvisible) "room_3xq" else "room_3zs")
        val dotModel = pageModel.recom_id(room?.recom_id)
        BriroViaCache.getInstance().cacheBriroVia("/members/info", dotModel)
        ApiManager.getInstance().getMemberInfo(room?.member?.member_id, "team", "", "", 1)
            .enqueue(object : Callback<V2Member> {
                override fun onResponse(call: Call<V2Member>, r: Response<V2Member>) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    if (r.isSuccessful) {
                        val member = r.body()
                        // The guide is shown only when the operation view reports joinStatus
                        // false. A null view or an unknown status shows nothing.
                        if (ActivityUtils.isContextAlive(context) && c?.joinStatus == false) {
                            val dialog = context?.let {
                                JoinTeamGuideDialog(
                                    it, handler, room,
                                    room?.member, member!!,
                                    JoinTeamGuideListener(c, this@DialogPresenter, "joinTeamRemindDialog")
                                )
                            }
                            // Like the lucky box dialog, this needs the context to be an
                            // AppCompatActivity to reach the fragment manager.
                            dialog?.show((context as AppCompatActivity).supportFragmentManager, "joinTeamRemindDialog")
                            addDialog(dialog?.dialog)
                        }
                    } else {
                        ApiManager.showResponseResult(context, r)
                    }
                }

                override fun onFailure(call: Call<V2Member>, t: Throwable) {
                    if (!ActivityUtils.isContextAlive(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    /**
     * Limits the join-team guide to once per room member per day. The preference stores today's
     * value, then "&&", then member ids each followed by a comma. Calling it also records the
     * current member, so the check itself uses up that day's one showing.
     */
    fun shouldShowJoinTeamGuide(): Boolean {
        var shouldGuide = true

        val joinTeamMembers = PrefUtils.getString(context, "join_team_guide_members")
        val today = DateUtil.today()

        var str = joinTeamMembers
        // Example: stored "T&&A,", today T and member B gives true and saves "T&&A,B,". Member A
        // on the same day gives false and leaves the value unchanged.
        if (!StringUtils.isEmptyString(str) && str.contains("$today&&")) {
            shouldGuide = !str.contains("${room?.member?.member_id},")

            if (shouldGuide) {
                str = str + room?.member?.member_id + ","
            }

            PrefUtils.saveString("join_team_guide_members", str)
            PrefUtils.commit()
            return shouldGuide
        }

        // This is reached with an empty value or one from another day. The list restarts as today
        // plus this member, and the method returns true.
        str = "$today&&${room?.member?.member_id},"
        PrefUtils.saveString("join_team_guide_members", str)
        PrefUtils.commit()
        return shouldGuide
    }

    /**
     * The delay comes from join_team_dialog_time in seconds, and 0 or a missing value means 60.
     * For example, 0 becomes 60, which is posted as 60000 ms. The checks run when the timer fires,
     * not when it is scheduled.
     */
    fun startJoinTeamTimer(view: VideoPresenterOperationView?) {
        var delayTime = PrefUtils.getV3ModuleConfig(context)?.join_team_dialog_time ?: 0
        if (delayTime == 0) {
            delayTime = 60
        }
        val runnable = Runnable {
            showJoinTeamGuideIfNeeded(view)
        }
        pendingRunnable = runnable
        handler?.postDelayed(runnable, delayTime * 1000L)
    }

    private fun showJoinTeamGuideIfNeeded(view: VideoPresenterOperationView?) {
        val onSeat = isOnSeat
        val inTeam = roomController?.getRoomState()?.isTeamMember(currentMember?.id) ?: false

        // The conditions are checked in order, and shouldShowJoinTeamGuide runs last. The daily
        // record is therefore only written when every other condition has passed.
        if (room?.show_join_team_guide == true && !onSeat && !inTeam && ActivityUtils.isContextAlive(context) && shouldShowJoinTeamGuide()) {
            showJoinTeamGuide(view)
        }
    }

    /**
     * The dialog is created once and shown again on later calls. There is no check for whether it
     * is already showing before show() is called again.
     */
    fun showUploadAvatarDialog() {
        if (!ActivityUtils.isContextAlive(context)) return
        if (uploadAvatarDialog == null) {
            uploadAvatarDialog = UploadAvatarDialog(context!!)
        }
        uploadAvatarDialog?.show()
        addDialog(uploadAvatarDialog)
    }

    /**
     * The caller provides the button listener. Only one apply dialog is shown at a time, and
     * nothing is shown without a room.
     */
    fun showApplyVideoDialog(listener: CustomTextHintDialog.ClickListener) {
        if (!ActivityUtils.isContextAlive(context) || room == null) return
        if (applyVideoDialog?.isShowing == true) return
        val dialog = CustomTextHintDialog(context!!)
            .setTitleText(context?.getString(R.string.chat_apply_video_desc) ?: "")
            .setNegativeText("取消")
            .setPositiveText("申请连麦")
            .setOnClickListener(listener)
        applyVideoDialog = dialog
        dialog?.show()
        addDialog(applyVideoDialog)
    }

    /**
     * The first call ever only sets the has_enter_hook_room flag and shows nothing. Later calls
     * show the statement only in a video invite with a live context, when it is not already
     * showing, and before the user has agreed once.
     */
    fun showStatementDialog() {
        val hasEnter = PrefUtils.getBoolean(
            context,
            "has_enter_hook_room"
        )
        //第一次隐身围观不弹窗
        if (!hasEnter) {
            PrefUtils.commitBoolean(context, "has_enter_hook_room", true)
            return
        }
        if (!ActivityUtils.isContextAlive(context) || !isInVideoInvide) return
        val statementDialogNotNull = statementDialog?.isShowing == true
        if (statementDialogNotNull) return
        val agree_single_statement = PrefUtils.getBoolean(
            context,
            "agree_single_statement"
        )
        if (agree_single_statement) {
            return
        }
        statementDialog = CustomStatementDialog(
            context, 4,
            object : CustomStatementDialog.Callback {
                // Agreeing is stored permanently, so this dialog does not appear again after a
                // confirm.
                override fun onConfirm(dialog: CustomStatementDialog) {
                    PrefUtils.commitBoolean(context, "agree_single_statement", true)
                }

                override fun onClose(dialog: CustomStatementDialog) {
                    // Closing without agreeing leaves the mic or the room: an off-seat user in a
                    // video invite is taken down from the video mic, and anyone else exits the
                    // room.
                    val inVideoInvide = if (!isOnSeat) {
                        room?.inVideoInvide(currentMember?.id)
                    } else {
                        null
                    }
                    if (inVideoInvide != null) {
                        logWarning(
                            TAG,
                            "showExitDialog :: onPositiveBtnClick :: in video invide，so hang up live video!"
                        )
                        roomController?.downVideoMic(room, currentMember?.id, 2)
                        return
                    }
                    logWarning(
                        TAG,
                        "showExitDialog :: onPositiveBtnClick :: not in video invide，so exit video room!"
                    )
                    logForced(TAG, "apiExitVideoRoom - showSingleStatementDialog ")
                    // Unlike the exit dialog, the room view closes right away here, without
                    // waiting for a callback from the exit call.
                    roomController?.exitVideoRoom(room)
                    roomView?.closeRoom()
                }
            })
        statementDialog?.show()
        statementDialog?.setCancelable(false)
        addDialog(statementDialog)
    }

    /**
     * Switches the invite dialog to its loading state when the presenter starts while that dialog
     * is showing.
     */
    override fun onStart() {
        if (videoInviteDialog != null && videoInviteDialog!!.isShowing) {
            videoInviteDialog!!.setLoadingViewStatus(true)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        logWarning(TAG, "onCreate :: isHookCupidInvite = $hookCupidInvite")
        // The statement check runs before the zero-product guide is scheduled. Both depend on
        // state set before the owner's onCreate.
        if (hookCupidInvite) showStatementDialog()
        scheduleZeroProductGuide()
    }

    /**
     * Only the join-team timer is removed here. The auto-dismiss and zero-product runnables remain
     * on the handler and check the context themselves when they run.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        pendingRunnable?.let { handler?.removeCallbacks(it) }
    }

    /**
     * Any team state change ends the invite flow: loading stops and the invite dialog closes,
     * whatever the value of inTeam.
     */
    override fun onTeamStateChanged(inTeam: Boolean) {
        videoInviteDialog?.setLoadingViewStatus(false)
        videoInviteDialog?.dismiss()
    }

    /**
     * Role 0 asks whether the room has a male guest, and any other role asks about the female
     * guest. Without room state, the answer is false.
     */
    override fun isTeamAvailable(role: Int): Boolean =
        if (role == 0) roomController?.getRoomState()?.getVideoRoom()?.getMale() != null
        else roomController?.getRoomState()?.getVideoRoom()?.getFemale() != null

    override fun onTeamFailure(error: String?) {
        roomController?.handleTeamError(error)
    }

    /**
     * Returns early when the bottom slice succeeded or when the debug flag check with 30 says the
     * guide is not due. Even if the dialog is created once and then reused, it is not shown again
     * while it is already showing.
     */
    fun showRealAuthGuide(pendingTime: Long, bottomSliceSuccess: Boolean) {
        val oftenEntry = DebugFlags.isRealAuthDue(
            context,
            30
        )
        if (bottomSliceSuccess) return
        if (!oftenEntry) return
        // The guide needs all of these: bottom slice not successful, no real-auth prompt within the
        // last 30 days, a live context, and at least 60 seconds pending.
        if (!ActivityUtils.isContextAlive(context) || pendingTime < 60000L) return
        if (realAuthDialog != null && realAuthDialog!!.isShowing) return
        if (realAuthDialog == null) {
            realAuthDialog = context?.let { RealAuthGuideDialog(it) }
        }
        realAuthDialog?.show()
        addDialog(realAuthDialog)
    }

    /**
     * Only RealAuthGuideDialog's class is recognized here. Any other class gives false, even if
     * that dialog is open.
     */
    fun isDialogShowing(dialogClass: Any?): Boolean {
        return dialogClass == RealAuthGuideDialog::class.java && realAuthDialog?.isShowing == true
    }

    /**
     * With overlay permission granted, shows the floating video and returns false. Otherwise it
     * shows the permission prompt once, counted in preferences, and returns true only on the call
     * that shows the prompt.
     */
    fun showFloatPermissionDialog(): Boolean {
        var result = false
        if (OverlayPermissionChecker.canDrawOverlays(AppDelegate.requireApplication())) {
            roomView?.showFloatVideo()
        } else {
            val timesInt = PrefUtils.getIntWithDefault(AppDelegate.requireApplication(), "live_video_apply_float_permission", 0)
            // After the prompt has been shown once, the stored count is above 0. From then on, the
            // method returns false without showing anything.
            if (timesInt > 0 || context == null) return false
            CustomTextHintDialog(context!!).setTitleText(context.getString(R.string.live_group_permission_dialog_title))
                .setContentText(context.getString(R.string.live_video_permission_dialog_content))
                .setNegativeText(context.getString(R.string.live_group_permission_dialog_negative))
                .setPositiveText(context.getString(R.string.live_group_permission_dialog_positive))
                .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                    override fun onPositiveClick(dialog: CustomTextHintDialog) {
                        openOverlayPermissionSettings()
                    }

                    override fun onNegativeClick(dialog: CustomTextHintDialog) {
                    }
                }).show()
            result = true
            PrefUtils.saveInt("live_video_apply_float_permission", timesInt + 1)
        }
        return result
    }

    /**
     * First opens the overlay permission screen for this package. If that start throws, it opens
     * the app details screen instead, and a second failure is only logged.
     */
    private fun openOverlayPermissionSettings() {
        try {
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + AppDelegate.requireApplication().packageName)
            context?.startActivity(intent)
        } catch (e: Exception) {
            try {
                // 备选方案：打开应用详情页
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", AppDelegate.requireApplication().packageName, null)
                context?.startActivity(intent)
            } catch (ex: Exception) {
                logWarning(TAG, "open permission failed")
            }
        }
    }

    /**
     * Member list callback. It only forwards the list to the request counter update.
     */
    override fun onMembersLoaded(gender: Int, members: List<Member>?) {
        updateRequestCount(gender, members)
    }

    /**
     * Computes the request and online label for a gender. A null list leaves the label unchanged.
     * Example: three members with two requests give "申请2/在线3", or "申请2" in chat mode.
     */
    fun updateRequestCount(gender: Int, members: List<Member>?) {
        members ?: return
        val textOnline = roomView?.getLiveMemberText(gender) ?: ""

        // When the current label has at least two slashes, the number in its second part is used
        // as a floor. For example, "x/ab12/y" drops the first two characters of "ab12" and parses
        // 12, so eight members return early and keep the label.
        if (!StringUtils.isEmptyString(textOnline) && textOnline.contains("/") && textOnline.split("/").size > 2) {
            val size = members.size
            val split = textOnline.split("/")
            if (size < split[1].substring(2).toInt()) {
                return
            }
        }

        val inChat = if ((roomController != null && roomController?.getRoomState()?.isChatMode() == true)) true else false
        var countText = if (inChat) "申请0" else "申请0/在线0"
        var memberCount = 0
        // An empty list keeps the zero text and a count of 0.
        if (members.isNotEmpty()) {
            memberCount = 0
            for (member in members) {
                if (member.requests) {
                    memberCount++
                }
            }
            countText = if (roomController != null && roomController?.getRoomState()?.isChatMode() == true) {
                "申请$memberCount"
            } else "申请" + memberCount + "/在线" + members.size
        }

        // The requesting count is passed along with the text.
        roomView?.setLiveMemberText(gender, countText, memberCount)
    }

    /**
     * Schedules the guide only when it can be shown at scheduling time and when live_show_second
     * is above 0. A missing or zero value schedules nothing.
     */
    fun scheduleZeroProductGuide() {
        if (!ZeroProductGuideView.canShowZeroProduct(ZeroProductGuideView.getLiveVideoRoom())) {
            return
        }

        val productConfig = GlobalConfigHolder.productConfig
        val delaySeconds = productConfig?.popup_limit?.live_show_second ?: 0

        if (delaySeconds > 0) {
            handler?.postDelayed({
                showZeroProductGuide()
            }, delaySeconds * 1000L)
        }
    }

    /**
     * The delayed call checks everything again: the context must be alive, the guide must still be
     * allowed, and no audio-room dialog may be showing.
     */
    private fun showZeroProductGuide() {
        if (!ActivityUtils.isContextAlive(context)) {
            return
        }

        if (!ZeroProductGuideView.canShowZeroProduct(ZeroProductGuideView.getLiveVideoRoom())) {
            return
        }

        if (InviteDialogGuard.isAudioRoomDialogShowing(context!!)) {
            return
        }

        ProductGuidActivity.show(context, ProductGuidActivity.getZeroProductGuide())
    }

    /**
     * Must be called before onCreate for the statement dialog to appear there, because the flag is
     * read only in that callback.
     */
    fun isHookCupidInvite(hookCupidInvite: Boolean) {
        this.hookCupidInvite = hookCupidInvite
    }

    /**
     * Static accessor for the private invite dialog, so that callers outside the class can read
     * the current instance.
     */
    companion object {
        @JvmStatic
        fun getInviteDialog(presenter: DialogPresenter): VideoInviteDialog? = presenter.videoInviteDialog
    }
}
