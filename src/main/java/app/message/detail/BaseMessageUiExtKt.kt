/*
 * Extension helpers that read conversation and member data from a BaseMessageUI's view model. Each
 * one reads the LiveData values at the time of the call and returns null when any link is missing.
 */
package app.message.detail

import chat.conversation.Conversation
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.detail.BaseMessageUI

/**
 * BaseMessageUI 扩展方法
 */

// 获取会话
fun BaseMessageUI.getConversation(): Conversation? {
    // A missing view model, LiveData value or conversation gives null.
    return mViewModel?.conversationLive?.value?.mConversation
}

// 获取对方成员
fun BaseMessageUI.getOtherMember(): V2Member? {
    // Falls back to the view model's member when there is no conversation or no other-side member.
    return getConversation()?.otherSideMember()
        ?: getViewModelMember()
}

// 获取对方成员id
fun BaseMessageUI.getOtherMemberId(): String? {
    return getOtherMember()?.id
}

// 获取当前页面的成员
fun BaseMessageUI.getViewModelMember(): V2Member? {
    return mViewModel?.memberLive?.value
}

// 是否是系统消息或网警
fun BaseMessageUI.isSystemOrNetPolice(): Boolean {
    // The "== true" check turns a null conversation into false.
    return getConversation()?.isSystemMsgType() == true ||
            getConversation()?.isNetPolice() == true
}
