/*
 * Binds a received invitation card with the same fields as the sent variant. A click instead calls
 * LiveRoomHelper.startSyriVelWithIds with the source "conversation" and the message's
 * selfMemberId, then tracks the same analytics click. Only the timestamp is bound afterwards;
 * there is no send status.
 */
package com.daltavia.ui.message.adapter.message.syrivel.normal

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.message.view.DateTimeBinder
import app.util5.LiveRoomHelper
import app.live2.LiveLoggerHolder

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView

import me.daltavia.databinding.UiLayoutItemNormalSmOtherBinding

/**
 * 功能描述：收到的小队邀请消息
 */
class NormalSMOtherViewHolder(val mBinding: UiLayoutItemNormalSmOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG: String = NormalSMOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        val syriVel = data.mSyriVel
        // The message is captured at bind time, while small_team_id is read from data.mSyriVel
        // when clicked.
        val message = data.mMessage
        mBinding.msgCardView
            .setMsgCardIcon(
                syriVel?.avatar_url
            )
            .setMsgCardTitle(syriVel?.nickname)
            .setMsgCardDesc(syriVel?.desc)
            .setOnClickViewListener(object : MsgCardView.OnClickViewListener {
                override fun onClick() {
                    // Passes small_team_id, the fixed source "conversation" and selfMemberId,
                    // which is null when the message is null.
                    LiveRoomHelper.startSyriVelWithIds(
                        mBinding.root.context,
                        data.mSyriVel?.small_team_id,
                        "conversation",
                        message?.selfMemberId,
                        null)

                    // Sends the same event fields as the sent variant, with an empty object ID
                    // when no other-side member exists.
                    SensorsTracker.instance.apply {
                        trackSensorsEvent(
                            "mutual_click_template",
                            SensorsModel.build().mutual_click_type("点击")
                                .mutual_object_type("member")
                                .member_attachment_id(
                                    data.mSyriVel?.small_team_id)
                                .mutual_object_ID(if (data.mConversation?.otherSideMember() == null) {
                                    ""
                                } else {
                                    data.mConversation?.otherSideMember()?.id
                                })
                                .element_content("邀请进房")
                        )
                    }
                }
            }).visibility = View.VISIBLE

        // Runs after the card setup, whether or not mSyriVel was null.
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
