/*
 * Wraps four ApiManager requests in RxJava Observables that run the request synchronously, on the
 * subscribing thread, when subscribed. A successful HTTP response emits its body. A failed one
 * emits an ApiResultException built by ApiManager.parseResponse, and a thrown exception is turned
 * into onError by Observable.create.
 */
package app.friend

import api.ApiManager
import app.livechat.ApiResultException
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.me.bean.LiveStatus
import io.reactivex.Observable

class LiveStatusRepository {

  fun inviteObservable(inviteId: String, targetType: Int): Observable<String> = Observable.create<String> {
    val api = ApiManager.getInstance().getChatToMicJiebo(targetType, inviteId)
    val response = api.execute()
    if (response.isSuccessful) {
      // string() consumes the response body, so it is read once and the same text is used for
      // parsing and for emitting.
      val body = response.body()?.string()
      val result = ApiManager.parseApiResult(body)
      // Only this exact code becomes an error; any other code, or a body that parses to null,
      // passes the raw body string through unchanged.
      if (result?.code == 501000) {
        // 501000 交由调用方处理
        it.onError(ApiResultException(result))
      } else if (body != null) {
        it.onNext(body)
      }
    } else {
      it.onError(ApiResultException(ApiManager.parseResponse(response)))
    }
    // After onError the emitter is already terminated, so this has no effect; after a success with
    // a null body the stream completes with no item.
    it.onComplete()
  }

  fun liveStatusObservable(memberId: String?): Observable<List<LiveStatus>> = Observable.create<List<LiveStatus>> {
    // memberId may be null and is passed to the request as is; the body arrives already parsed as
    // a list.
    val resp = ApiManager.getInstance().getLiveStatusListByIds(memberId).execute()
    if (resp.isSuccessful) {
      resp.body()?.let(it::onNext)
    } else {
      it.onError(ApiResultException(ApiManager.parseResponse(resp)))
    }
    it.onComplete()
  }

  fun statusSummaryObservable(): Observable<ApiResult> = Observable.create<ApiResult> {
    val response = ApiManager.getInstance().systemVideoMatcher.execute()
    if (response.isSuccessful) {
      response.body()?.let(it::onNext)
    } else {
      it.onError(ApiResultException(ApiManager.parseResponse(response)))
    }
    it.onComplete()
  }

  fun settingsObservable(): Observable<ApiResult> = Observable.create<ApiResult> {
    val response = ApiManager.getInstance().cancelSystemVideoMatcher().execute()
    if (response.isSuccessful) {
      response.body()?.let(it::onNext)
    } else {
      it.onError(ApiResultException(ApiManager.parseResponse(response)))
    }
    it.onComplete()
  }

  companion object
}
