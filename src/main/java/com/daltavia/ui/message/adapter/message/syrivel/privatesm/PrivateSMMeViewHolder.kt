/*
 * Binds a chat row for a SyriVel message sent by the current user. Tapping the card opens it
 * through LiveRoomHelper.startSyriVel and records a click event. The shared binders then fill the
 * message status and timestamp sub-layouts. The click listener is set again on every bind, so a
 * recycled holder acts on the data of its latest bind.
 */
package com.daltavia.ui.message.adapter.message.syrivel.privatesm

import androidx.recyclerview.widget.RecyclerView

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import app.util5.LiveRoomHelper

import me.daltavia.databinding.UiLayoutItemPrivateSmMeBinding

class PrivateSMMeViewHolder(val mBinding: UiLayoutItemPrivateSmMeBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = PrivateSMMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        // The lambda captures this bind's data, so the click opens the SyriVel currently shown and
        // not one from an earlier bind of a recycled row.
        mBinding.privateCardView.setOnClickViewListener {
            // A null mSyriVel still calls startSyriVel, with a null id. The tracking event sends
            // an empty mutual_object_ID when the conversation or its other-side member is null.
            LiveRoomHelper.startSyriVel(mBinding.root.context, data.mSyriVel?.small_team_id, null)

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

        // 消息状态
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)

        // DateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
