/*
 * Starts repository requests on the io scheduler and hands every result to the given
 * TabConversationViewModel by posting to one of its LiveData fields, so callers observe those
 * fields rather than getting return values. Three timestamps throttle the top-live, recommended
 * and message-list refreshes, and each is stamped as soon as the request is subscribed. Private
 * converters copy message fields onto conversation beans before ConversationBeanFactory builds UI
 * beans. Member live statuses are written to LiveStatusCache and announced through refreshType
 * codes, while most failures are swallowed and leave the LiveData unchanged.
 */
package app.conversation

import android.annotation.SuppressLint
import android.util.Log
import app.friend.ConversationRepository
import app.live2.LiveLoggerHolder
import app.livechat.ApiResultException
import app.message.AbTestHelper
import app.message.ConversationBeanFactory
import app.misc.LiveStatusCache
import app.util5.GlobalConfigHolder
import chat.conversation.ConversationGenerator
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.RecentVisitorPresenterBean
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bean.v2.V2ConversationBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import com.daltavia.ui.message.bussiness.MessageManager
import com.daltavia.ui.message.viewmodel.TabConversationViewModel
import io.reactivex.schedulers.Schedulers
import json.JsonUtils
import abtest.ABTestHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 处理会话相关的业务请求，得到的数据通过[TabConversationViewModel]分发
 */
@SuppressLint("CheckResult")
class ConversationPresenter(val mViewModel: TabConversationViewModel) {
    /**
     * Start time of the last refreshHttpConversations request; the initial 0 lets the first call
     * pass the 60000 ms check.
     */
    private var lastHttpRefreshTime: Long = 0
    /**
     * Start time of the last refreshConversations request, used for the same one-minute check.
     */
    private var lastConversationRefreshTime: Long = 0
    /**
     * Start time of the last refreshTopLive request, compared in whole seconds against
     * refresh_interval.
     */
    private var lastTopLiveRefreshTime: Long = 0
    private val TAG: String = ConversationPresenter::class.java.simpleName
    private val conversationRepository = ConversationRepository()


    /**
     * 刷新置顶直播间列表，开关关闭或未到刷新间隔时不刷新
     */
    fun refreshTopLive() {
        val v3ModuleConfig = GlobalConfigHolder.v3ModuleConfig
        // A missing module config or switch config ends the refresh, and the switch must be
        // exactly true to go on.
        val topLiveConfig =
            v3ModuleConfig?.conversation_top_live_switch ?: return
        if (topLiveConfig.top_switch != true) return
        // Integer division truncates, so 14999 ms counts as 14 s, which is below the default 15
        // and returns; a configured refresh_interval replaces the 15.
        if ((System.currentTimeMillis() - lastTopLiveRefreshTime) / 1000 < v3ModuleConfig?.conversation_top_live_switch?.refresh_interval ?: 15) return
        val requestQueue = mutableListOf<Observable<*>>()
        requestQueue.let { list ->
            if (ABTestHelper.isInGroup("b6fb127c95", "B")) {
                list.add(conversationRepository.topLiveListAlt())
            } else {
                list.add(conversationRepository.topLiveList())
            }
            list.add(conversationRepository.hasSyriVel())
            list.add(conversationRepository.strictList())
        }
        // The zipped results are matched by type, not position: the list is the last List among
        // the results, the team flag is the first Boolean and the strict flag the last Boolean, so
        // the order hasSyriVel before strictList must be kept and neither may return a List.
        Observable.zip(requestQueue) { t ->
            val t1 = t.filterIsInstance<MutableList<*>>().lastOrNull()?.let { l ->
                l.filterIsInstance<ConversationTopLiveBean>().toMutableList()
            } ?: arrayListOf<ConversationTopLiveBean>()
            // If only one Boolean is among the results, the team flag and the strict flag both
            // take its value.
            val t2 = t.filterIsInstance<Boolean>().firstOrNull() ?: false
            val t3 = t.filterIsInstance<Boolean>().lastOrNull() ?: false
            LiveLoggerHolder.getLogger().info(TAG, "loadTopLive :: t1 = ${t1.size},t2 = $t2, t3 = $t3")
            ConversationBeanFactory.buildLiveConversationBean(topLiveList = t1, shouldShowST = t2, strictlyTop = t3)
        }.subscribeOn(Schedulers.io()).subscribe({
            mViewModel.topLive.postValue(it)
        }, {
        })
        // Stamped at subscription rather than on success, so a failed request still blocks the
        // next refresh until the interval passes.
        lastTopLiveRefreshTime = System.currentTimeMillis()
    }

    /**
     * 拉取会话，非强制刷新时一分钟内只请求一次
     */
    fun refreshHttpConversations(forceRefresh: Boolean) {
        // forceRefresh skips the check; otherwise a call 59 s after the last one returns without a
        // request.
        if (!forceRefresh && System.currentTimeMillis() - lastHttpRefreshTime < 60000) return
        conversationRepository.videoRecommend()
            .map { r: V2HttpMsgBean -> toConversationUIBean(r) }.subscribeOn(Schedulers.io()).subscribe({
                mViewModel.recommendConversation.postValue(it)
            }, {
            })
        lastHttpRefreshTime = System.currentTimeMillis()
    }

    /**
     * “最近来访”
     */
    fun queryRecentVisitors(name: String?) {
        // The visitor response itself is ignored; only a successful emission leads to the bean
        // built here.
        conversationRepository.femaleVisitor().flatMap {
            val bean = RecentVisitorPresenterBean()
            // Users in the male test group get action 3 with no name, and everyone else gets
            // action 1 with the given name.
            if (AbTestHelper.isMaleInAbTest()) {
                bean.mAction = 3
            } else {
                bean.mAction = 1
                bean.mName = name
            }
            Observable.just(bean)
        }.subscribeOn(Schedulers.io()).subscribe({
            mViewModel.recentVisitor.postValue(it)
        }, {
            // On failure, new-member-guide targets still receive the action-1 bean as if the
            // request had succeeded; other users get only ApiResultException errors forwarded, and
            // all other errors are dropped.
            if (AbTestHelper.isNewMemberGuideTarget()) {
                val bean = RecentVisitorPresenterBean()
                bean.mAction = 1
                bean.mName = name
                mViewModel.recentVisitor.postValue(bean)
            } else if (it is ApiResultException) {
                mViewModel.apiError.postValue(it.apiResult)
            }
        })
    }

    /**
     * 加载视频Banner
     */
    fun loadBanner() {
        conversationRepository.videoBanner().subscribeOn(Schedulers.io()).subscribe({
            mViewModel.videoBanner.postValue(it)
        }, {
        })
    }

    fun clearConversationCache() {
        conversationRepository.pullMessage()
    }

    /**
     * 查询闺蜜信息，功能关闭时不请求，结果通过LiveData分发
     */
    fun requestBosomFriend(friendAction: Int, avatarId: String? = "") {
        // Only an explicit 0 skips the request; a missing configuration compares null with 0 and
        // still requests.
        if (GlobalConfigHolder.v3Configuration?.best_friend_relationship?.open == 0) return
        // Only onNext posts; the error, completion and Disposable callbacks do nothing.
        conversationRepository.inviteList(friendAction, avatarId).subscribeOn(Schedulers.io()).subscribe(object : Observer<BosomFriendBean> {
            override fun onNext(t: BosomFriendBean) {
                mViewModel.bosomFriend.postValue(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }
        })
    }

    /**
     * 批量查询成员直播状态，每20个一组，查询后刷新本地存储
     */
    fun updateAllMemberStatus(data: List<String>) {
        LiveLoggerHolder.getLogger().info(TAG, "updateAllMemberStatus :: data=${data.size}")
        // buffer(20) splits 45 ids into batches of 20, 20 and 5, each sent as one liveStatuses
        // request; flatMap may deliver the batch results in any order.
        Observable.fromIterable(data).buffer(20).flatMap {
            LiveLoggerHolder.getLogger().info(TAG, "updateAllMemberStatus :: it=${JsonUtils.toJson(it)}")
            conversationRepository.liveStatuses(it)
        }.subscribeOn(Schedulers.io()).subscribe({
            // Each batch is saved as soon as it arrives, so the cache fills before the stream
            // completes.
            saveMemberStatuses(it)
        }, {
            Log.i(TAG, "updateAllMemberStatus :: onError = ${it.message}")
            it.printStackTrace()
        }, {
            Log.i(TAG, "updateAllMemberStatus :: onComplete")
            // Posted only when every batch has finished; an error in any batch ends the stream
            // without this signal, while an empty list completes at once and posts it without a
            // request.
            mViewModel.refreshType.postValue(1)
        }, {})
    }

    /**
     * 删除指定会话，同时删除本地缓存
     */
    fun deleteConversation(conversationId: String?) {
        // Local deletion runs only after the server call succeeds, so after a failure the local
        // copies stay.
        conversationRepository.deleteConversation(conversationId).subscribeOn(Schedulers.io()).subscribe({
            LiveLoggerHolder.getLogger().info(TAG, "deleteConversation :: result = $it")
            // The chat's messages are removed before the conversation entry itself.
            MessageManager.deleteMessagesByChatId(conversationId)
            MessageManager.deleteConversation(conversationId)
        }, {
            if (it is ApiResultException) {
                mViewModel.apiError.postValue(it.apiResult)
            }
        })
    }

    /**
     * 保存状态直播间查询结果，到公共[LiveStatusCache]
     */
    private fun saveMemberStatuses(data: List<LiveStatus>) {
        // Statuses without a member_id are skipped because the cache is keyed by that id.
        data.forEach { status ->
            status.member_id?.let { id ->
                LiveStatusCache.updateLiveStatus(id, status)
            }
        }
    }

    /**
     * 批量删除会话，通知会话页面刷新，同时删除本地缓存
     */
    fun batchDeleteConversations(conversationIds: List<String>) {
        conversationRepository.deleteConversations(conversationIds).subscribeOn(Schedulers.io()).subscribe({
            MessageManager.batchDeleteConversations(conversationIds as ArrayList<String>)
            MessageManager.batchDeleteMsgByConversations(conversationIds)
            // The refresh is signalled once the local copies are deleted, so the page reloads without them.
            mViewModel.refreshType.postValue(5)
        }, {
        })
    }

    fun loadConversationsByType(type: Int) {
        conversationRepository.conversations(type)
            .map { list -> toConversationUIBeans(list) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                mViewModel.typeConversations.postValue(it)
            }, {
            })
    }

    private fun toConversationUIBeans(list: List<V2ConversationAndMemberBean>): List<ConversationUIBean> {
        return list.map {
            LiveLoggerHolder.getLogger().info(TAG, "conversationType=${it.conversation?.conversation_type},name=${it.member?.nick_name}")
            // Each joined conversation-and-member item is first turned into a V2ConversationBean
            // for the factory.
            ConversationBeanFactory.buildConversationBean(it.toV2ConversationBean())
        }.toList()
    }

    fun loadRequestMembers() {
        conversationRepository.requestMemberList().subscribeOn(Schedulers.io()).subscribe({
            // The member list itself is discarded; only refresh code 2 tells the page to reload.
            mViewModel.refreshType.postValue(2)
        }, {
        })
    }

    fun loadHeartBeatCount() {
        conversationRepository.heartBeatUnreadCount().subscribeOn(Schedulers.io()).subscribe({
            mViewModel.heartBeatCount.postValue(it)
            LiveLoggerHolder.getLogger().info(TAG, "loadHeartBeatCount :: result = $it")
        }, {
        })
    }

    fun loadMemberStatus() {
        // All cached recent ids go out in one request, without the 20-id batching of
        // updateAllMemberStatus.
        val allActive = LiveStatusCache.getRecentIds()
        LiveLoggerHolder.getLogger().info(TAG, "loadMemberStatus :: allActive = ${JsonUtils.toJson(allActive)}")
        loadMemberStatusList(allActive)
        System.currentTimeMillis()
    }

    fun loadMemberStatusList(data: List<String>) {
        conversationRepository.liveStatuses(data).subscribeOn(Schedulers.io()).subscribe({
            saveMemberStatuses(it)
            // Uses the same code 1 as updateAllMemberStatus, so observers treat both status
            // updates alike.
            mViewModel.refreshType.postValue(1)
        }, {

        })
    }

    private fun toHttpConversationUIBeans(list: List<V2HttpMsgBean>): List<ConversationUIBean> {
        // Mutates the input beans in place; items without a conversation are skipped here but
        // still become an empty V2ConversationBean below.
        list.forEach {
            it.conversation?.let { conversation ->
                conversation.msg_preview = it.msg_preview
                it.conversation_id = conversation.id
                // Mode and room_id fall back to 0 when the newest message has no control content.
                val c = it.newMsg().controlMsgContent
                conversation.mode = c?.mode ?: 0
                conversation.room_id = c?.room_id ?: 0
            }
        }
        return list.map {
            ConversationBeanFactory.buildConversationBean(it.conversation ?: V2ConversationBean())
        }
    }

    /**
     * 置顶直播开启时不拉取，非强制刷新时一分钟内只请求一次
     */
    fun refreshConversations(forceRefresh: Boolean) {
        val topLiveConfig = GlobalConfigHolder.v3ModuleConfig?.conversation_top_live_switch
        // This list is fetched only while top-live is off, whereas refreshTopLive needs the switch
        // on; a missing config still fetches.
        if (topLiveConfig?.top_switch == true) return
        val timeInterval = System.currentTimeMillis() - lastConversationRefreshTime
        if (!forceRefresh && timeInterval < 60000) return
        conversationRepository.msgList()
            .map { list ->
                toHttpConversationUIBeans(list)
            }.subscribeOn(Schedulers.io()).subscribe({
                mViewModel.msgConversations.postValue(it)
            }, {
            })
        lastConversationRefreshTime = System.currentTimeMillis()
    }

    /**
     * 把HTTP消息转换为可绑定的[ConversationUIBean]
     */
    private fun toConversationUIBean(bean: V2HttpMsgBean): ConversationUIBean {
        // Compared with the list converter, this also copies exp_id, takes the conversation id
        // from the message and sets chat_source.
        val msg = bean.newMsg()
        bean.conversation?.mode = msg.controlMsgContent?.mode ?: 0
        bean.conversation?.room_id = msg.controlMsgContent?.room_id ?: 0
        bean.conversation?.exp_id = msg.controlMsgContent?.exp_id ?: 0
        bean.conversation?.msg_preview = bean.msg_preview
        bean.conversation_id = msg.conversationId
        bean.conversation?.chat_source = 101
        // When conversation is null, the assignments above are skipped and an empty bean is built
        // instead.
        return ConversationBeanFactory.buildConversationBean(bean.conversation ?: V2ConversationBean())
    }

    fun searchConversations(text: String) {
        conversationRepository.searchConversations(text)
            .map { list -> toGwConversationUIBeans(list) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                mViewModel.searchResult.postValue(it.toList())
            }, {
            })
    }

    private fun toGwConversationUIBeans(list: List<ConversationGenerator>): List<ConversationUIBean> {
        // Generators that are not V2ConversationBean are dropped, so three results containing one
        // such bean yield one UI bean.
        return list.filterIsInstance(V2ConversationBean::class.java).map {
            ConversationBeanFactory.buildConversationBean(it)
        }
    }

}
