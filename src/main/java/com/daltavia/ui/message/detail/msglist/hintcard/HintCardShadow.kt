/*
 * Loads a hint card for the open conversation and swaps it into the message list. Each
 * conversation emission is checked: the screen must not be system or net-police, the conversation
 * must exist and the other member id must be present. Only then is HintCardViewModel asked to
 * load. Results return through the view model's hintLiveData, which onCreate creates and observes
 * with the host as owner. Each result replaces the list item that has the same message id.
 */
package com.daltavia.ui.message.detail.msglist.hintcard

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.live2.LiveLoggerHolder
import app.message.detail.getOtherMemberId
import app.message.detail.isSystemOrNetPolice
import com.daltavia.ui.message.adapter.MessageAdapter
import com.daltavia.ui.message.bean.MessageUIBean
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import ui.message.hintcard.HintCardViewModel

class HintCardShadow(
    host: BaseMessageUI,
    private val mAdapter: MessageAdapter,
) : BaseShadow<BaseMessageUI>(host) {

    companion object {
        private fun HintCardShadow.refreshHintCard(bean: MessageUIBean) {
            changeHintCard(bean)
        }

        /**
         * Each guard logs and returns without loading, so an unusable emission leaves the current
         * hint card unchanged.
         */
        private fun HintCardShadow.onConversationObserved(bean: ConversationUIBean) {
            LiveLoggerHolder.logger.i(tag, "mConversationLiveData observerSticky :: ")
            if (host.isSystemOrNetPolice()) {
                LiveLoggerHolder.logger.i(tag, "mConversationLiveData observerSticky :: is system ui...")
                return
            }
            val conversation = bean.mConversation
            if (conversation == null) {
                LiveLoggerHolder.logger.f(tag, "mConversationLiveData observerSticky :: conversation is null..", true)
                return
            }
            val otherMemberId = host.getOtherMemberId()
            if (otherMemberId.isNullOrBlank()) {
                LiveLoggerHolder.logger.f(tag, "mConversationLiveData observerSticky :: id is null..", true)
                return
            }

            hintCardPresenter.loadHintData(otherMemberId, conversation)
        }
    }

    private val tag: String = HintCardShadow::class.java.simpleName
    private val hintCardPresenter = HintCardViewModel()

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        host.mViewModel?.conversationLive?.observeConditional(true, host) { bean ->
            onConversationObserved(bean)
        }
        hintCardPresenter.apply {
            // A fresh live data is assigned on each onCreate. Observing with the host as owner
            // removes the observer once the host is destroyed.
            hintLiveData = MutableLiveData()
            hintLiveData?.observe(host) { refreshHintCard(it) }
        }
    }

    /**
     * Linear scan that replaces only the first item with a matching msgId and then stops; with no
     * match, nothing changes. For example, with items [id1, id2] and a result for id2, index 1 is
     * replaced and notifyItemChanged(1) is called. Two null msgIds also count as a match.
     */
    private fun changeHintCard(msgBean: MessageUIBean) {
        LiveLoggerHolder.logger.i(tag, "changeHintCard :: ...")
        for ((index, bean) in mAdapter.messages.withIndex()) {
            if (bean.mMessage?.msgId != msgBean.mMessage?.msgId) {
                continue
            }
            mAdapter.messages[index] = msgBean
            mAdapter.notifyItemChanged(index)
            LiveLoggerHolder.logger.i(tag, "changeHintCard :: update success... index = $index")
            break
        }
    }
}
