/*
 * Binds a chat row for a SyriVel message received from the other side. Tapping the card opens it
 * through LiveRoomHelper.startSyriVelWithIds, passing the source tag "conversation" and the
 * message's selfMemberId, and records the same click event as the sender-side row. Only the
 * timestamp sub-layout is filled afterwards; unlike the sender-side row, no message status is
 * bound here.
 */
package com.daltavia.ui.message.adapter.message.syrivel.privatesm

import androidx.recyclerview.widget.RecyclerView

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.util5.LiveRoomHelper

import me.daltavia.databinding.UiLayoutItemPrivateSmOtherBinding

class PrivateSMOtherViewHolder(val mBinding: UiLayoutItemPrivateSmOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = PrivateSMOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // Read once per bind, so the click lambda uses this bind's message; a null mMessage makes
        // selfMemberId null in the open call.
        val message = data.mMessage
        // When the conversation or its other-side member is null, the tracking event sends an
        // empty string as mutual_object_ID rather than null.
        mBinding.privateCardView.setOnClickViewListener {
            LiveRoomHelper.startSyriVelWithIds(
                mBinding.root.context,
                data.mSyriVel?.small_team_id,
                "conversation",
                message?.selfMemberId,
                null
            )

            // 神策
            SensorsTracker
                .trackSensorsEvent(
                    "mutual_click_template",
                    SensorsModel.build()
                        .mutual_click_type("点击")
                        .mutual_object_type("member")
                        .member_attachment_id(data.mSyriVel?.small_team_id)
                        .mutual_object_ID(
                            if (data.mConversation?.otherSideMember() == null) ""
                            else data.mConversation?.otherSideMember()?.id
                        )
                        .element_content("邀请进房")
                )
        }

        // DateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
