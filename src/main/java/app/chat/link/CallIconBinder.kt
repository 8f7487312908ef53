/*
 * Adds a call icon to a chat text view and makes the icon start a one-to-one call when tapped.
 * setCallIcon picks the drawable and the click handler from callType: 5 gives the video icon with
 * onVideoIconClick, 6 gives the audio icon with onAudioIconClick, and any other value removes
 * both. Each handler first asks FriendshipLevelManager whether the function is limited for the
 * other member. If it is limited and the conversation is not exempt, the handler shows
 * FunctionLimitDialog and stops. Otherwise it starts MelveRenActivity in the matching mode and
 * reports the click to the sensors tracker.
 */
package app.chat.link

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.analytics2.SensorsTracker
import livemode.LiveModeConstants
import app.message.FriendshipLevelManager
import chat.conversation.Conversation
import cn.iyidui.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.message.view.FunctionLimitDialog

object CallIconBinder {

    fun setCallIcon(
        context: Context,
        drawRight: Boolean,
        view: TextView,
        callType: Int,
        conversation: Conversation?,
    ) {
        when (callType) {
            5 -> {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_video)
                // Bounds are set here because setCompoundDrawables draws nothing for a drawable
                // whose bounds are empty, and here they take the drawable's minimum size. If
                // getDrawable returns null, the slot is left empty.
                drawable?.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                // With drawRight the icon goes in the right slot, otherwise in the left one.
                // Passing null for the other slots clears whatever icon was there before.
                if (drawRight) {
                    view.setCompoundDrawables(null, null, drawable, null)
                } else {
                    view.setCompoundDrawables(drawable, null, null, null)
                }
                view.compoundDrawablePadding = DensityUtils.dp2px(4f)
                // The new listener replaces any earlier one, so a recycled view runs only the
                // handler from its latest bind. The conversation used is the one captured at bind
                // time.
                view.setOnClickListener {
                    onVideoIconClick(conversation, context, view, it)
                }
            }

            // Runs the same steps as the video branch, but with the audio drawable and the audio
            // handler.
            6 -> {
                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.icon_msg_item_text_audio)
                drawable?.setBounds(
                    0,
                    0,
                    drawable.minimumWidth,
                    drawable.minimumHeight
                )
                if (drawRight) {
                    view.setCompoundDrawables(null, null, drawable, null)
                } else {
                    view.setCompoundDrawables(drawable, null, null, null)
                }
                view.compoundDrawablePadding = DensityUtils.dp2px(4f)
                view.setOnClickListener {
                    onAudioIconClick(conversation, context, view, it)
                }
            }

            else -> {
                // Clears the icon and any earlier call handler of a recycled view.
                view.setCompoundDrawables(null, null, null, null)
                view.setOnClickListener(null)
            }
        }
    }

    /**
     * it is the clicked view and is used only for click tracking. view supplies the text that is
     * reported as element_content.
     */
    private fun onAudioIconClick(
        conversation: Conversation?,
        context: Context,
        view: TextView,
        it: View
    ) {
        // Uses an empty id when the conversation or its other member is null. The limit check and
        // the call start still receive that value.
        val memberId = conversation?.otherSideMember()?.id ?: ""
        // The limit check, and so the dialog, happens only while the context's activity is alive.
        if (ActivityUtils.isActivityAlive(context)) {
            if (FriendshipLevelManager.isFunctionLimit(
                    memberId,
                    "audio_1v1"
                )
            ) {
                // conversations from source 56 are exempt from the limit dialog
                val isMismatch =
                    conversation?.conversationSource == 56
                // A null conversation makes the comparison false, so isMismatch is false and the
                // dialog is still shown.
                if (isMismatch.not()) {
                    FunctionLimitDialog(
                        context,
                        FriendshipLevelManager.getFunctionLimitLevel("audio_1v1")
                    ).show()
                    // On the limited path the click is tracked before returning. No call is
                    // started and no mutual_click_template event is sent.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return
                }
            }
        }
        // Starts the call in audio mode for memberId. The 1 and the source label are passed
        // through unchanged.
        MelveRenActivity.start(
            context,
            memberId,
            LiveModeConstants.audioMode(),
            1,
            "chat_one_to_one"
        )

        // Sent only after the call start, and always with mutual_click_is_success set to true.
        // mutual_object_ID gets the nullable id, not the empty fallback.
        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("点击")
                .mutual_object_type("message")
                .element_content(view.text.toString())
                .mutual_click_is_success(true)
                .mutual_object_ID(conversation?.otherSideMember()?.id)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    /**
     * Follows onAudioIconClick step for step, but uses "video_1v1" as the limit key and video mode
     * for the call.
     */
    private fun onVideoIconClick(
        conversation: Conversation?,
        context: Context,
        view: TextView,
        it: View
    ) {
        val memberId = conversation?.otherSideMember()?.id ?: ""
        if (ActivityUtils.isActivityAlive(context)) {
            if (FriendshipLevelManager.isFunctionLimit(
                    memberId,
                    "video_1v1"
                )
            ) {
                // conversations from source 56 are exempt from the limit dialog
                val isMismatch =
                    conversation?.conversationSource == 56
                if (isMismatch.not()) {
                    FunctionLimitDialog(
                        context,
                        FriendshipLevelManager.getFunctionLimitLevel("video_1v1")
                    ).show()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return
                }
            }
        }

        MelveRenActivity.start(
            context,
            memberId,
            LiveModeConstants.videoMode(),
            1,
            "chat_one_to_one"
        )

        SensorsTracker.trackSensorsEvent(
            "mutual_click_template",
            SensorsModel.build().mutual_click_type("点击")
                .mutual_object_type("message")
                .element_content(view.text.toString())
                .mutual_click_is_success(true)
                .mutual_object_ID(conversation?.otherSideMember()?.id)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

}
