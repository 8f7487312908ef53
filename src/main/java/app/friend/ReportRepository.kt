/*
 * Builds report and local-message operations as RxJava Observables that do their blocking work
 * when subscribed. reportObservable sends a fixed one-click report about targetId for memberId.
 * disableTalnoDorObservable rewrites a stored message in the local database.
 */
package app.friend

import api.ApiManager
import app.AppDelegate
import app.livechat.ApiResultException
import task.scheduler.MessageCipherHelper
import app.message.db.AppDatabaseHolder
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.report_center.bean.Report
import io.reactivex.Observable
import okhttp3.MultipartBody

class ReportRepository {
  /**
   * 一键举报
   */
  fun reportObservable(
    targetId: String,
    memberId: String
  ): Observable<ApiResult> = Observable.create<ApiResult> {
    val multipartBodyList = arrayListOf<MultipartBody.Part>()
    // 占位用的空表单项
    multipartBodyList.add(MultipartBody.Part.createFormData("", ""))
    // Every argument except targetId and memberId is a constant, so each call sends the same
    // report shape.
    val response = ApiManager.getInstance().reportMemberWithFiles(
      targetId, null, "0",
      "骚扰辱骂->", Report.Type.REPORT.value, "0",
      "1",
      "敏感词一键举报", "",
      "1", "3", memberId, multipartBodyList
    ).execute()
    if (response.isSuccessful) {
      response.body()?.let(it::onNext)
    } else {
      it.onError(ApiResultException(ApiManager.parseResponse(response)))
    }
    it.onComplete()
  }

  /**
   * 取消本地的风险提示
   */
  fun disableTalnoDorObservable(messageId: String): Observable<Int> = Observable.create<Int> {
    // Completes without emitting any Int on every path; the message is decrypted before its
    // payload is read and re-encrypted before insertHttpMsg writes it back.
    val httpMsgDao = AppDatabaseHolder.manager.getOrCreateDatabase(AppDelegate.requireApplication()).friendDao
    val httpMsgBean = httpMsgDao.queryLatestHttpMsg(messageId) ?: return@create it.onComplete()
    MessageCipherHelper.decryptMessage(httpMsgBean)
    val talnoDor = httpMsgBean.newMsg().talnoDor ?: return@create it.onComplete()
    // Without a talnoDor the stored message is left as it is.
    httpMsgBean.content = talnoDor.run {
      // The whole content is replaced by the talnoDor JSON with enable set to false.
      enable = false
      toJson()
    }
    MessageCipherHelper.encryptMessage(httpMsgBean)
    httpMsgDao.insertHttpMsg(httpMsgBean)
    it.onComplete()
  }
}
