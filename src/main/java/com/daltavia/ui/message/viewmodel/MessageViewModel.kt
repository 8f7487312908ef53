/*
 * Shared state for the message screens: each field is an observable slot that screens write to and
 * observe. Most are WrapLivedata, while giftLive and badgeLive are plain MutableLiveData. Fields
 * declared var can be replaced with a new instance, and observers attached to the old instance
 * would then miss values set on the new one.
 */
package com.daltavia.ui.message.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.love_video.bean.FriendshipBean
import com.daltavia.ui.me.bean.RelationshipStatus
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.message.bean.MessageUIBean

class MessageViewModel : ViewModel() {
    var conversationLive = WrapLivedata<ConversationUIBean>()
    var messageListLive = WrapLivedata<Collection<MessageUIBean>>()
    var idListLive = WrapLivedata<List<String>>()
    var relationshipLive = WrapLivedata<RelationshipStatus>()
    var friendshipLive = WrapLivedata<FriendshipBean>()
    val memberLive = WrapLivedata<V2Member>()
    val giftLive = MutableLiveData<Gift>()
    val unreadCountLive = WrapLivedata<Int>()
    val memberStatusLive = WrapLivedata<Int>()
    var badgeLive = MutableLiveData<Int>()
    var tabIndexLive = WrapLivedata<Int>()
    var intentLive = WrapLivedata<Intent>()

}
