/*
 * Shows or hides a risk banner from the conversation's talnoDor text each time conversationLive
 * delivers a value, skipping hosts that are system or net-police conversations. A close tap hides
 * the banner and stores true in CacheStore under a per-conversation key, and later deliveries read
 * that key to keep the banner hidden. Whenever the banner is not shown, a TopicsShadow is attached
 * to the host lifecycle once.
 */
package com.daltavia.ui.message.detail.risk

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import cache.CacheStore
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.detail.topics.TopicsShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import app.message.conversation.ViewStubInflater
import app.message.detail.isSystemOrNetPolice
import app.live2.LiveLoggerHolder
import me.daltavia.databinding.UiPartMessageTalnoDorBinding

class TalnoDorShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {
    private val tag: String = TalnoDorShadow::class.java.simpleName
    private var topicsAttached = true

    /**
     * Builds the key from the conversation id; for example, id 123 gives conversation_123_no_hint.
     * A missing conversation or id falls back to 0, so all such conversations share one key.
     */
    private fun getHintKey(): String {
        val conversationUI = host.mViewModel?.conversationLive?.value
        val conversation = conversationUI?.mConversation
        return "conversation_${conversation?.conversationId ?: "0"}_no_hint".also {
            LiveLoggerHolder.logger.i(tag, "getKey :: key = $it")
        }
    }

    private fun handleConversationChanged(bean: ConversationUIBean) {
        val conversation = bean.mConversation
        val talnoDor = conversation?.talnoDor
        val hintPrefKey = getHintKey()
        val isIgnoreTalnoDor = CacheStore.cache.getBoolean(hintPrefKey, false)
        LiveLoggerHolder.logger.i(
            tag,
            "onChangedConversation :: hintPrefKey = $hintPrefKey,isIgnoreTalnoDor=$isIgnoreTalnoDor,hint=$talnoDor"
        )
        // The banner shows only when the close flag is unset and talnoDor is neither null nor
        // empty.
        if (!isIgnoreTalnoDor && !TextUtils.isEmpty(talnoDor)) {
            ViewStubInflater.ensureBinding<UiPartMessageTalnoDorBinding>(
                host.mBinding?.seventhStub
            )?.also { riskBinding ->
                riskBinding.rootLayout.visibility = View.VISIBLE
                riskBinding.riskText.text = talnoDor
                riskBinding.closeButton.setOnClickListener {
                    riskBinding.rootLayout.visibility = View.GONE
                    // The key is recomputed at click time, so it follows the conversation that is
                    // current then, not the one current when the listener was set.
                    val key = getHintKey()
                    CacheStore.cache.put(key, true)
                }
            }
        } else {
            ViewStubInflater.ensureBinding<UiPartMessageTalnoDorBinding>(
                host.mBinding?.seventhStub
            )?.also { riskBinding ->
                riskBinding.rootLayout.visibility = View.GONE
                riskBinding.riskText.text = talnoDor
            }
            // topicsAttached starts true and is cleared after the first add, so this instance adds
            // at most one TopicsShadow.
            if (topicsAttached) {
                host.lifecycle.addObserver(TopicsShadow(host))
                topicsAttached = false
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        host.mViewModel?.conversationLive?.observeConditional(true, host) {
            if (host.isSystemOrNetPolice()) {
                return@observeConditional
            }
            handleConversationChanged(it)
        }

    }
}
