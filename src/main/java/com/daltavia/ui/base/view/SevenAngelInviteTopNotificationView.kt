/*
 * Shows a top notification inviting the user into a multi-person room and, on accept, moves the
 * user from any current room into that one. showView stores the message, builds a Room holding
 * only its room_id, fills the name, message and type texts, and wires the accept button. A tap
 * runs onClickAcceptButton, then fetchVideoRoomInfo, then startLive: one "accept" action is posted
 * (by the first for system messages, by the second otherwise), other rooms are left and the audio
 * room is entered. afterAcceptClose links accept to setVisibility, so hiding after an accept posts
 * no "cancel". showView must run before a tap, since room and the button listener come from it.
 */
package com.daltavia.ui.base.view

import app.analytics2.SensorsTracker
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.audio.seven.bean.Room
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.LiveSevenInviteDialogActivity
import com.daltavia.ui.live.video.TopNotificationActivity
import com.daltavia.ui.live.video.bean.VideoRoomMsg
import com.daltavia.ui.me.bean.CurrentMember
import me.daltavia.R
import app.source.SourceManager
import app.util5.LiveRoomHelper
import app.util5.logWarning

class SevenAngelInviteTopNotificationView : BaseTopNotificationView {
    /**
     * Created fresh by each showView with only room_id copied from the message; stays null until
     * then, and is what enterAudioRoom receives.
     */
    private var room: Room? = null
    /**
     * True only between an accept and the next setVisibility call, which reads it to skip the
     * "cancel" post and then clears it.
     */
    private var afterAcceptClose = false
    private var currentMember: CurrentMember? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        currentMember = ExtCurrentMember.mine(context)
    }

    /**
     * Disabling the button stops a second tap from repeating the accept post and room switch.
     */
    private fun fetchVideoRoomInfo() {
        // 防抖
        mView?.findViewById<TextView>(R.id.positiveButton)?.isClickable = false
        // Sent with a fixed button text and popup type; the click listener in initButton sends the
        // same event again after this returns, with the button's real text and no popup type.
        sensorsStat("inviting_popup_click", "确定", "七人相亲弹窗")
        // System messages already had "accept" posted in onClickAcceptButton, so only other
        // messages post it here, using videoRoom rather than videoRoomMsg.videoRoom.
        if (videoRoomMsg?.system != true) {
            LiveSevenInviteDialogActivity.postInviteAction(context, videoRoom, "accept")
        }
        startLive()
    }

    private fun initButton() {
        mView?.findViewById<TextView>(R.id.positiveButton)?.setOnClickListener {
            onClickAcceptButton()
            // 点击按钮埋点
            val content = mView?.findViewById<TextView>(R.id.positiveButton)?.text?.toString()
            sensorsStat("inviting_popup_click", content)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun onClickAcceptButton() {
        logWarning(TAG, "InviteTopNotificationView -> onClickAcceptButton ::")
        // afterAcceptClose is still false on the first accept after a show, so for a system
        // message this posts "accept" with videoRoomMsg's room; fetchVideoRoomInfo posts it with
        // videoRoom only for messages that are not system ones.
        if (!afterAcceptClose && videoRoomMsg?.system == true) {
            LiveSevenInviteDialogActivity.postInviteAction(context, videoRoomMsg?.videoRoom, "accept")
        }
        // Set before the room switch so a hide that follows the accept does not also post
        // "cancel".
        afterAcceptClose = true
        fetchVideoRoomInfo()
    }

    /**
     * position is used as the event name; the model gets the popup type, "top" as position, the
     * button text, the current page name and a fixed room type, plus the matchmaker's member_id
     * when the message has one.
     */
    private fun sensorsStat(position: String, buttonContent: String? = "", popupType: String? = null) {
        val tracker = SensorsTracker
        val model = SensorsModel.build()
                .popup_type(popupType) // 弹窗类型
                .popup_position("top") // 弹窗位置
                .button_content(buttonContent)
                .title(tracker.currentPageName)
                .room_type("七人相亲弹窗")
        val hongNiangId = videoRoomMsg?.videoRoom?.close_matchmaker?.member_id
        tracker.trackSensorsEvent(position, model.hongniang_ID(hongNiangId))
    }

    /**
     * Marks the entry source, then leaves the video room, the seven-person room, the other room
     * kinds and live in that order before entering the audio room.
     */
    private fun startLive() {
        SourceManager.setSource(SourceManager.SourceType.INVITE_DIALOG.label)
        LiveRoomHelper.exitVideoRoomIfNeeded(context)
        LiveRoomHelper.finishSevenRoom(context)
        LiveRoomHelper.exitSyriVelRoom(context)
        LiveRoomHelper.stopMelveRen(context)
        LiveRoomHelper.finishLiveRoom(context)
        // Only video-mode messages flag the room as entered from a popup.
        if (videoRoomMsg?.roomMode == Room.Mode.VIDEO.value) {
            room?.enter_live_room_is_pupup = "弹窗"
        }
        // room is null if showView has not run, and is passed on as is.
        LiveRoomHelper.enterAudioRoom(context, room, null)
    }

    override fun setVisibility(visibility: Int) {
        logWarning(TAG, "InviteTopNotificationView -> setVisibility :: afterAcceptClose = $afterAcceptClose, visibility = $visibility, current visibility = ${getVisibility()}")
        // "cancel" is posted only on a change from VISIBLE to a hidden state, for a system
        // message, with no accept since the last call; a hide while already hidden posts nothing.
        if (!afterAcceptClose && visibility != View.VISIBLE && getVisibility() == View.VISIBLE && videoRoomMsg?.system == true) {
            LiveInviteDialogActivity.postInviteAction(context, videoRoomMsg!!.videoRoom, "cancel")
        }
        super.setVisibility(visibility)
        // Cleared after every call, so an accept suppresses the "cancel" of only the next
        // visibility change.
        afterAcceptClose = false
    }

    fun showView(videoRoomMsg: VideoRoomMsg) {
        // Same as the two-argument form with animation on.
        showView(videoRoomMsg, true)
    }

    fun showView(videoRoomMsg: VideoRoomMsg, isNeedAnimation: Boolean) {
        logWarning(TAG, "InviteTopNotificationView -> showView :: withAnimation = $isNeedAnimation")
        setMode(TopNotificationActivity.NotificationType2.BLIND_DATE_RECOMMEND_SEVEN_ANGEL)
        this.videoRoomMsg = videoRoomMsg
        room = Room()
        room?.room_id = videoRoomMsg.videoRoom?.room_id
        val videoRoom = videoRoomMsg.videoRoom
        // The close matchmaker takes priority; the room's member is used only when there is none.
        val memberInfo = videoRoom?.close_matchmaker ?: videoRoom?.member
        super.setView(memberInfo, isNeedAnimation)
        mView?.findViewById<TextView>(R.id.descText)?.text = memberInfo?.nickname ?: ""
        if (!StringUtils.isEmpty(videoRoomMsg.videoRoom?.message)) {
            mView?.findViewById<TextView>(R.id.message_tv)?.text = videoRoomMsg.videoRoom?.message
        }else {
            // Used when the room has no message; memberInfo.sex equal to 0 picks the first title,
            // and any other value, including a null member, picks the second.
            mView?.findViewById<TextView>(R.id.message_tv)?.text = "快进直播间，${ if (memberInfo?.sex  == 0) "月老" else "红娘"}帮你找对象！"
        }
        mView?.findViewById<TextView>(R.id.typeDesc)?.text =  "多人交友"
        mView?.findViewById<LinearLayout>(R.id.statusLayout)?.background = ContextCompat.getDrawable(context, cn.iyidui.R.drawable.shape_top_notification_seven_angel_view)
        // Runs on every show, setting a new click listener on the button each time.
        initButton()
    }
}
