/*
 * Supplies the friends' moment feed to the shared BaseMomentFragment list. initView sets the
 * display flags and card model, and getDataObservable builds a paged request whose response is
 * mapped into a plain list. Paging state lives in the inherited mPage, and the last loaded
 * Moment's id is the cursor for later pages.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.feature.moment.common.bean.Moment
import io.reactivex.Observable
import network.ApiClientManager
import app.util5.ThreadUtils

class LikedMomentFragment : BaseMomentFragment() {
    override fun getSensorTitle(): String {
        return "动态好友"
    }

    override fun getDotPage(): String {
        return "blog_friend"
    }

    override fun getDataObservable(
        context: Context,
        loadMore: Boolean,
        dataSize: Int,
        dataLast: Any?,
        callback: ((() -> Unit) -> Unit)?,
    ): Observable<out List<Any>> {
        val mContext: Context = context.applicationContext
        // mPage goes back to 1 when loadMore is true or nothing is loaded yet. Otherwise the value
        // advanced by the previous response is reused.
        if (loadMore || 0 == dataSize) {
            mPage = 1
        }
        var lastMomentId = "0"
        // On page 1 the cursor stays "0". Later pages send the last item's moment_id, but only if
        // that item is a Moment.
        if (mPage != 1 && dataLast is Moment) {
            lastMomentId = dataLast.moment_id
        }

        val dataListTemp = ArrayList<Any>()
        return ApiClientManager.getService(MomentApi::class.java)
            .getMoments("friend", "0", momentId = lastMomentId, page = mPage)
            .map {
                // 每页回调之后，页码加 1
                mPage++
                if (it.isSuccessful) {
                    // 获取请求到的数据
                    val hotMomentList = it.body()
                    hotMomentList?.moment_list?.let { it1 -> dataListTemp.addAll(it1) }
                } else ApiErrorHandler.handleResponseError(mContext, it).run {
                    // A failed response never becomes a stream error. The handler runs first, the
                    // empty-data check is posted to the main thread, and the empty list is still
                    // emitted.
                    ThreadUtils.renderOnMain { checkEmptyData("请求失败", dataListTemp) }
                }

                // 返回请求到的数据
                return@map dataListTemp
            }
    }

    override fun initView() {
        createMomentBtnVisible = false
        jumpTopButtonVisible = false
        model = MomentCardView.MomentModel.LIKED_MOMENT
        showLikeButton = true
        isFriend = true
        pageStat = "page_friend_moment"
        // The flags are assigned before super.initView so they are in place when the base setup
        // runs.
        super.initView()
        mDeleteCommentFromPage = "好友动态页"
    }
}
