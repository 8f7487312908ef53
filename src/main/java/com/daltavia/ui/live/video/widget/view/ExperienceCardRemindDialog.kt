/*
 * Shows a centred dialog telling the user that an experience card has ended. The confirm button's
 * label and action depend on whether the user has roses: without roses it first opens the rose
 * purchase page for the current room, and in both cases it then dismisses. Showing the dialog, and
 * each tap on confirm or close, reports a popup event. The event's type label is chosen from the
 * room kind and the rose status. onCreate sets the layout before init looks up its views, and init
 * needs that order.
 */
package com.daltavia.ui.live.video.widget.view

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.AppNavigator
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.live.video.bean.VideoInvite
import com.daltavia.ui.live.video.bean.VideoRoom
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExperienceCardRemindDialog(private val mContext: Context?, private val content: String?, private val videoRoom: VideoRoom?, val hasRose: Boolean) :
    AlertDialog(mContext) {

    private var requestStart = false

    private fun continueEvvanix() {
        if (requestStart) {
            return
        }

        requestStart = true

        ApiManager.getInstance().payAudioInviteFee(videoRoom?.invite_male?.video_invite_id).enqueue(object : Callback<VideoInvite> {
            override fun onFailure(call: Call<VideoInvite>, t: Throwable) {
                requestStart = false

                if (ActivityUtils.isActivityAlive(context)) {
                    ApiManager.showNetworkError(context, "请求失败：", t)
                }
            }

            override fun onResponse(call: Call<VideoInvite>, response: Response<VideoInvite>) {
                if (!ActivityUtils.isActivityAlive(context)) {
                    return
                }

                requestStart = false

                if (response.isSuccessful()) {
                    dismiss()
                } else {
                    ApiManager.handleRoseResponseWithSource(
                        context, "page_live_video_room", mContext?.getString(R.string.video_call_send_invite_no_roses), response, videoRoom?.room_id
                    )
                }
            }
        })
    }

    /**
     * Picks one of four labels. The first test is the room kind from isAudioEvvaNix, where a null
     * videoRoom counts as non-audio; the second is hasRose. For example, an audio room with
     * hasRose false gives the audio no-rose label.
     */
    private fun getCommonPopupType(): String {
        return if (videoRoom?.isAudioEvvaNix() == true) {
            if (hasRose) {
                "语音有玫瑰体验结束提示弹窗"
            } else {
                "语音无玫瑰体验结束提示弹窗"
            }
        } else {
            if (hasRose) {
                "专属有玫瑰体验结束提示弹窗"
            } else {
                "专属无玫瑰体验结束提示弹窗"
            }
        }
    }

    private fun init() {
        findViewById<TextView>(me.daltavia.R.id.text_content).setText(content)

        findViewById<TextView>(me.daltavia.R.id.btn_confirm).apply {
            // With roses the button only acknowledges ("got it"); without roses it sends the user
            // to recharge.
            text = if (hasRose) "知道了" else "去充值"
            setOnClickListener {
                if (!hasRose) {
                    // The purchase page is opened from the dialog's own context before the dismiss
                    // below. It gets the room id, which may be null when videoRoom is null.
                    AppNavigator.buyRoseWithPrice(this@ExperienceCardRemindDialog.context, "page_live_video_room", videoRoom?.room_id, 0)
                }

                // Dismiss runs on both paths, whatever hasRose is.
                this@ExperienceCardRemindDialog.dismiss()

                SensorsTracker.instance.trackSensorsEvent(
                    "common_popup_click", SensorsModel.build().common_popup_type(getCommonPopupType()).common_popup_position("center")
                        .common_popup_button_content("确定").title(SensorsTracker.instance.getCurrentPageName())
                )
            }
        }

        // The safe call means a layout without the close icon simply gets no close listener. The
        // close tap reports the cancel button content, while confirm reports the confirm content.
        findViewById<ImageView>(me.daltavia.R.id.closeImg)?.setOnClickListener {
            this.dismiss()

            SensorsTracker.instance.trackSensorsEvent(
                "common_popup_click", SensorsModel.build().common_popup_type(getCommonPopupType()).common_popup_position("center")
                    .common_popup_button_content("取消").title(SensorsTracker.instance.getCurrentPageName())
            )
        }

        // The exposure event is sent from init, which runs inside onCreate. It carries the
        // tracker's current refer event and page name.
        SensorsTracker.instance.trackSensorsEvent(
            "common_popup_expose", SensorsModel.build().common_popup_position("center").common_popup_type(getCommonPopupType())
                .common_popup_expose_refer_event(SensorsTracker.instance.getCurrentReferEvent()).title(SensorsTracker.instance.getCurrentPageName())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.experience_card_dialog)
        // This removes the default window background, so only what the layout itself draws is
        // visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        init()
    }

}
