/*
 * Turns a chat text message into a tap target for a one-to-one call. Type 5 gets a video icon and
 * type 6 an audio icon, placed after the text when isRight is true and before it otherwise, plus a
 * click that opens the call screen in the matching mode. Any other type clears both the icon and
 * the click. Before starting the call, each click checks a function limit for the other side and
 * may show a limit dialog instead. After starting, it records a tracking event.
 */
package com.daltavia.ui.message.adapter.message.text

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import com.daltavia.common.utils.DensityUtils as DensityUtil
import com.daltavia.base.common.utils.ConnectivityUtils
import livemode.LiveModeConstants
import chat.conversation.Conversation
import app.message.FriendshipLevelManager
import cn.iyidui.R
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.view.FunctionLimitDialog

object Love1v1Helper {

    fun set1v1Text(context: Context, isRight: Boolean, view: TextView, type: Int, conversation: Conversation?) {
        if (type == 5) {
            val video1v1Drawable = ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_video)
            if (video1v1Drawable != null) {
                // setCompoundDrawables uses the drawable's own bounds, so the icon would have no
                // size unless they are set here. A null drawable just leaves that side empty.
                video1v1Drawable.setBounds(0, 0, video1v1Drawable.minimumWidth, video1v1Drawable.minimumHeight)
            }
            if (isRight) {
                view.setCompoundDrawables(null, null, video1v1Drawable, null)
            } else {
                view.setCompoundDrawables(video1v1Drawable, null, null, null)
            }
            view.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f))
            view.setOnClickListener {
                // With no conversation or no other member, the id falls back to an empty string
                // for both the limit check and the call.
                val targetId = conversation?.otherSideMember()?.id ?: ""
                // Show the limit dialog instead, unless the conversation came from source 56
                if (ConnectivityUtils.isNetworkAvailable(context) && FriendshipLevelManager.isFunctionLimit(targetId, "video_1v1") &&
                    conversation?.conversationSource != 56
                ) {
                    FunctionLimitDialog(context, FriendshipLevelManager.getFunctionLimitLevel("video_1v1")).show()
                    return@setOnClickListener
                }
                // The call starts whenever any part of the check fails: being offline, having no
                // limit, or source 56 all skip the dialog. A null conversation counts as not
                // source 56.
                MelveRenActivity.start(context, targetId, LiveModeConstants.videoMode(), 1, "chat_one_to_one")
                val model = SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("message").element_content(view.text.toString()).mutual_click_is_success(true)
                // The tracked id is read again without the empty-string fallback, so it can be
                // null here.
                SensorsTracker.track("mutual_click_template", model.mutual_object_ID(conversation?.otherSideMember()?.id))
            }
            return
        }
        // Type 6 follows type 5 step for step, but with the audio icon, the "audio_1v1" limit key
        // and audio mode.
        if (type == 6) {
            val video1v1Drawable2 = ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_audio)
            if (video1v1Drawable2 != null) {
                video1v1Drawable2.setBounds(0, 0, video1v1Drawable2.minimumWidth, video1v1Drawable2.minimumHeight)
            }
            if (isRight) {
                view.setCompoundDrawables(null, null, video1v1Drawable2, null)
            } else {
                view.setCompoundDrawables(video1v1Drawable2, null, null, null)
            }
            view.setCompoundDrawablePadding(DensityUtil.dp2px(4.0f))
            view.setOnClickListener {
                val targetId = conversation?.otherSideMember()?.id ?: ""
                // Show the limit dialog instead, unless the conversation came from source 56
                if (ConnectivityUtils.isNetworkAvailable(context) && FriendshipLevelManager.isFunctionLimit(targetId, "audio_1v1") &&
                    conversation?.conversationSource != 56
                ) {
                    FunctionLimitDialog(context, FriendshipLevelManager.getFunctionLimitLevel("audio_1v1")).show()
                    return@setOnClickListener
                }
                MelveRenActivity.start(context, targetId, LiveModeConstants.audioMode(), 1, "chat_one_to_one")
                val model = SensorsModel.build().mutual_click_type("点击")
                    .mutual_object_type("message").element_content(view.text.toString()).mutual_click_is_success(true)
                SensorsTracker.track("mutual_click_template", model.mutual_object_ID(conversation?.otherSideMember()?.id))
            }
            return
        }
        // Clearing these stops a view reused from a type 5 or 6 message from keeping its icon or
        // starting a call.
        view.setCompoundDrawables(null, null, null, null)
        view.setOnClickListener(null)
    }
}
