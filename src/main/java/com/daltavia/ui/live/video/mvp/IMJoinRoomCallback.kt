/*
 * Handles the result of joining a video room's chat room. On success it logs, reports the entry
 * and sends enter-room analytics, and it leaves the room if this user was kicked out. On an
 * exception or a failure code it logs, reports the error, shows a toast or an error layout, and
 * tracks the failure. The success, exception and failure paths each end with an APM
 * "enter_room_code" event: "0" for success and "1" for either error. The extra fields of that
 * event come from the matching track builder.
 */
package com.daltavia.ui.live.video.mvp

import cn.iyidui.R

import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.callback.Callback
import app.common2.ToastUtil
import app.selbera.ImPage
import app.util5.LiveRoomHelper
import app.util5.logForced

import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.ext.getdotPage
import com.daltavia.ui.live.base.utils.LiveServiceTracker
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.login.bean.KickoutEvent

internal class IMJoinRoomCallback(private val room: VideoRoom?, private val presenter: IMPresenter) : Callback<ImPage> {
    override fun onSuccess(param: ImPage) {
        // The online count is logged only for a non-null room whose unvisible flag is false. A
        // null room skips it.
        if ((room?.unvisible == false)) {
            LiveRoomHelper.logRoomOnlineCount(0, room?.chat_room_id, room?.room_id, 0)
        }
        presenter.presenterName.logForced("joinVideoLiveRoom-用户加入聊天室成功，房间ID：" + room?.chat_room_id)
        // The activity context is asserted non-null with !!, so this path requires the presenter
        // to still have one.
        LiveServiceTracker.Companion.instance(presenter.getActivityContext()!!).reportEnterSuccess(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM)
        // A successful join can still end in leaving. If the kick-out record for this chat room id
        // says the user was removed, a toast is shown and the view leaves the room.
        if (KickoutEvent.isMeKickedOut(presenter.getActivityContext(), if (room != null) room.chat_room_id else "")) {
            ToastUtil.showText("你已被管理员踢出房间")
            val roomView = presenter.roomView
            if (roomView != null) roomView.leaveVideoRoom()
        }
        val tracker = SensorsTracker
        val pageTitle = room?.getPageTitle()
        val roomId = room?.room_id
        val expId = room?.expId
        val recomId = room?.recom_id
        val enterLiveRoomIsPupup = presenter.roomController?.getRoomExt()?.enter_live_room_is_pupup
        val homeRedEnvelope = presenter.roomController?.getRoomExt()?.homeRedEnvelope
        // The refer event is the room extension's homeRedEnvelope when that is non-empty.
        // Otherwise it is the tracker's current refer event.
        val referEvent = if ((!StringUtils.isEmptyString(homeRedEnvelope))) presenter.roomController?.getRoomExt()?.homeRedEnvelope else tracker.getCurrentReferEvent()
        tracker.trackEnterLiveRoom(pageTitle, roomId, expId, recomId, enterLiveRoomIsPupup, referEvent)
        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "0", IMJoinSuccessTrackBuilder(room, presenter))
    }

    override fun onError() {
        // Only Callback's default behaviour runs here. There is no logging, view update or
        // tracking on this path.
        super.onError()
    }

    override fun onException(e: Throwable?) {
        presenter.presenterName.logForced("joinVideoLiveRoom-用户加入聊天室错误，exception message：" + e?.message)
        LiveServiceTracker.Companion.instance(presenter.getActivityContext()!!).reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM, "ex:" + e?.message)
        val v3Configuration = presenter.v3Configuration
        // With remove_im_timing_check on, a toast shows a fixed network-error text. Otherwise the
        // error message layout shows the exception's own message.
        if ((v3Configuration != null && v3Configuration.remove_im_timing_check)) {
            val roomView = presenter.roomView
            if (roomView != null) roomView.showToast(String.format(presenter.getActivityContext()!!.getString(R.string.live_video_join_exception), "网络异常"))
        } else {
            val roomView = presenter.roomView
            // Concatenating with "" turns a null exception message into the text "null" rather
            // than failing.
            if (roomView != null) roomView.showErrorMsgLayout(String.format(presenter.getActivityContext()!!.getString(R.string.live_video_join_exception), "" + e?.message))
        }
        val tracker = SensorsTracker
        val dotPage = room?.getdotPage()
        // Failures are tracked under the room's dot page with the fixed code "-1", the same as in
        // onFailed.
        tracker.trackEnterLiveRoomFail(dotPage, room?.room_id, e?.message, "-1")
        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "1", IMJoinExceptionTrackBuilder(e, room, presenter))
    }

    override fun onFailed(code: Int) {
        presenter.presenterName.logForced("joinVideoLiveRoom-用户加入聊天室失败，错误码：" + code)
        // The code is mapped to text once here for the reports. The view text below calls
        // getErrorMessage again with the same code.
        val error = LiveRoomHelper.getErrorMessage(code)
        LiveServiceTracker.Companion.instance(presenter.getActivityContext()!!).reportEnterError(LiveServiceTracker.SceneType.VIDEO_ROOM, LiveServiceTracker.ServiceType.NIM, error)
        val v3Configuration = presenter.v3Configuration
        // This uses the same configuration switch as onException, but both branches pass the
        // numeric code to the view. A floating error layout is used when the check is removed, and
        // the regular error layout otherwise.
        if ((v3Configuration != null && v3Configuration.remove_im_timing_check)) {
            val roomView = presenter.roomView
            if (roomView != null) roomView.showFloatErrorMsgLayout(presenter.getActivityContext()!!.getString(R.string.live_video_join_failed) + LiveRoomHelper.getErrorMessage(code), code)
        } else {
            val roomView = presenter.roomView
            if (roomView != null) roomView.showErrorMsgLayout(presenter.getActivityContext()!!.getString(R.string.live_video_join_failed) + LiveRoomHelper.getErrorMessage(code), code)
        }
        val tracker = SensorsTracker
        val dotPage = room?.getdotPage()
        tracker.trackEnterLiveRoomFail(dotPage, room?.room_id, error, "-1")
        ApmSdk.getSceneProvider().trackApmMonitor("nim_monitor", "enter_room_code", "1", IMJoinFailedTrackBuilder(error, room, presenter))
    }
}
