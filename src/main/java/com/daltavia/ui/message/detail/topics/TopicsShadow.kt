/*
 * Shows a row of tappable topic chips above the chat input for non-female users and hides the row
 * once they send their own message. On create, it links topicCache to the view model's idListLive
 * and asks it to load topics for each conversation that is not system or net-police. Each
 * non-empty id list is rendered through showTopics into a lazily inflated stub. It also subscribes
 * to the "message" bubble interceptor channel, and onSubscribe hides the row after an own image,
 * audio or non-empty text message. topicsShown ties these paths together and must be true before
 * onSubscribe acts.
 */
package com.daltavia.ui.message.detail.topics

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.AppDelegate
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.message.bussiness.ChatMessage
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartMessageTopicsBinding
import app.message.send.MessageType
import rx.observer.SubscribeCallback
import app.misc.BubbleInterceptorRegistry
import app.message.detail.isSystemOrNetPolice
import app.message.topic.TopicViewModel
import app.message.conversation.ViewStubInflater

class TopicsShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host), SubscribeCallback<ChatMessage> {
    private val tag = TopicsShadow::class.java.simpleName
    private val topicCache = TopicViewModel()
    private var topicsShown = false

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // Female users return before any observer or subscription is made, so topics never appear
        // for them; onDestroy still unsubscribes unconditionally.
        if (currentMember.isFemale) {
            LiveLoggerHolder.logger.info(tag, "onCreate :: isFemale stop...")
            return
        }
        topicCache.topicsLiveData = host.mViewModel?.idListLive
        host.mViewModel?.idListLive?.observeConditional(true, host) { ids ->
            showTopics(ids)
        }
        host.mViewModel?.conversationLive?.observeConditional(true, host) {
            if (!host.isSystemOrNetPolice()) {
                updateConversationId(it)
            }
        }
        BubbleInterceptorRegistry.subscribe("message", this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        BubbleInterceptorRegistry.unsubscribe("message", this)
    }

    private fun showTopics(topics: List<String>?) {
        if (topics.isNullOrEmpty()) {
            return
        }
        val binding = ViewStubInflater.ensureBinding<UiPartMessageTopicsBinding>(host.mBinding?.eighthStub)
        // Without a binding the screen is left unchanged and topicsShown stays false.
        if (binding == null) {
            return
        }
        topicsShown = true
        binding.scrollView.visibility = View.VISIBLE
        host.mBinding?.inputView?.setTopLineVisibility(View.INVISIBLE)
        host.mBinding?.inputView?.setEmojiHintBindEditText(false)
        // Existing chips are removed first, so a new list replaces the old one instead of being
        // appended.
        binding.topicsLayout.removeAllViews()
        for (i in topics.indices) {
            val topicText = topics[i]
            val textView = TextView(host).apply {
                text = topicText
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.shape_msg_topic_bg)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(host, R.color.color_303030))
                setPadding(25, 0, 25, 0)
                setOnClickListener {
                    // Tapping sends the chip's own text as a plain text message through the
                    // presenter.
                    host.messagePresenter?.sendMessage(MessageType.TEXT, null, text.toString())
                }
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DisplayUtils.dp2px(30f)
            )
            layoutParams.gravity = Gravity.CENTER
            // Left 6dp, top 10 raw pixels, bottom 4dp, and right 6dp only on the last chip. With
            // three topics, chips 0 and 1 get a right margin of 0 and chip 2 gets 6dp, giving end
            // spacing without doubling the gaps between chips.
            layoutParams.setMargins(
                DisplayUtils.dp2px(6f),
                10,
                if (i == topics.size - 1) DisplayUtils.dp2px(6f) else 0,
                DisplayUtils.dp2px(4f)
            )
            binding.topicsLayout.addView(textView, layoutParams)
        }
    }

    private fun isOwnSendableMessage(message: ChatMessage): Boolean {
        val currentMember = ExtCurrentMember.mine(AppDelegate.requireApplication())
        // Messages not sent by the current member never count.
        if (message.selfMember?.member_id != currentMember.id) {
            return false
        }
        if (message.msgType == "Image" || message.msgType == "Audio") {
            return true
        }
        // Text counts only with non-empty content; types other than Image, Audio and Text return
        // false.
        if (message.msgType == "Text") {
            return !StringUtils.isEmptyString(message.text?.content)
        }
        return false
    }

    private fun updateConversationId(conversationUIBean: ConversationUIBean) {
        conversationUIBean.mConversation?.conversationId?.let { id ->
            topicCache.loadTopics(id)
        }
    }

    override fun onSubscribe(data: ChatMessage) {
        // topicsShown becomes true only after showTopics obtained a binding, so the stub is
        // already inflated when it is fetched below.
        if (!topicsShown) {
            return
        }
        if (isOwnSendableMessage(data)) {
            ViewStubInflater.ensureBinding<UiPartMessageTopicsBinding>(host.mBinding?.eighthStub)?.let {
                it.scrollView.visibility = View.GONE
                // Clearing the flag turns later messages into no-ops until showTopics runs again
                // with a non-empty list.
                topicsShown = false
            }
        }
    }
}
