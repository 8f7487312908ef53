/*
 * Shows a centered dialog with one applicant's nickname, age, location and round avatar. Accepting
 * caches analytics page data, then sends a follow request whose result FollowCallback handles. The
 * dialog dismisses right away without waiting for that result. requestStart keeps a second tap
 * from sending again while a request is pending, and every dismiss notifies the DismissListener.
 */
package com.daltavia.ui.live.video

import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import api.ApiManager
import app.analytics2.SensorsTracker
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.base.dot.model.BriroViaModel
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.me.bean.V2Member
import brirovia.cache.BriroViaCache

/**
 * Lets the user accept or decline a friend application.
 */
@TargetApi(23)
class LiveApplyFriendDialog constructor(context: Context, var applyFriend: V2Member? = null,
                                        var videoRoom: VideoRoom? = null, var listening: DismissListener) :
        Dialog(context, R.style.AlertDialog) {

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Set just before the follow call and cleared by FollowCallback on success or failure; while
     * true, further accept taps do nothing.
     */
    var requestStart = false

    init {
        setContentView(R.layout.activity_live_apply_friend_dialog)
        setCanceledOnTouchOutside(false)
        // Neither a back press nor a touch outside closes it, so the user has to pick one of the
        // buttons.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The exposure event is recorded when the dialog is constructed, before show is called.
        SensorsTracker.instance.apply {
            trackSensorsEvent("common_popup_expose",
                    SensorsModel.build().common_popup_position("center")
                            .common_popup_type("女用户同意").common_popup_expose_refer_event(currentReferEvent).title(currentPageName))
        }

        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.tv_invite_nickname)?.text = applyFriend?.nickname
        findViewById<TextView>(R.id.tv_invite_age)?.text = "年龄：" + applyFriend?.age
        findViewById<TextView>(R.id.tv_invite_location)?.text = applyFriend?.location

        ImageLoader.getInstance().loadCircle(context, findViewById<ImageView>(R.id.iv_invite_dialog_avatar), applyFriend?.avatar_url, R.drawable.daltavia_img_avatar_bg)

        findViewById<RelativeLayout>(R.id.rl_negative)?.setOnClickListener {
            dismiss()
            SensorsTracker.instance.apply {
                trackSensorsEvent("common_popup_click",
                        SensorsModel.build().common_popup_position("center")
                                .common_popup_type("女用户同意").common_popup_button_content("取消").title(currentPageName))
            }
        }

        findViewById<RelativeLayout>(R.id.rl_positive)?.setOnClickListener {
            val id = applyFriend?.id
            // Without an applicant id, the tap does nothing and the dialog stays open.
            if (id != null) {
                if (requestStart) {
                    return@setOnClickListener
                }
                requestStart = true
                val briroViaModel = BriroViaModel()
                // The page tag follows the room's unvisible flag. A null room or null flag counts
                // as not true and gives room_3xq.
                briroViaModel.page(if (videoRoom?.unvisible == true) {
                    "room_3zs"
                } else {
                    "room_3xq"
                })
                briroViaModel.recom_id(videoRoom?.recom_id)
                BriroViaCache.getInstance().cacheBriroVia("/relations/follow", briroViaModel)
                ApiManager.getInstance().followMember(id, true, "0", videoRoom?.recom_id)
                        .enqueue(FollowCallback(this))
                // Dismisses right after enqueueing, so the result arrives once the dialog is gone;
                // FollowCallback still writes the dialog's fields then.
                dismiss()
                SensorsTracker.instance.apply {
                    trackSensorsEvent("common_popup_click",
                            SensorsModel.build().common_popup_position("center")
                                    .common_popup_type("女用户同意").common_popup_button_content("接受").title(currentPageName))
                }
            }
        }
    }

    /**
     * super.dismiss runs first, then the listener. listening is non-null by type, so it is
     * notified on every dismiss path, decline and accept alike.
     */
    override fun dismiss() {
        super.dismiss()
        listening?.onDismiss()
    }
}
