/*
 * Opens the host-side dialogs of a video live room and sends the related server calls:
 * exclusive-room and private-list invites, single-team join and info, peach rewards, cupid topics
 * and screenshot reports. Most methods read the room stored by setRoom, so it should be set first;
 * until then they return early or send null ids. Shown dialogs go to the listener's addToDialogSet
 * and are kept in fields, so a repeat call while one is showing does nothing. A confirmed
 * exclusive entry or a private invite stamps lastPopupTime, and showExclusiveDialog refuses to
 * open within 60 seconds of that stamp.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsSdk
import api.ApiManager
import api.ApiService
import api.callback.enqueue
import app.InviteDialogGuard
import capture.ScreenCapture
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventRefreshRelation
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.live.base.BaseRoomActivity
import com.daltavia.ui.live.base.dialog.JoinTeamCostHintDialog
import com.daltavia.ui.live.video.bean.CupidTopic
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.events.WebPeachCount
import com.daltavia.ui.live.video.widget.view.ApplyToPrivateListDialog
import com.daltavia.ui.live.video.widget.view.EvvanixRuleDialog
import com.daltavia.ui.live.video.widget.view.CupidTopicDialog
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.SingleTeamInfo
import com.daltavia.ui.me.bean.SingleTeamPeachCountBean
import com.daltavia.ui.me.bean.SingleTeamStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.v1.ConversationId
import events.PeachCountAddedEvent
import app.live2.LiveLoggerHolder
import live.callback.LiveRoomActionListener
import app.logging.Logger2
import network.ApiClientManager
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.common3.ResultCode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.analytics2.SensorsTracker
import singleteam.SingleTeamApi
import app.relation.config.EmptyNetCallback
import app.relation.config.TacitGameManager
import app.singleteam2.SingleTeamListener
import app.event2.ClickEvent
import app.sensors.AnalyticsService
import app.common2.ToastUtil
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The context is nullable; most network callbacks guard it with ActivityUtils.isValid, but
 * showReportConfirm requires it to be non-null.
 */
class PresenterDialogHelper(
    val context: Context?,
    val listener: PresenterViewListener?,
    private val currentMember: CurrentMember?,
) {

    /**
     * Set only through setRoom and read by nearly every method for ids, mode and flags.
     */
    private var room: VideoRoom? = null
    /**
     * The dialog fields let each show method skip when its dialog is already up; cupidTopicDialog
     * is also reused instead of rebuilt.
     */
    private var exclusiveDialog: CustomVideoDialog? = null
    private var privateListDialog: ApplyToPrivateListDialog? = null
    private var reportDialog: CustomTextHintDialog? = null
    private var publishDialog: PublishDialog? = null
    private var cupidTopicDialog: CupidTopicDialog? = null
    /**
     * True while a single-team info request is in flight so overlapping calls are dropped; both
     * callbacks clear it.
     */
    private var teamRequesting = false
    /**
     * Time in ms of the last confirmed exclusive entry or private invite; it starts at 0, so the
     * first exclusive prompt is never throttled.
     */
    private var lastPopupTime = 0L
    /**
     * Becomes true after the first consumePeach response of any kind, and sendReward stops sending
     * after that.
     */
    private var rewardDone = false
    /**
     * The log tag is taken from VideoPresenterView, so these log lines share that view's tag.
     */
    private val tag: String = VideoPresenterView::class.java.simpleName

    fun setRoom(room: VideoRoom?) {
        this.room = room
    }

    // ─── Sub-Dialog Methods ──────────────────────────────────────────────────────

    fun showPrivateOrExclusive() {
        val videoRoom = room
        // With no room, or a room flagged unvisible, the member lookup is skipped and the
        // exclusive prompt opens directly.
        if (videoRoom == null || videoRoom.unvisible) {
            showExclusiveDialog()
            return
        }
        TacitGameManager.getTargetMembers(
            context, videoRoom.room_id, videoRoom.presenterId, videoRoom.femaleId, videoRoom.maleId, 1,
            object : EmptyNetCallback<List<V2Member>>() {
                override fun onResponse(data: List<V2Member>?) {
                    // Any candidate members open the private invite list; with none, audio evvanix
                    // rooms show nothing and other rooms fall back to the exclusive prompt.
                    if (!data.isNullOrEmpty()) {
                        showPrivateListDialog(data)
                    } else {
                        if (room?.isAudioEvvaNix() == true) return
                        showExclusiveDialog()
                    }
                }
            })
    }

    /**
     * Returns false without building anything if the list dialog is already up; otherwise it shows
     * a new one seeded with lastPopupTime and returns true.
     */
    fun showPrivateListDialog(list: List<V2Member>?): Boolean {
        if (privateListDialog?.isShowing == true) return false
        val dialog = ApplyToPrivateListDialog(
            context, list, lastPopupTime, room,
            object : ApplyToPrivateListDialog.InviteSuccessListener {
                override fun onInviteSuccess() {
                    // A successful invite restarts the 60-second window checked by
                    // showExclusiveDialog.
                    lastPopupTime = System.currentTimeMillis()
                }
            }
        )
        privateListDialog = dialog
        dialog.show()
        listener?.addToDialogSet(dialog)
        return true
    }

    fun showEvvanixRule(link: String?) {
        // Null or empty links show nothing.
        if (!StringUtils.isEmptyString(link)) {
            val dialog = EvvanixRuleDialog(context, link)
            dialog.show()
            listener?.addToDialogSet(dialog)
        }
    }

    fun showExclusiveDialog() {
        if (exclusiveDialog?.isShowing == true) return
        val curTime = System.currentTimeMillis()
        // Elapsed ms divided by 1000 gives whole seconds: if lastPopupTime was 45,000 ms ago this
        // is 45, which is below 60, so only the toast appears.
        val minute = (curTime - lastPopupTime) / 1000
        if (minute < 60) {
            ToastUtil.showText("一分钟可点击一次")
            return
        }
        exclusiveDialog = CustomVideoDialog(context, object : CustomVideoDialog.Callback {
            override fun onPositiveClick(dialog: CustomVideoDialog) {
                confirmExclusiveEnter()
                SensorsTracker.instance.trackClickEvent("红娘转专属确认弹窗", "center", "确定")
            }

            override fun onNegativeClick(dialog: CustomVideoDialog) {
                SensorsTracker.instance.trackClickEvent("红娘转专属确认弹窗", "center", "取消")
            }
        })
        val fId: String? = room?.femaleId
        val mId: String? = room?.maleId
        // The first text is chosen only when both femaleId and maleId are empty; a guest id on
        // either seat selects the invite text.
        val dialogDesc =
            if (StringUtils.isEmptyString(fId)) {
                if (StringUtils.isEmptyString(mId)) "是否进入专属直播间"
                else "是否邀请麦上嘉宾进入专属直播间"
            } else {
                "是否邀请麦上嘉宾进入专属直播间"
            }
        exclusiveDialog?.show()
        exclusiveDialog
            ?.setTitleText("专属直播间")
            ?.setContentText(dialogDesc)
            ?.setNegativeText("取消")
            ?.setPositiveText("确认")
        listener?.addToDialogSet(exclusiveDialog)
        SensorsTracker.instance.trackPopupWindow("红娘转专属确认弹窗", "center")
    }

    fun showReportConfirm(savePath: String) {
        if (reportDialog?.isShowing == true) return
        // The positive button is the only path to uploadReportImage; a null context throws here.
        reportDialog = CustomTextHintDialog(context!!)
            .setTitleText("确认提交举报吗")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    uploadReportImage(savePath)
                }

                override fun onNegativeClick(dialog: CustomTextHintDialog) {}
            })
        reportDialog?.show()
        listener?.addToDialogSet(reportDialog)
    }

    fun showPublishDialog(roomId: String?) {
        // Unlike the other dialogs, a new PublishDialog replaces the field on every call without
        // an isShowing check, and touching outside does not close it.
        publishDialog = PublishDialog(context, roomId, room?.male, room?.female).apply {
            setCanceledOnTouchOutside(false)
        }
        publishDialog?.show()
        listener?.addToDialogSet(publishDialog)
    }

    fun showSingleTeamMember(
        context: Context?,
        room: VideoRoom?,
        isPresenter: Boolean,
        isSendReward: Boolean,
        isAudioRoom: Boolean,
        listener: LiveRoomActionListener?,
        singleTeamListener: SingleTeamListener,
    ) {
        // Uses its own context and room parameters rather than the fields.
        if (context == null) return
        room ?: return
        val dialog = SingleTeamMemberDialog(
            context, room.getPageTitle(), room.room_id,
            room.presenterId, room.mode,
            isPresenter, isSendReward, isAudioRoom,
            true, singleTeamListener
        )
        // The context must be a FragmentActivity because the dialog is shown through its
        // supportFragmentManager.
        dialog.show((context as FragmentActivity).supportFragmentManager, "single_team")
    }

    fun showCupidTopic() {
        // The view is tracked before the validity check, so it is recorded even when no dialog
        // opens.
        SensorsTracker.instance.trackViewWithTitle(
            SensorsTracker.instance.currentPageName, "红娘话题",
        )
        if (!ActivityUtils.isValid(context)) return
        if (cupidTopicDialog?.isShowing != true) {
            // Built once and then reused; refreshCupidTopic may already have created it.
            if (cupidTopicDialog == null) {
                cupidTopicDialog = context?.let { CupidTopicDialog(it) }
            }
            cupidTopicDialog?.show()
            listener?.addToDialogSet(cupidTopicDialog)
        }
    }

    // ─── API / utility methods ────────────────────────────────────────────────────

    fun uploadReportImage(path: String) {
        // Empty paths and missing files end silently, with no toast.
        if (StringUtils.isEmptyString(path)) return
        val photo = File(path)
        if (!photo.exists()) return
        val bm: Bitmap = BitmapFactory.decodeFile(photo.absolutePath)
        val os = ByteArrayOutputStream()
        // The screenshot is re-encoded in memory as JPEG at quality 30; the upload part takes only
        // the file's name from the original file.
        bm.compress(Bitmap.CompressFormat.JPEG, 30, os)
        val b = MultipartBody.Builder()
        b.setType(MultipartBody.FORM)
            .addFormDataPart(
                "cupid_alarm[attachment]", photo.name,
                RequestBody.create(MultipartBody.FORM, os.toByteArray())
            )
            .addFormDataPart("cupid_alarm[category]", "0")
        val body: MultipartBody = b.build()
        // ReportResponseCallback reports the outcome as a toast.
        ApiManager.getInstance().uploadCupidAlarm(body).enqueue(ReportResponseCallback())
    }

    /**
     * Returns true when peach calls should be skipped: the presenter id equals the current member
     * id (this includes both being null), or the presenter id is empty.
     */
    fun checkPeach(from: String?): Boolean {
        if (room?.member?.member_id == currentMember?.id) {
            LiveLoggerHolder.getLogger().info(tag, "peach :: $from :: current user is presenter")
            return true
        }
        if (StringUtils.isEmptyString(room?.member?.member_id)) {
            LiveLoggerHolder.getLogger().info(tag, "peach :: $from :: small team id is empty")
            return true
        }
        return false
    }

    fun dismissPrivateList() {
        // Nothing is dismissed once the host activity is no longer valid.
        if (!ActivityUtils.isValid(context)) return
        if (privateListDialog?.isShowing == true) privateListDialog?.dismiss()
    }

    fun confirmExclusiveEnter() {
        val videoRoom = room ?: return
        // Audio evvanix rooms record type 2, and all other rooms record 0.
        val recordType: Int = if (videoRoom.isAudioEvvaNix()) 2 else 0
        val audioMembers = room?.audio_live_members
        // A non-empty audio member list only adds a warning toast; the request is sent either way.
        val isShowToast = audioMembers != null && !audioMembers.isEmpty()
        if (isShowToast) {
            ToastUtil.showText(context?.getString(R.string.video_to_private_audio_mic_desc))
        }
        TacitGameManager.loadTacitGameRecord(
            context, videoRoom.room_id, videoRoom.maleId, room?.femaleId,
            recordType, object : EmptyNetCallback<ApiResult>() {
                override fun onResponse(result: ApiResult?) {
                    // Any response, whatever its content, stamps lastPopupTime and starts the
                    // 60-second throttle.
                    lastPopupTime = System.currentTimeMillis()
                }
            }
        )
    }

    // ─── Team / Server Calls ──────────────────────────────────────────────────────

    fun requestSingleTeamInfo(room2: VideoRoom?, isIgnoreMagic: Boolean = false) {
        // Drops the call while an earlier one is pending; both callbacks clear the flag before the
        // validity check, so a destroyed screen does not leave it set.
        if (teamRequesting) return
        teamRequesting = true
        ApiManager.getInstance().getSingleTeamInfo(
            currentMember?.id, room2?.team?.id,
            room2?.member?.member_id, "y"
        )
            .enqueue(object : Callback<SingleTeamInfo?> {
                override fun onResponse(
                    call: Call<SingleTeamInfo?>,
                    response: Response<SingleTeamInfo?>,
                ) {
                    teamRequesting = false
                    if (!ActivityUtils.isValid(context)) return
                    if (response.isSuccessful) {
                        // A successful response with no body ends quietly.
                        val singleTeamInfo = response.body() ?: return
                        Logger2.info(tag, "singleTeamInfo :: " + singleTeamInfo.count)
                        listener?.refreshSingleTeamMember(
                            singleTeamInfo, isCurrentUserPresenter(), isIgnoreMagic
                        )
                    } else {
                        ApiManager.handleResponseSimple(context, response)
                    }
                }

                override fun onFailure(call: Call<SingleTeamInfo?>, t: Throwable) {
                    teamRequesting = false
                    if (!ActivityUtils.isValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", t)
                }
            })
    }

    fun joinSingleTeam() {
        val api = ApiClientManager.instance.getService(SingleTeamApi::class.java)
        // The mode falls back to 0 when no room is set.
        api.joinSingleTeam(
            currentMember?.id, room?.room_id, room?.member?.member_id, "", room?.mode ?: 0
        ).enqueue(object : Callback<SingleTeamStatus?> {
            override fun onResponse(
                call: Call<SingleTeamStatus?>,
                response: Response<SingleTeamStatus?>,
            ) {
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    val singleTeamStatus = response.body()
                    Logger2.info(tag, "MiApi :: joinSingleTeam:: singleTeamStatus = $singleTeamStatus")
                    if (singleTeamStatus == null) {
                        ToastUtil.showText(context?.getString(R.string.live_video_join_single_fail))
                        return
                    }
                    // Status 1 means success: the listener is told, team info is requested again
                    // (this is dropped if a request is already pending), and the server message is
                    // shown.
                    when (singleTeamStatus.status) {
                        1 -> {
                            listener?.joinSingleTeamSuccess()
                            requestSingleTeamInfo(room, false)
                            ToastUtil.showText(singleTeamStatus.msg)
                        }

                        // This result code sends the user to the half-rose flow after the message
                        // is shown.
                        ResultCode.ERROR_CODE_50002.code -> {
                            ToastUtil.showText(singleTeamStatus.msg)
                            listener?.onJumpToHalfRose()
                        }

                        else -> {
                            ToastUtil.showText(singleTeamStatus.msg)
                        }
                    }
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<SingleTeamStatus?>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
        // The click is tracked right after the call is enqueued, so it is recorded whatever the
        // server replies.
        val analyticsService =
            AnalyticsSdk.getService(AnalyticsService::class.java)
        analyticsService?.track(
            ClickEvent("加入单身团")
                .put("hongniang_ID", room?.member?.member_id)
                .put("room_id", room?.room_id)
                .put("recom_id", room?.recom_id)
        )
    }

    /**
     * Requires a non-empty presenter id, so, unlike checkPeach, two null ids do not count as a
     * match.
     */
    fun isCurrentUserPresenter(): Boolean {
        return !StringUtils.isEmptyString(room?.member?.member_id) &&
            room?.member?.member_id == currentMember?.id
    }

    fun showJoinTeamCostHint() {
        if (room == null || context == null) return
        // Only the positive button goes on to joinSingleTeam.
        JoinTeamCostHintDialog.showHint(context, DialogInterface.OnClickListener { dialogInterface, i ->
            if (i == DialogInterface.BUTTON_POSITIVE) {
                joinSingleTeam()
            }
        })
    }

    fun sendRoomTip() {
        if (room == null) return
        // Success only shows a toast; non-success responses go through showResponseResult rather
        // than handleResponseSimple.
        ApiManager.getInstance().uploadVideoRoomAvatar(room?.room_id)
            .enqueue(object : Callback<ApiResult?> {
                override fun onResponse(
                    call: Call<ApiResult?>,
                    response: Response<ApiResult?>,
                ) {
                    if (!ActivityUtils.isValid(context)) return
                    if (response.isSuccessful) {
                        ToastUtil.showText("发送成功")
                    } else {
                        ApiManager.showResponseResult(context, response)
                    }
                }

                override fun onFailure(call: Call<ApiResult?>, throwable: Throwable) {
                    if (!ActivityUtils.isValid(context)) return
                    ApiManager.showNetworkError(context, "请求失败", throwable)
                }
            })
    }

    fun requestConversationRefresh(conversationId: String?) {
        val apiService = ApiClientManager.instance.getService(ApiService::class.java)
        // Calls followMember with the given id and the room's recom_id; the returned
        // ConversationId body is not read.
        apiService.followMember(conversationId, false, "0", room?.recom_id)
            .enqueue(object : Callback<ConversationId?> {
                override fun onResponse(
                    b: Call<ConversationId?>,
                    response: Response<ConversationId?>?,
                ) {
                    if (response?.isSuccessful == true) {
                        // Success posts a refresh for the same conversation id, with 0 as the
                        // second value.
                        val eventRefresh = EventRefreshRelation(conversationId, 0)
                        EventBusManager.eventBus.post(eventRefresh)
                    } else {
                        // Errors here use the context from InviteDialogGuard rather than this
                        // helper's context.
                        ApiManager.handleResponseSimple(
                            InviteDialogGuard.getCurrentContext(),
                            response
                        )
                    }
                }

                override fun onFailure(b: Call<ConversationId?>, e: Throwable) {
                    ApiManager.showNetworkError(context, "请求失败", e)
                }
            })
    }

    fun queryPeachCount(isAutoQuery: Boolean) {
        // The whole query is skipped when checkPeach reports the current user is the presenter or
        // the presenter id is empty.
        if (checkPeach("query")) return
        val request = ApiClientManager.instance.getService(SingleTeamApi::class.java)
            .rewardPeach(
                room?.member?.member_id, "",
                if (isAutoQuery) 1 else 2
            )
        request.enqueue(true) {
            onResponse { _, response ->
                val currentPeachCount = response.body()
                // Only a body with code 0 and non-null data is acted on; anything else is ignored.
                if (currentPeachCount != null && currentPeachCount.code == 0) {
                    val peachCount: SingleTeamPeachCountBean? = currentPeachCount.data
                    if (peachCount != null) {
                        // A remaining count of exactly 1 triggers sendReward, which checks
                        // checkPeach and rewardDone again.
                        if (peachCount.getRemainPeach() == 1) {
                            sendReward()
                        }
                        // The listener receives the count only when isRequest() is 0.
                        if (peachCount.isRequest() == 0) {
                            listener?.updateSingleTeamPeachCount(
                                peachCount,
                                false
                            )
                        }
                        // Manual queries also post the remaining count on the event bus, wrapped
                        // in WebPeachCount.
                        if (!isAutoQuery) {
                            EventBusManager.eventBus
                                .post(
                                    PeachCountAddedEvent(
                                        WebPeachCount(peachCount.getRemainPeach())
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    fun sendReward() {
        if (checkPeach("reward")) return
        // Calls made before the first response are not blocked, because the flag is set only in
        // onResponse.
        if (rewardDone) return
        ApiClientManager.instance.getService(SingleTeamApi::class.java)
            .consumePeach(
                room?.member?.member_id, currentMember?.id,
                room?.room_id, 1, "video_room"
            )
            .enqueue(false) {
                onResponse { _, _ -> rewardDone = true }
            }
    }

    fun refreshCupidTopic(topic: CupidTopic?, listener: LiveRoomActionListener?) {
        // Creates the shared dialog if needed, so topics can be refreshed before it has ever been
        // shown.
        if (cupidTopicDialog == null) {
            cupidTopicDialog = context?.let { CupidTopicDialog(it) }
        }
        cupidTopicDialog?.refreshTopic(topic) { index, list, success ->
            listener?.showCupidTopicAnim(index, list, success)
        }
    }

    fun requestEmptyPlay(toMemberId: Long) {
        // The room id is null if no room has been set.
        val req = ApiManager.getInstance().callbackViewEmpty(toMemberId, room?.room_id)
        req.enqueue(object : Callback<ApiResult?> {
            override fun onResponse(call: Call<ApiResult?>, response: Response<ApiResult?>) {
                if (!ActivityUtils.isValid(context)) return
                if (response.isSuccessful) {
                    listener?.emptyPlaySuccess()
                } else {
                    ApiManager.handleResponseSimple(context, response)
                }
            }

            override fun onFailure(call: Call<ApiResult?>, t: Throwable) {
                if (!ActivityUtils.isValid(context)) return
                ApiManager.showNetworkError(context, "请求失败", t)
            }
        })
    }

    // ─── Screen Capture ───────────────────────────────────────────────────────────

    fun startScreenCapture() {
        // Does nothing unless the context is a BaseRoomActivity.
        val activity = context as? BaseRoomActivity ?: return
        activity.screenCapture(screenCaptureCallback)
    }

    /**
     * Only capture success and capture failure act: success opens the report confirmation and
     * failure shows the error as a toast; the recording callbacks are empty.
     */
    val screenCaptureCallback: ScreenCapture.Callback = object : ScreenCapture.Callback {
        override fun onScreenRecordStart() {}
        override fun onScreenCaptureSuccess(bitmap: Bitmap, savePath: String) {
            showReportConfirm(savePath)
        }

        override fun onScreenRecordSuccess(savePath: String) {}
        override fun onScreenRecordStop() {}
        override fun onScreenRecordFail(errorMsg: String) {}
        override fun onScreenCaptureFail(errorMsg: String) {
            ToastUtil.showText(errorMsg)
        }
    }

}
