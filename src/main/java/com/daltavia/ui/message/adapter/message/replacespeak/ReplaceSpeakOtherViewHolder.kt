/*
 * Renders a received replace-speak message as a card with a description, an image and a claim
 * button, then binds the timestamp. bind hands the bean's replace-speak, message and conversation
 * to bindReplaceSpeak. That method fills in the text with fallbacks, loads the image through
 * GlideImageLoader, and styles the button from the message lock value: 0 gives a disabled, claimed
 * look and any other value an enabled one. The click goes to the static onClaimClick, which checks
 * the lock again. It then sends an analytics click event and posts a "MEDAL_GET"
 * ReplaceSpeakMsgEvent carrying the replace-speak and message id.
 */
package com.daltavia.ui.message.adapter.message.replacespeak

import android.graphics.Color
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.adapter.delegate.Binder2
import app.analytics2.SensorsTracker
import app.message.view.DateTimeBinder
import chat.conversation.Conversation
import app.image.GlideImageLoader
import app.live2.LiveLoggerHolder

import cn.iyidui.R

import com.daltavia.base.sensors.model.SensorsModel
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.bean.ReplaceSpeak
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.msglist.adapter.replacespeak.ReplaceSpeakMsgEvent

import me.daltavia.databinding.UiLayoutItemReplaceSpeakOtherBinding

class ReplaceSpeakOtherViewHolder(private val mBinding: UiLayoutItemReplaceSpeakOtherBinding) :
    RecyclerView.ViewHolder(mBinding.root), Binder2<MessageUIBean> {

    private val TAG = ReplaceSpeakOtherViewHolder::class.java.simpleName

    /**
     * Belongs to the holder, not the message: it is set after the first bindReplaceSpeak and never
     * reset, so a recycled holder bound to later messages does not track the show event again.
     */
    private var hasReportedShow: Boolean = false

    override fun bind(data: MessageUIBean) {
        LiveLoggerHolder.getLogger().info(TAG, "bind ::")
        //补发礼物
        bindReplaceSpeak(
            replaceSpeak = data.mReplaceSpeak,
            message = data.mMessage,
            conversation = data.mConversation
        )
        //时间显示
        DateTimeBinder.bindDateTime(mBinding.includeDateTime, data)
    }

    /**
     * 设置补发礼物内容
     * @param replaceSpeak 替换语内容
     * @param message 消息
     * @param conversation 会话
     */
    fun bindReplaceSpeak(
        replaceSpeak: ReplaceSpeak?,
        message: ChatMessage?,
        conversation: Conversation?
    ) {
        //设置领取按钮是否点击
        val msgLock = message?.lock ?: 0
        // msgLock falls back to 0 when message is null, so a bean without a message renders the
        // disabled, claimed button.
        LiveLoggerHolder.getLogger()
            .i(TAG, "setMedalGift :: msgLock = $msgLock,replaceSpeak = $replaceSpeak")
        mBinding.apply {
            //勋章描述
            medalTitleView.text = if (StringUtils.isEmptyString(replaceSpeak?.desc)) {
                "送你一个大熊抱抱"
            } else {
                // Reached only when StringUtils.isEmptyString does not report desc as empty;
                // otherwise the fixed fallback text above is shown.
                replaceSpeak?.desc
            }
            //勋章图片
            GlideImageLoader.loadUrlIntoView(medalImageView, replaceSpeak?.img)
            //领取按钮-内容
            buttonGetMedal.setOnClickListener { onClaimClick(msgLock, conversation, replaceSpeak, message, it) }
            // Both branches set background, text colour, text and enabled state, so a recycled
            // holder keeps nothing from the previous message; for example, lock 1 gives the
            // enabled button and lock 0 the disabled one.
            if (msgLock == 0) {
                buttonGetMedal.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_little_yellow)
                buttonGetMedal.setTextColor(Color.parseColor("#66303030"))
                buttonGetMedal.text = "已领取"
                buttonGetMedal.isEnabled = false
            } else {
                buttonGetMedal.setBackgroundResource(R.drawable.bg_radius_rectangle_20dp_yellow)
                buttonGetMedal.setTextColor(Color.parseColor("#FF303030"))
                buttonGetMedal.text = when {
                    // An empty button_name falls back to the default label, the same way desc does
                    // above.
                    StringUtils.isEmptyString(replaceSpeak?.button_name) -> {
                        "领取"
                    }
                    else -> {
                        replaceSpeak?.button_name
                    }
                }
                buttonGetMedal.isEnabled = true
            }
        }
        // The show event is tracked at most once per holder instance, whatever message it is bound
        // to.
        if (!hasReportedShow) {
            SensorsTracker.instance.trackAppEvent("吸引力礼物")
            hasReportedShow = true
        }
    }
    companion object {
        /**
         * The lock check repeats the button's enabled state, so a call with msgLock 0 does nothing
         * even if made from elsewhere.
         */
        @JvmStatic
        fun onClaimClick(
            msgLock: Int,
            conversation: Conversation?,
            replaceSpeak: ReplaceSpeak?,
            message: ChatMessage?,
            view: View
        ) {
            //点击领取勋章
            if (msgLock != 0) {
                SensorsTracker.instance.apply {
                    // Object ID and status become empty strings when the conversation or its
                    // other-side member is null.
                    trackSensorsEvent(
                        "mutual_click_template", SensorsModel.build()
                            .mutual_click_type("点击")
                            .mutual_object_type("member")
                            .mutual_click_refer_page(getCurrentReferPage())
                            .mutual_object_ID(if (conversation?.otherSideMember() == null) "" else conversation?.otherSideMember()?.id)
                            .mutual_object_status(if (conversation?.otherSideMember() == null) "" else conversation?.otherSideMember()?.onlineState)
                            .element_content("领取")
                    )
                }
                // Posted after the analytics event; msgId may be null. The holder does not change
                // the lock itself, so the button keeps its look until it is rebound with a new
                // lock value.
                ReplaceSpeakMsgEvent.create("MEDAL_GET")
                    .setReplaceSpeak(replaceSpeak)
                    .setMsgId(message?.msgId)
                    .post()
            }
        }
    }
}
