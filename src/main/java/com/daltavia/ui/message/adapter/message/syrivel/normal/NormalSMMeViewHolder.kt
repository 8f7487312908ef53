/*
 * Binds the user's own invitation card from mSyriVel, with avatar, nickname and description. A
 * click opens the room through LiveRoomHelper.startSyriVel using small_team_id, then tracks an
 * analytics click. After the card, the send status and timestamp are bound from the same bean.
 */
package com.daltavia.ui.message.adapter.message.syrivel.normal

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.message.view.DateTimeBinder
import app.message.view.MessageStatusBinder
import app.util5.LiveRoomHelper
import app.live2.LiveLoggerHolder

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.view.MsgCardView

import me.daltavia.databinding.UiLayoutItemNormalSmMeBinding

/**
 * 功能描述：这个是自己发的小队邀请消息
 */
class NormalSMMeViewHolder(val mBinding: UiLayoutItemNormalSmMeBinding) : RecyclerView.ViewHolder(mBinding.root),
    Binder2<MessageUIBean> {

    private val TAG: String = NormalSMMeViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        // If mSyriVel is null, every card setter receives null.
        val syriVel = data.mSyriVel
        // Each setter returns the card view, so the final visibility assignment applies to the
        // card and makes it visible on every bind.
        mBinding.msgCardView
            .setMsgCardIcon(syriVel?.avatar_url)
            .setMsgCardTitle(syriVel?.nickname)
            .setMsgCardDesc(syriVel?.desc)
            .setOnClickViewListener(object : MsgCardView.OnClickViewListener {
                override fun onClick() {
                    // Uses data.mSyriVel at click time rather than the local syriVel captured
                    // at bind.
                    LiveRoomHelper.startSyriVel(mBinding.root.context, data.mSyriVel?.small_team_id, null)

                    // Tracked after the room start call. The object ID is an empty string when
                    // there is no other-side member, and the attachment ID is the same
                    // small_team_id used to start the room.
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
        // Send status is bound only here, for messages sent by the current user; the received
        // variant has no status view.
        MessageStatusBinder.bindStatus(data.mConversation, data.mMessage, mBinding.includeStatus)
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
