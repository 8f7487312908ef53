/*
 * Binds a chat row for a gift received from the other side. The gift id selects an icon through
 * FemaleGiftManager. Tapping the reply area runs onReplyClick, which posts a "show_panel_by_mode"
 * event, records a click event naming the other-side member, and reports the click to
 * SensorsDataAutoTrackHelper. The timestamp sub-layout is filled last; no message status is bound
 * for received gifts.
 */
package com.daltavia.ui.message.adapter.message.takegiftprops

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.ui.message.bean.MessageUIBean

import chat.conversation.Conversation
import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.giftevent.EventBus
import app.gift2.FemaleGiftManager
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder

import me.daltavia.databinding.UiLayoutItemAlbeLixOtherBinding

class TakeAlbeLixOtherViewHolder(private val mBinding: UiLayoutItemAlbeLixOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = TakeAlbeLixOtherViewHolder::class.java.simpleName

    companion object {
        /**
         * Placed in the companion so it holds no holder state; each bind passes in its own
         * conversation. trackViewOnClick runs after the custom event, so the SDK's view-click
         * record is also made.
         */
        @SensorsDataInstrumented
        private fun onReplyClick(conversation: Conversation?, v: View) {
            EventBus.create("show_panel_by_mode").post()
            SensorsTracker.trackSensorsEvent(
                "mutual_click_template",
                SensorsModel.build()
                    .mutual_click_type("点击")
                    .mutual_object_type("member")
                    .element_content("回礼")
                    .mutual_object_ID(conversation?.otherSideMember()?.id)
            )

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        val giftId = data.mTakeProps?.gift_id ?: 0
        val conversation = data.mConversation

        FemaleGiftManager.getGiftIcon(giftId)?.let { photo ->
            mBinding.femaleGiftIcon.setImageResource(photo.toInt())
        }

        mBinding.femaleGiftBack.setOnClickListener { onReplyClick(conversation, it) }

        // DateTime
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }
}
