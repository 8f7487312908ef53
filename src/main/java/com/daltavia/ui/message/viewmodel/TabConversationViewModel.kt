/*
 * Holds one WrapLivedata per kind of message-tab data and has no logic of its own. Each field can
 * be reached directly or through a getter function, and several getters have names unlike the
 * field they return, so writer and observer must agree on the pairing.
 */
package com.daltavia.ui.message.viewmodel

import androidx.lifecycle.ViewModel
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.RecentVisitorPresenterBean
import com.daltavia.ui.message.bean.v2.ChatMatchEntity
import com.daltavia.core.common.utils.lifecycle.WrapLivedata

/**
 * 消息 Tab 会话列表-ViewModel：ConversationPresenter 写入，会话列表页观察
 */
class TabConversationViewModel : ViewModel() {

    val topLive = WrapLivedata<ConversationUIBean>()
    /**
     * Returned by videoRecommendLiveData.
     */
    val recommendConversation = WrapLivedata<ConversationUIBean>()
    val recentVisitor = WrapLivedata<RecentVisitorPresenterBean>()
    /**
     * Returned by apiResultLiveData.
     */
    val apiError = WrapLivedata<ApiResult>()
    val videoBanner = WrapLivedata<VideoBannerModel.DataBean>()
    val bosomFriend = WrapLivedata<BosomFriendBean>()
    /**
     * Returned by actionLiveData.
     */
    val refreshType = WrapLivedata<Int>()
    /**
     * Returned by conversationLiveData, which is a different list from msgConversations.
     */
    val typeConversations = WrapLivedata<List<ConversationUIBean>>()
    val heartBeatCount = WrapLivedata<Int>()
    /**
     * Returned by fixedPkLiveData, not by conversationLiveData.
     */
    val msgConversations = WrapLivedata<List<ConversationUIBean>>()
    val searchResult = WrapLivedata<List<ConversationUIBean>>()
    val chatMatch = WrapLivedata<ChatMatchEntity>()

    fun topLiveLiveData() = topLive

    fun videoRecommendLiveData() = recommendConversation

    fun recentVisitorLiveData() = recentVisitor

    fun apiResultLiveData() = apiError

    fun bannerLiveData() = videoBanner

    fun bosomFriendLiveData() = bosomFriend

    fun actionLiveData() = refreshType

    fun fixedPkLiveData() = msgConversations

    fun heartBeatLiveData() = heartBeatCount

    fun conversationLiveData() = typeConversations

    fun searchConversationLiveData() = searchResult

    fun chatMatchLiveData() = chatMatch
}
