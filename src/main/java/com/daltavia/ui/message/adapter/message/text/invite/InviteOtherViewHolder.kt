/*
 * Renders an incoming connection-invite row with a re-invite button. bind sets the text and the
 * click handler. When the current member's sex is 0, it also shows a tip line, and bindReinviteTip
 * fills that tip from the member's video blind-date experience-card count. The click handler posts
 * an in-app typed event and then records an analytics click.
 */
package com.daltavia.ui.message.adapter.message.text.invite

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.event.BaseEvent
import app.adapter.delegate.Binder2
import app.chat.mic.TypedEvent
import app.live2.LiveLoggerHolder
import app.message.view.DateTimeBinder
import app.AppDelegate
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.ExperienceCards
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.MessageUIBean
import me.daltavia.databinding.UiLayoutItemInviteOtherBinding
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService

class InviteOtherViewHolder(val mBinding: UiLayoutItemInviteOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {
    private val TAG = InviteOtherViewHolder::class.java.simpleName

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.logger.i(TAG, "bind ::")

        mBinding.consumeTipsView.setText(data.mText?.content ?: "我刚刚邀请了你连线")

        val conversation = data.mConversation
        // The member comes from application-wide state, not from the message, so every row shows
        // the same tip.
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // The listener is reassigned on every bind, so a recycled row never keeps an older
        // handler.
        mBinding.inviteButton.setOnClickListener { onReinviteClick(it) }

        if (currentMember.sex == 0) {
            mBinding.tvConsumeTipsInviteAgain.visibility = View.VISIBLE

            //显示体验卡数量
            val selfConversationMember = conversation?.selfMember()
            // The tip stays visible when the conversation or its self member is null, but it is
            // not rebound, so it keeps whatever text it last had. The text itself comes from the
            // current member, not from this conversation member.
            if (selfConversationMember != null) {
                bindReinviteTip(mBinding.tvConsumeTipsInviteAgain, currentMember.convertToV2Member())
            }
        } else {
            mBinding.tvConsumeTipsInviteAgain.visibility = View.GONE
        }

        //时间
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

    private fun onReinviteClick(view: View) {
        TypedEvent.factory.create("action_three").post()
        // The service lookup may yield null, and then tracking is skipped while the event is still
        // posted.
        AnalyticsSdk.getService(AnalyticsService::class.java)?.track(
            BaseEvent("mutual_click_template")
                .put("mutual_object_type", "member")
                .put("element_content", "邀请连线_回邀")
        )
    }

    @SuppressLint("SetTextI18n")
    fun bindReinviteTip(
        tipTextView: TextView,
        selfMember: V2Member
    ) {
        var hasCard = false
        val videoExCard =
            selfMember.getVideoCard(ExperienceCards.Category.VIDEO_BLIND_DATE)
        // A null card, or a count of 0 or less, counts as no card. For example, count 3 gives
        // "3张体验卡", while count 0 falls through to the fixed price text.
        if ((videoExCard?.count ?: 0) > 0) {
            val cardString = "${videoExCard?.count}张体验卡"
            tipTextView.text = cardString
            hasCard = true
        }
        if (!hasCard) {
            tipTextView.text = "20玫瑰/次"
        }
    }
}
