/*
 * Wraps the conversation page's data sources as RxJava Observables. Blocking Retrofit calls run
 * inside Observable.create, and local conversation rows come from the member DAO through
 * fromCallable. Nothing runs until subscription, and the calls use execute, so the subscriber's
 * scheduler decides which thread blocks. Most network streams go through emitBody. The top-live
 * and banner streams instead emit whatever body they get and ignore the status. A few streams
 * return fixed values.
 */
package app.friend

import api.ApiManager
import app.AppDelegate
import app.AppUtils
import app.livechat.ApiResultException
import app.message.PullMsgQueue
import app.message.db.AppDatabaseHolder
import app.recommend.LiveRecommendApi
import chat.conversation.ConversationGenerator
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.group.model.BosomFriendBean
import com.daltavia.ui.live.video.bean.VideoBannerModel
import com.daltavia.ui.me.bean.FennoRiaMember
import com.daltavia.ui.me.bean.LiveStatus
import com.daltavia.ui.me.bean.RequestMemberList
import com.daltavia.ui.message.bean.ConversationTopLiveBean
import com.daltavia.ui.message.bean.v1.V1HttpConversationBean
import com.daltavia.ui.message.bean.v2.V2ConversationAndMemberBean
import com.daltavia.ui.message.bean.v2.V2HttpMsgBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import network.ApiClientManager
import retrofit2.Call

/**
 * 会话页的数据来源：接口请求与本地会话库
 */
class ConversationRepository {

  /**
   * Emits the body on success, and nothing when the body is null. On failure it emits an
   * ApiResultException built from the parsed response. onComplete follows in both cases, and
   * RxJava ignores it after onError. An exception thrown by execute leaves the create block, and
   * RxJava delivers it as onError.
   */
  private fun <T> emitBody(call: Call<T>, emitter: ObservableEmitter<T>) {
    val response = call.execute()
    if (response.isSuccessful) {
      response.body()?.let(emitter::onNext)
    } else {
      emitter.onError(ApiResultException(ApiManager.parseResponse(response)))
    }
    emitter.onComplete()
  }

  /**
   * Ignores the HTTP status: a failed response or missing data still emits one empty list.
   * Subscribers therefore get exactly one value unless execute throws.
   */
  private fun topLives(call: Call<ResponseBaseBean<List<ConversationTopLiveBean?>>>): Observable<MutableList<ConversationTopLiveBean?>> =
    Observable.create<MutableList<ConversationTopLiveBean?>> {
      val response = call.execute()
      it.onNext(response.body()?.data.orEmpty().toMutableList())
      it.onComplete()
    }

  /**
   * Looked up on every access, so each query goes through getDatabaseFor with the current
   * application.
   */
  private val database
    get() = AppDatabaseHolder.getDatabaseFor(AppDelegate.requireApplication())

  fun topLiveList() = topLives(ApiClientManager.instance.getService(LiveRecommendApi::class.java).getRecommendLiveRooms())

  fun topLiveListAlt() = topLives(ApiClientManager.instance.getService(LiveRecommendApi::class.java).getRecommendLiveRoomsNew())

  /**
   * 当前是否在小队直播间中
   */
  fun hasSyriVel(): Observable<Boolean> = Observable.fromCallable {
    AppUtils.getSyriVel2(AppDelegate.requireApplication()) != null
  }

  /** The tree names no endpoint or local source for the strict top flag, so it is always false. */
  fun strictList(): Observable<Boolean> = Observable.just(false)

  fun videoRecommend(): Observable<V2HttpMsgBean> = Observable.create<V2HttpMsgBean> {
    emitBody(ApiManager.getInstance().getChatRecommendRoom(), it)
  }

  fun femaleVisitor(): Observable<List<FennoRiaMember>> = Observable.create<List<FennoRiaMember>> {
    // Only the first page of recent visitors is requested.
    emitBody(ApiManager.getInstance().getRecentVisitorsPage(1), it)
  }

  /**
   * 消息页运营位，取第一个
   */
  fun videoBanner(): Observable<VideoBannerModel.DataBean> = Observable.create<VideoBannerModel.DataBean> { emitter ->
    val response = ApiManager.getInstance().getOperationMessage().execute()
    // Only the first banner is emitted. An error response, null data or an empty list completes
    // with no value.
    response.body()?.data?.firstOrNull()?.let(emitter::onNext)
    emitter.onComplete()
  }

  /**
   * Returns whatever PullMsgQueue.refresh returns, without wrapping it in a stream here.
   */
  fun pullMessage() = PullMsgQueue.refresh()

  /** The tree names no endpoint or local source for this list, so the stream completes without a value. */
  @Suppress("UNUSED_PARAMETER")
  fun inviteList(type: Int, content: String?): Observable<BosomFriendBean> = Observable.empty()

  fun liveStatuses(ids: List<String>): Observable<List<LiveStatus>> = Observable.create<List<LiveStatus>> {
    // The ids are sent as one comma-joined string, so ["a","b"] becomes "a,b".
    emitBody(ApiManager.getInstance().getLiveStatusListByIds(ids.joinToString(",")), it)
  }

  fun deleteConversation(conversationId: String?): Observable<V1HttpConversationBean> = Observable.create<V1HttpConversationBean> {
    emitBody(ApiManager.getInstance().deleteChat(conversationId), it)
  }

  fun deleteConversations(conversationIds: List<String>): Observable<ApiResult> = Observable.create<ApiResult> {
    emitBody(ApiManager.getInstance().deleteChatsMulti(conversationIds), it)
  }

  fun conversations(type: Int): Observable<List<V2ConversationAndMemberBean>> = Observable.fromCallable {
    // A null DAO result becomes an empty list, so the stream always emits exactly one list.
    database.memberDao.queryConversationMembersByType(type).orEmpty()
  }

  fun requestMemberList(): Observable<RequestMemberList> = Observable.create<RequestMemberList> {
    // Only the first page of the request member list is fetched.
    emitBody(ApiManager.getInstance().getRequestMemberList(1), it)
  }

  /** The tree names no endpoint or local source for this count, so it is always 0. */
  fun heartBeatUnreadCount(): Observable<Int> = Observable.just(0)

  /**
   * 消息页固定位的 PK 推荐直播间
   */
  fun msgList(): Observable<List<V2HttpMsgBean>> = Observable.create<List<V2HttpMsgBean>> {
    emitBody(ApiClientManager.instance.getService(LiveRecommendApi::class.java).getPkRecommendRoom(), it)
  }

  fun searchConversations(text: String): Observable<List<ConversationGenerator>> = Observable.fromCallable {
    // The search text goes to the DAO unchanged, and each matching row is converted to a
    // conversation bean.
    database.memberDao.queryConversationMembersByKeyword(text).map { it.toV2ConversationBean() }
  }
}
