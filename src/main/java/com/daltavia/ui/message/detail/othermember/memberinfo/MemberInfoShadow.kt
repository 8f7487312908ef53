/*
 * Keeps the other member's info in step with the conversation. Each conversation value loads that
 * member by id unless the host is a system or net police screen. Each member value from memberLive
 * is passed to updateMember.
 */
package com.daltavia.ui.message.detail.othermember.memberinfo

import androidx.lifecycle.LifecycleOwner
import app.live2.LiveLoggerHolder
import app.member.MemberViewModel
import com.daltavia.ui.message.detail.BaseMessageUI
import com.daltavia.ui.message.detail.BaseShadow
import com.daltavia.ui.message.viewmodel.ConversationUIBean
import app.message.detail.isSystemOrNetPolice

class MemberInfoShadow(host: BaseMessageUI) : BaseShadow<BaseMessageUI>(host) {

    private val tag = MemberInfoShadow::class.java.simpleName

    val memberInfoPresenter = MemberViewModel()
    private fun onChangedConversation(bean: ConversationUIBean) {
        LiveLoggerHolder.getLogger().info(tag, "onChangedConversation :: ")
        // With no conversation, no other member or no id, nothing is loaded.
        bean.mConversation?.otherSideMember()?.id?.let {
            memberInfoPresenter.loadMember(it)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Gives the presenter the view model's memberLive before either observer is set up. With
        // no view model, the presenter receives null.
        memberInfoPresenter.setMemberLiveData(host.mViewModel?.memberLive)
        host.mViewModel?.conversationLive?.observeConditional(true, host) {
            if (host.isSystemOrNetPolice().not()) {
                onChangedConversation(it)
            } else {
                LiveLoggerHolder.getLogger().info(tag, "mConversationLiveData observerSticky :: isSystemUI stop...")
            }
        }
        host.mViewModel?.memberLive?.observeConditional(true, host) {
            LiveLoggerHolder.getLogger().info(tag, "mOtherMemberInfo observerSticky :: ")
            memberInfoPresenter.updateMember(it)
        }
    }
}
