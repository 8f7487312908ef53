/*
 * Shows a top banner for a recommended video room, displaying the male member to viewers of sex 1
 * and the female member to everyone else. Tapping the button reports "accept", sets
 * afterAcceptClose and posts a runnable that leaves current rooms where needed, opens the
 * recommended room and closes the banner. setVisibility reports "cancel" when a visible banner is
 * hidden without a preceding accept, and clears the flag on every call. showView must run first,
 * since it stores the room and binds the button.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.inVideoRoom
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.live.video.bean.VideoRoomExt
import me.daltavia.R.id
import app.util5.LiveRoomHelper
import app.util5.logWarning

class RecommendTopNotificationView : BaseTopNotificationView {
    private var afterAcceptClose = false
    /**
     * Read once when the view is constructed.
     */
    private var currentMember = ExtCurrentMember.mine(context)

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun setVisibility(visibility: Int) {
        logWarning(
            TAG, "RecommendTopNotificationView -> setVisibility :: afterAcceptClose = "
                    + afterAcceptClose + ", visibility = " + visibility
                    + ", current visibility = " + this.visibility
        )
        // Only a change from VISIBLE to a hidden state posts "cancel", and only when no accept
        // preceded it.
        if (!afterAcceptClose && visibility != View.VISIBLE && this.visibility == View.VISIBLE) {
            LiveInviteDialogActivity.postInviteAction(context, videoRoom, "cancel")
        }
        super.setVisibility(visibility)
        afterAcceptClose = false
    }

    @JvmOverloads
    fun showView(videoRoom: VideoRoom, withAnimation: Boolean = true) {
        logWarning(
            TAG,
            "RecommendTopNotificationView -> showView :: withAnimation = $withAnimation"
        )
        this.videoRoom = videoRoom
        // Defaults to the female member; a viewer with sex 1 gets the male member even when it is
        // null.
        var liveMember: LiveMember? = videoRoom.female

        if (currentMember != null) {
            if (currentMember.sex == 1) {
                liveMember = videoRoom?.male
            }
        }
        super.setView(liveMember, withAnimation)

        initButton()
    }

    private fun initButton() {
        mView?.findViewById<TextView?>(R.id.positiveButton)?.setOnClickListener { v: View? ->
            LiveInviteDialogActivity.postInviteAction(context, videoRoom, "accept")
            afterAcceptClose = true
            // Removing before posting keeps at most one pending launch after repeated taps; the
            // zero delay runs it on the handler's next pass rather than inside the click.
            mHandler?.removeCallbacks(startVideoRoomRunnable)
            mHandler?.postDelayed(startVideoRoomRunnable, 0L)
            sensorsStat(
                "inviting_popup_click",
                mView?.findViewById<TextView>(R.id.positiveButton)?.text?.toString()
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Reads videoRoom when it runs, not when it was posted, so a showView in between changes which
     * room opens.
     */
    private val startVideoRoomRunnable = Runnable {
        if (!ActivityUtils.isActivityValid(context)) {
            return@Runnable
        }

        if (videoRoom == null) {
            startCloseAnimation()
            return@Runnable
        }

        val temp = videoRoom

        temp?.also {
            // Current rooms are left open only for an unvisible room that beLive reports live and
            // for which inVideoRoom with the viewer's id returns null; every other case ends them
            // before launching.
            if (it.unvisible) {
                // 非公开房间
                if (it.beLive()) {
                    if (it.inVideoRoom(currentMember?.id) != null) {
                        stoppedLive()
                    }
                } else {
                    stoppedLive()
                }
            } else {
                stoppedLive()
            }
            LiveRoomHelper.startVideoRoomActivity(
                context, it,
                VideoRoomExt.build()
                    .setFromType(context.resources.getString(R.string.system_invite))
                    .setEnterRoomPupup("弹窗")
                    .setFromSource(1)
                    .setRecomId(videoRoom?.recom_id)
            )
        }
        startCloseAnimation()
    }

    /**
     * Calls all five helpers on every run and returns true when either of the first two calls
     * returned true.
     */
    private fun stoppedLive(): Boolean {
        // 结束在线小队
        val finishSevenRoom = LiveRoomHelper.finishSevenRoom(context)
        // 关闭小队业务房
        val exitSyriVelRoom =
            LiveRoomHelper.exitSyriVelRoom(context)
        // 关闭心动房
        LiveRoomHelper.stopMelveRen(context)
        // 关闭普通房
        LiveRoomHelper.finishLiveRoom(context)
        // 关闭相亲房
        LiveRoomHelper.finishStrictVideo(context)
        // 是否需要关闭已经结束的房间
        return finishSevenRoom || exitSyriVelRoom
    }
}
