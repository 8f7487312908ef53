/*
 * Shows a top banner inviting the current member into a video room, and on accept takes them into
 * that room. showView stores the incoming message and invite id, picks whose profile to show, and
 * wires the positive button. A tap either joins through VideoRoomRequestModule first (for a
 * pending invite when sex is 1) or goes straight to fetchVideoRoomInfo; both paths end in
 * startVideoLive, which stops other live screens, opens the room activity and closes the banner.
 * The afterAcceptClose flag is shared with setVisibility so that hiding the banner after an accept
 * does not also report a cancel for system invites.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import api.ApiManager
import callback.ApiCallback
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.CurrentMember
import app.live.VideoRoomRequestModule
import retrofit2.Response
import app.source.SourceManager
import app.util5.LiveRoomHelper
import app.util5.logWarning

class InviteTopNotificationView : BaseTopNotificationView {

    /**
     * Set by an accept tap and cleared on the next setVisibility call; while true, a further tap
     * posts no second accept and a hide posts no cancel.
     */
    private var afterAcceptClose = false
    /**
     * Read once when the view is built, so later changes to the logged-in member are not seen by
     * this instance.
     */
    private var currentMember: CurrentMember? = ExtCurrentMember.mine(context)
    private var inviteId: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun fetchVideoRoomInfo(roomId: String?) {
        // The button is disabled for the whole request and each of the three callbacks re-enables
        // it, which blocks a second fetch from repeated taps.
        mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = false
        SourceManager.setSource(SourceManager.SourceType.INVITE_DIALOG.label)
        LiveRoomHelper.fetchVideoRoomInfo(context, roomId, 1, "", context.resources.getString(R.string.system_invite), "", 1, object : LiveRoomHelper.VideoRoomCallback {
            override fun onSuccess2(response: Response<VideoRoom>?) {
                mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = true
                startVideoLive(response?.body())
            }

            override fun onError2(response: Response<VideoRoom>?) {
                mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = true
                ApiManager.handleResponseSimple(context, response)
            }

            override fun onException2(throwable: Throwable) {
                mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = true
                ApiManager.showNetworkError(context, "请求失败", throwable)
            }

        })
    }

    private fun initButton() {
        mView?.findViewById<TextView?>(R.id.positiveButton)?.let {
            it.setOnClickListener { v ->
                onClickAcceptButton()
                sensorsStat("inviting_popup_click", mView?.findViewById<TextView?>(R.id.positiveButton)?.text?.toString())
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    private fun onClickAcceptButton() {
        logWarning(TAG, "InviteTopNotificationView -> onClickAcceptButton ::")

        // Only system invites report the accept, and only once until setVisibility clears the
        // flag.
        if (!afterAcceptClose && videoRoomMsg?.system == true) {
            LiveInviteDialogActivity.postInviteAction(context, videoRoomMsg?.videoRoom, "accept")
        }
        afterAcceptClose = true

        when {
            // A pending invite with sex 1 must first be joined through the request module;
            // acceptInviteCallback then fetches the room id that the server returns.
            !StringUtils.isEmptyString(inviteId) && currentMember?.sex == 1 -> {
                VideoRoomRequestModule(context).joinVideoRoom(inviteId, 1, videoRoomMsg?.videoRoom?.room_id, acceptInviteCallback, false, videoRoomMsg?.videoRoom?.recom_id)
            }
            else -> {
                // 立即加入房间
                fetchVideoRoomInfo(videoRoomMsg?.videoRoom?.room_id)
            }
        }
    }

    private fun startVideoLive(videoRoom: VideoRoom?) {
        // If the hosting activity is gone, it returns without opening a room or closing the
        // banner.
        if (!ActivityUtils.isActivityAlive(context)) return

        if (videoRoom == null) {
            startCloseAnimation()
            return
        }

        // For a room that is unvisible and live, other live screens are stopped only when
        // inVideoRoom finds the member inside it; in every other case they are always stopped.
        if (videoRoom.unvisible && videoRoom.beLive()) {
            videoRoom.inVideoRoom(currentMember?.id)?.let {
                stoppedLive()
            }
        } else {
            stoppedLive()
        }

        // The fetched room replaces the message's room, so the recom_id from the original message
        // is copied over before it is passed on.
        videoRoom.recom_id = videoRoomMsg?.videoRoom?.recom_id

        LiveRoomHelper.startVideoRoomActivity(context, videoRoom, VideoRoomExt.build().setEnterRoomPupup("弹窗").setFromType(context.resources.getString(R.string.system_invite)).setFromSource(1).setRecomId(videoRoom.recom_id))
        startCloseAnimation()
    }

    private fun stoppedLive(): Boolean {
        val isFinish = LiveRoomHelper.finishSevenRoom(context)
        val isExit = LiveRoomHelper.exitSyriVelRoom(context)
        LiveRoomHelper.stopMelveRen(context)
        LiveRoomHelper.finishLiveRoom(context)
        LiveRoomHelper.finishStrictVideo(context)

        // True when either of the first two calls reports that it closed something; the other
        // calls run regardless.
        return isFinish || isExit
    }

    override fun setVisibility(visibility: Int) {
        logWarning(TAG, "InviteTopNotificationView -> setVisibility :: afterAcceptClose = $afterAcceptClose, visibility = $visibility, current visibility = ${this.visibility}")
        // A cancel is reported only for an actual visible-to-hidden change that was not preceded
        // by an accept.
        if (!afterAcceptClose && visibility != VISIBLE && this.visibility == VISIBLE) {
            if (videoRoomMsg?.system == true) {
                LiveInviteDialogActivity.postInviteAction(context, videoRoomMsg!!.videoRoom, "cancel")
            }
        }
        super.setVisibility(visibility)
        // Cleared after the super call so that the check above still sees an accept made just
        // before this hide.
        afterAcceptClose = false
    }

    fun showView(videoRoomMsg: VideoRoomMsg) {
        showView(videoRoomMsg, true)
    }

    fun showView(videoRoomMsg: VideoRoomMsg, withAnimation: Boolean) {
        logWarning(TAG, "InviteTopNotificationView -> showView :: withAnimation = $withAnimation")
        this.videoRoomMsg = videoRoomMsg
        inviteId = videoRoomMsg.videoInviteMsg?.invite_id

        val videoRoom = videoRoomMsg.videoRoom
        // For example, sex 0 shows the room's female when present, sex 1 shows its male, and a
        // missing side or any other sex falls back to member.
        val showMember = when {
            currentMember?.sex == 0 && videoRoom?.female != null -> videoRoom.female
            currentMember?.sex == 1 && videoRoom?.male != null -> videoRoom.male
            else -> videoRoom?.member
        }

        super.setView(showMember, withAnimation)

        mView?.findViewById<TextView?>(R.id.descText)?.text = showMember?.nickname ?: ""
        // The accept label and icon are set only for a pending invite with sex 1; in other cases
        // the layout's existing text stays.
        if (!StringUtils.isEmptyString(inviteId) && currentMember?.sex == 1) {
            mView?.findViewById<TextView?>(R.id.positiveButton)?.text = "接受"
            mView?.findViewById<ImageView?>(R.id.acceptImage)?.visibility = VISIBLE
        }
        initButton()
    }

    /**
     * Re-enables the button on error; on success it leaves it disabled, because fetchVideoRoomInfo
     * re-enables it when its own request ends.
     */
    private val acceptInviteCallback = object : ApiCallback<VideoRoom> {
        override fun onStart() {
            mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = false
        }

        override fun onSuccess(t: VideoRoom?) {
            fetchVideoRoomInfo(t?.room_id)
        }

        override fun onError(e: String?) {
            mView?.findViewById<TextView?>(R.id.positiveButton)?.isClickable = true
        }

        override fun onFinish() {}
    }
}
