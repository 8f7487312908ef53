/*
 * Creates two repository objects and hands them its own LiveData fields, so results the
 * repositories post land directly in the fields the conversation screen observes.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.livechat.FastVideoViewModel
import app.livechat.MessageViewModel2
import chat.conversation.Conversation
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.message.bean.v2.event.EventFastVideo

/**
 * 私聊页-ViewModel
 */
class ConversationViewModel() : ViewModel() {

    val conversationLive = MutableLiveData<Conversation>()
    val apiResultLive = MutableLiveData<ApiResult>()
    val unreadCountLive = MutableLiveData<Int>()
    val timeLive = MutableLiveData<Long>()
    val loadingLive = MutableLiveData<Boolean>()
    val fastVideoLive = MutableLiveData<EventFastVideo>()

    var countLive = MutableLiveData<Int>()
    var messageRepository: FastVideoViewModel? = null
    var friendRepository: MessageViewModel2? = null

    init {
        messageRepository = FastVideoViewModel()
        // The same LiveData instance is shared, not copied, so anything FastVideoViewModel writes
        // to liveData shows up in apiResultLive.
        messageRepository?.liveData = apiResultLive
        messageRepository?.cancelVideo = fastVideoLive
        messageRepository?.blocked = loadingLive
        messageRepository?.resultCode = unreadCountLive
        messageRepository?.countdown = timeLive
        friendRepository = MessageViewModel2()
        friendRepository?.resultCode = countLive
    }

    /**
     * Unregistering the event bus stops messageRepository from posting into these LiveData after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        messageRepository?.unregisterEventBus()
    }

}
