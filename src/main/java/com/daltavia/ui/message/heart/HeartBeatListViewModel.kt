/*
 * Manages a screen listing local conversations from a configured set of chat sources, and makes
 * two network calls tied to that screen. loadConversations reads conversations on the io scheduler
 * and keeps those whose chat_source is in the v3 config list. It converts them to UI beans and
 * posts them to conversationList, or posts an empty list on error. requestAutoMatch calls the
 * auto-match endpoint at most once per calendar day, storing the date only after a "success"
 * reply. reportHeartBeatClick caches the click time locally, then uploads it; heartBeatCount and
 * lastClickTime are not set by any method here.
 */
package com.daltavia.ui.message.heart

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiManager
import app.InviteDialogGuard
import app.friend.ConversationRepository
import app.message.ConversationBeanFactory
import app.util5.GlobalConfigHolder
import app.util5.TimeUtils
import app.util5.logErrorWithThrowable
import app.util5.logVerbose
import cache.CacheStore
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.common.utils.lifecycle.WrapLivedata
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.home.bean.LastHeartClickTimeResponse
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.message.bean.ConversationUIBean
import com.daltavia.ui.message.bean.v2.ChatMatchEntity
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeartBeatListViewModel : ViewModel() {

    private companion object {
        private const val TAG = "HeartBeatListViewModel"
        private const val LAST_HEARTBEAT_CLICK_TIME_KEY = "click_conversation_heat_beat"
        private const val EXPOSE_AUTO_MATCH_TIME_KEY = "expose_auto_match_heat_beat"
    }

    /**
     * 会话列表数据源
     */
    val conversationList: WrapLivedata<List<ConversationUIBean>> = WrapLivedata()

    /**
     * 心动图标数据源
     */
    val heartBeatCount: WrapLivedata<Int> = WrapLivedata()

    /**
     * 最后一次点击心动栏的时间
     */
    val lastClickTime: MutableLiveData<Long> = MutableLiveData(0)

    /**
     * 读取本地会话中来自心动匹配渠道的那些（会话列表按同一配置把它们移出）
     */
    fun loadConversations() {
        // If the config or either nested field is null, the list is empty, so the filter drops
        // every conversation and observers get an empty list.
        val chatSources = GlobalConfigHolder.getV3Config()?.chatMatch_sources?.chat_sources ?: ArrayList()
        // The mapping runs on the io thread, which is why results go through postValue; the error
        // branch still posts a value so observers are never left waiting.
        ConversationRepository().conversations(0)
            .map { list ->
                list.filter { it.conversation?.chat_source in chatSources }
                    .map { ConversationBeanFactory.buildConversationBean(it.toV2ConversationBean()) }
            }
            .subscribeOn(Schedulers.io())
            .subscribe({ conversationList.postValue(it) }, { conversationList.postValue(emptyList()) })
    }

    /**
     * 自动登记接口调用，每天调用一次
     */
    fun requestAutoMatch() {
        val currentMember: CurrentMember = ExtCurrentMember.mine(InviteDialogGuard.getCurrentContext())
        // Only members who are neither female nor matchmakers take part; everyone else returns
        // without a request or a cache read.
        if (!currentMember.isFemale && !currentMember.isMatchmaker) {
            // 今天有请求过,直接return
            if (DateUtil.isToday(CacheStore.cache.getString(EXPOSE_AUTO_MATCH_TIME_KEY, ""))) return

            // 接口请求
            ApiManager.getInstance().autoMatch()
                .enqueue(AutoMatchCallback())
        }
    }

    /**
     * 上报点击心动栏接口 & 点击时机
     */
    fun reportHeartBeatClick() {
        // The same captured value goes to the cache, the request and the callback's log, so all
        // three agree.
        val clickTime = TimeUtils.nowMillis()

        // 本地存储最后点击心动栏时间
        CacheStore.cache.putLong(LAST_HEARTBEAT_CLICK_TIME_KEY, clickTime)

        // 接口上传最后点击时间
        ApiManager.getInstance()
            .getMatchTimestamp("2", clickTime)
            .enqueue(HeartBeatReportCallback(clickTime))
    }

    /**
     * Writes today's date only when the HTTP call succeeds and the body's msg equals "success";
     * any other outcome leaves the key as it was, so a later requestAutoMatch the same day sends
     * the request again.
     */
    class AutoMatchCallback : Callback<ChatMatchEntity> {
        override fun onResponse(
            call: Call<ChatMatchEntity>,
            response: Response<ChatMatchEntity>
        ) {
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.msg == "success") {
                    // 请求成功缓存在本地
                    CacheStore.cache.putString(EXPOSE_AUTO_MATCH_TIME_KEY, DateUtil.today())
                }
            }
        }

        /**
         * Nothing is stored on failure, which is what lets a later call on the same day retry.
         */
        override fun onFailure(call: Call<ChatMatchEntity>, t: Throwable) {}
    }

    /**
     * Only logs the outcome; the local click time was cached before the request, so a failed
     * upload does not undo it.
     */
    class HeartBeatReportCallback(private val clickTime: Long) : Callback<LastHeartClickTimeResponse> {
        override fun onResponse(
            call: Call<LastHeartClickTimeResponse>,
            response: Response<LastHeartClickTimeResponse>
        ) {
            if (response.isSuccessful) {
                val body = response.body()
                body?.apply {
                    // Bodies with any other code, or a null body, produce no log line.
                    if (code == 0) {
                        logVerbose(TAG, "report heart beat :: success $clickTime")
                    }
                }
            } else {
                logVerbose(TAG, "report heart beat :: parse failure ${"".takeIf { it.isNotEmpty() }
                    ?: "parse failure"}")
            }
        }

        override fun onFailure(call: Call<LastHeartClickTimeResponse>, t: Throwable) {
            logErrorWithThrowable(TAG, "report heart beat :: onFailure", t)
        }
    }
}
