/*
 * Maps a Retrofit comment-list response into adapter rows by appending to the caller's dataList
 * and returning that same list. On success it schedules RemoveNoMoreAction to drop a trailing
 * no-more footer. Non-empty pages are sorted by the fragment and appended. An empty page decides
 * the footer by comparing the moment's comment_count with the rows already shown, and disables
 * load-more once the end is reached. A failed response only logs the error text, plus a marker row
 * on the first page.
 */
package com.daltavia.business.moment.ui.fragment

import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.NoMoreDataBean
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.feature.moment.common.bean.MomentComment
import api.callback.ApiErrorHandler
import app.moment.core.EventTracker
import retrofit2.Response
import app.util5.ThreadUtils
class CommentLoadCallback(
    private val pageIndex: Int,
    private val dataList: ArrayList<Any>,
    private val fragment: MomentCommentFragment,
) : (Response<List<MomentComment>>) -> ArrayList<Any> {
    override fun invoke(commentResponse: Response<List<MomentComment>>): ArrayList<Any> {
        if (commentResponse.isSuccessful) {
            // A successful response with a null body adds nothing and schedules no footer removal.
            commentResponse.body()?.also { body ->
                ThreadUtils.postDelayed { RemoveNoMoreAction(fragment).invoke() }
                if (body.isNotEmpty()) {
                    EventTracker.logger.i(
                        fragment.TAG,
                        "getDataObservable :: getCommentList -> lastId = ${body.last().id}")
                    // The !! makes a null result from sortOneLevelToList throw rather than append
                    // nothing.
                    dataList.addAll(fragment.sortOneLevelToList(body)!!)
                } else {
                    if (pageIndex == 0) {
                        // Page 0 with no comments gets a plain string row that serves as the
                        // empty-state marker.
                        dataList.add("弹窗没有评论")
                    }
                    val momentCount = fragment.mMoment?.comment_count ?: 0
                    // Example: comment_count 12 with 10 rows shown means some comments are
                    // withheld, so the messaged footer is added and the method returns before the
                    // equality check.
                    if (momentCount > 0 && momentCount > (fragment.mUiPage?.itemCount ?: 0)) {
                        dataList.add(NoMoreDataBean("已过滤不当言论，部分评论暂不展示"))
                        fragment.mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(false)
                        return dataList
                    }
                    // Example: comment_count 10 with 10 rows shown gives the plain footer; a count
                    // of 0 adds no footer and leaves load-more enabled.
                    if (momentCount > 0 && momentCount == (fragment.mUiPage?.itemCount ?: 0)) {
                        dataList.add(NoMoreDataBean())
                        fragment.mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.setLoadMoreEnable(false)
                    }
                    // 到底了
                }
            }
        } else {
            // The first page gets the same empty-state marker on failure as on an empty success.
            if (pageIndex == 0) {
                dataList.add("弹窗没有评论")
            }
            val errorBody = ApiErrorHandler.getResponseErrorText(fragment.mContext, commentResponse)
            EventTracker.logger.i(fragment.TAG, "getDataObservable :: getCommentList -> error body = $errorBody")
        }
        return dataList
    }
}
