/*
 * Shows a paged list of moments in one of two modes: one member's moments, or the moments of a
 * theme. Callers set the mode, member id, theme id and result listener through the setters, and
 * the mode has to be set before initView runs, since initView reads it. getDataFromService lets
 * only one request run at a time through requestEnd and uses the last moment id as the paging
 * cursor. Member results go through doMomentsResponseResult, while theme results are handled
 * inline in their callback. Both paths replace the list on page 1, append on later pages, notify
 * the adapter and finish with checkEmptyData, and showEmptyDataView reports empty-state changes to
 * the listener.
 */
package com.daltavia.ui.moment

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.member_detail.MemberDetailActivityWapper
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.moment.bean.Moment
import com.daltavia.ui.moment.bean.RecommendMoment
import com.daltavia.ui.moment.view.MomentItemView
import com.daltavia.view.common.EmptyDataView
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import api.ApiManager
import app.common.core.utils.LoginChecker
import com.daltavia.common.utils.StringUtils
import com.daltavia.utils.LogUtils
import api.callback2.ApiResultCallback as ListResultCallback
import app.common3.ResultCode as ResponseCode
import me.daltavia.R.id
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 멤버 모멘트 리스트와 모멘트 테마 리스트를 보여주는 페이지입니다.
 */
class MemberMomentFragment : BaseMomentFragment() {

    /**
     * Lets a host react to the empty view appearing or disappearing; showEmptyDataView calls it
     * with true after setting the view and with false before hiding it.
     */
    interface RequestResultListener {
        fun onEmptyStateChanged(show: Boolean)
    }


    companion object {
        /**
         * These two values are what setMomentType expects; personalType() and themeType() expose
         * them because the constants are private.
         */
        private const val MEMBER_MOMENT_TYPE = 0
        private const val THEME_MOMENT_TYPE = 1

        fun personalType() = MEMBER_MOMENT_TYPE

        fun themeType() = THEME_MOMENT_TYPE
    }

    /**
     * 모멘트 테마 아이디
     */
    private var momentThemeId: String? = null
    /**
     * 멤버 아이디
     */
    private var targetId: String? = null

    /**
     * 모멘트 타입
     */
    private var momentType: Int = MEMBER_MOMENT_TYPE

    /**
     * 모멘트 리스트 응답 처리 : requestEnd -> refreshView.stopRefreshAndLoadMore()
     *                      checkEmptyData(errorMsg)
     */
    override fun doMomentsResponseResult(response: Response<RecommendMoment>) {
        // requestEnd is reset before the login check, so a logged-out early return does not block
        // later calls to getDataFromService.
        requestEnd = true
        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()
        if (!LoginChecker.isLogin(context)) {
            return
        }
        var errorMsg: String? = null
        if (response.isSuccessful) {
            // Page 1 replaces the list, and later pages append to it.
            if (mPage == 1) {
                momentList.clear()
            }
            val body = response.body()
            if (body?.moment_list != null) {
                momentList.addAll(body.moment_list!!)
                momentAdapter?.let {
                    it.fromPage = "旧动态详情"
                    if (activity is MemberDetailActivityWapper) {
                        it.setPageName("page_member_detail")
                    }
                    if (mPage == 1) {
                        it.notifyDataSetChanged()
                    } else {
                        // itemCount is read after addAll. If the adapter is backed by momentList,
                        // 20 old items plus 10 new ones give 30, and the insertion range starts at
                        // 30 - 10 = 20.
                        val itemCount = it.itemCount
                        if (itemCount > 0) {
                            val added = body.moment_list!!.size
                            it.notifyItemRangeInserted(itemCount - added, added)
                        }
                    }
                }
            }
            LogUtils.d(TAG, "doMomentsResponseResult :: momentList size = ${momentList.size}")
            // mPage advances on any successful response, even when moment_list is null.
            mPage++
        } else {
            ApiManager.showResponseResult(context, response)
            // The non-null message tells checkEmptyData that the request failed, as opposed to
            // simply having no data.
            errorMsg = "请求失败"
        }
        checkEmptyData(errorMsg)
    }

    /**
     * 모멘트 리스트 가져오기 : 모멘트 테마 페이지 or 멤버 상세 페이지
     */
    override fun getDataFromService(page: Int, showLoading: Boolean) {
        LogUtils.d(TAG, "getDataFromService :: showLoading = $showLoading, requestEnd = $requestEnd")
        // mView is checked here because every branch below looks up views through it.
        if (!LoginChecker.isLogin(context) || mView == null) return
        if (showLoading) {
            mView!!.findViewById<Loading>(R.id.mLoading).show()
        } else {
            mView!!.findViewById<Loading>(R.id.mLoading).hide()
        }
        // The loading indicator is still updated when a request is already in flight; only the
        // network call is skipped.
        if (!requestEnd) {
            return
        }
        requestEnd = false
        mPage = page
        // The server pages by cursor, not by page number. Page 1, or an empty list, sends "0". Any
        // later page sends the moment_id of the last loaded item.
        val momentId = if (page > 1 && momentList.isNotEmpty()) {
            momentList.last().moment_id
        } else {
            "0"
        }
        LogUtils.d(TAG, "getDataFromService :: targetId = $targetId, momentId = $momentId")
        // Theme moments use a callback that reports a result code. Member moments use a plain
        // Retrofit callback that delegates to the shared response and failure handlers.
        if (momentType == THEME_MOMENT_TYPE) {
            ApiManager.getInstance().getThemeMoments(momentThemeId, momentId)
                .enqueue(object : ListResultCallback<List<Moment>, Any>(context) {
                    override fun onIResult(body: List<Moment>?, result: ApiResult?, code: Int): Boolean {
                        LogUtils.d(
                            TAG,
                            "getDataFromService :: onIResult :: code = $code\nresult = $result\nbody = $body"
                        )
                        requestEnd = true
                        mView?.findViewById<Loading>(R.id.mLoading)?.hide()
                        mView?.findViewById<RefreshLayout>(R.id.refreshView)?.stopRefreshAndLoadMore()
                        // The message stays "请求失败" unless the code equals SUCCESS_CODE, in which
                        // case it becomes an empty string rather than null.
                        var errorMsg: String? = "请求失败"
                        if (code == ResponseCode.SUCCESS_CODE.code) {
                            errorMsg = ""
                            if (page == 1) {
                                momentList.clear()
                            }
                            // Unlike the member path, mPage advances here only when the body has
                            // items, and there is no login check or setPageName call.
                            if (!body.isNullOrEmpty()) {
                                momentList.addAll(body)
                                momentAdapter?.let {
                                    it.fromPage = "旧动态详情"
                                    if (page == 1) {
                                        it.notifyDataSetChanged()
                                    } else {
                                        val itemCount = it.itemCount
                                        if (itemCount > 0) {
                                            val added = body.size
                                            it.notifyItemRangeInserted(itemCount - added, added)
                                        }
                                    }
                                }
                                mPage++
                            }
                        }
                        checkEmptyData(errorMsg)
                        return true
                    }
                })
        } else {
            ApiManager.getInstance().getMemberMoments(
                "self",
                targetId,
                momentId
            ).enqueue(object : Callback<RecommendMoment> {
                override fun onFailure(call: Call<RecommendMoment>, t: Throwable) {
                    doMomentsFailureResult(t)
                }

                override fun onResponse(
                    call: Call<RecommendMoment>,
                    response: Response<RecommendMoment>
                ) {
                    // Member results, success or HTTP error, all go through
                    // doMomentsResponseResult; transport failures go to doMomentsFailureResult.
                    doMomentsResponseResult(response)
                }

            })
        }
    }

    /**
     * 모멘트 리스트를 반환합니다.
     */
    val momentList2 get() = momentList


    /**
     * 뷰 초기화
     */
    override fun initView() {
        // With a host class named MemberDetailActivity, the key becomes
        // "MemberDetailActivityMemberMomentFragment", so the key differs for each host type.
        val tag = requireContext().javaClass.simpleName
        LogUtils.d(TAG, "initView :: mTag = $tag")
        videoManagerKey = "$tag${MemberMomentFragment::class.java.simpleName}"
        // 모멘트 아이템 뷰의 표시 모델을 설정합니다.
        model = (
            if (arguments?.getBoolean("member_detail_moment") == true) {
                MomentItemView.Model.MEMBER_DETAIL_MOMENT
            } else {
                MomentItemView.Model.MEMBER_MOMENT
            }
        )
        // This takes effect only if setMomentType was called before initView.
        if (momentType == THEME_MOMENT_TYPE) {
            createMomentBtnVisible = false
        }
        // 좋아요 버튼을 숨깁니다.
        showLikeButton = false
        // 댓글 삭제 시의 출처 페이지를 설정합니다.
        mDeleteCommentFromPage = "个人详情动态页"
        // The item settings above are assigned before super.initView(), and emptyDataView is
        // touched only after it.
        super.initView()
        emptyDataView?.setIsInterceptEvent(false)
        if (activity is MemberDetailActivityWapper) {
            // Only inside MemberDetailActivityWapper does the empty view take the themed moment
            // background colour.
            emptyDataView?.setViewBackgroundColor(Color.parseColor(ThemeControlData.moment_item_bg_color))
        }
    }

    override fun getDotPage() = "dt_user"

    /**
     * 목록 업데이트
     */
    override fun notifyListSetDelete(moment: Moment, position: Int) {
        super.notifyListSetDelete(moment, position)
        // Once the last moment is deleted, the list reloads through the refresh layout. This is
        // skipped while the RecyclerView is computing layout, which keeps the reload out of a
        // layout pass.
        if (momentList.size == 0) {
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView)
            if (!recyclerView.isComputingLayout) {
                view!!.findViewById<RefreshLayout>(R.id.refreshView).onRefresh(
                    view!!.findViewById<RefreshLayout>(R.id.refreshView)
                )
            }
        }
    }

    /**
     * 첫 페이지부터 모멘트 리스트를 다시 불러옵니다.
     */
    fun refreshData() {
        // The reload shows no loading indicator and is dropped if a request is still running.
        getDataFromService(1, false)
    }


    private var mRequestResultLisenter: RequestResultListener? = null

    /**
     * 모멘트 테마 ID 설정
     */
    fun setMomentThemeId(momentThemeId: String?) {
        this.momentThemeId = momentThemeId
    }

    /**
     * 요청 결과 리스너 설정
     */
    fun setRequestResultLisenter(mRequestResultLisenter: RequestResultListener?) {
        this.mRequestResultLisenter = mRequestResultLisenter
    }


    /**
     * 모멘트 타입 설정
     */
    fun setMomentType(momentType: Int) {
        this.momentType = momentType
    }


    /**
     * 모멘트 대상 ID 설정
     */
    fun setTargetId(targetId: String?) {
        this.targetId = targetId
    }

    /**
     * 모멘트 작성버튼 조정
     */
    fun showCreateMomentBtn(visible: Boolean) {
        createMomentBtnVisible = visible
    }

    /**
     * 빈 데이터 뷰 상태 제어
     * 메시지가 없으면 멤버 모멘트 모델(MemberMomentActivity 에서는 화살표 모델),
     * 네트워크 오류 메시지면 네트워크 오류 모델, 그 외에는 요청 실패 모델을 보여줍니다.
     *
     * @param show: true -> 빈 데이터 뷰 보이기
     */
    override fun showEmptyDataView(show: Boolean, message: String?) {
        if (emptyDataView != null) {
            if (show) {
                // The default model depends on the host: MemberMomentActivity gets the arrow
                // variant, and any other host gets MEMBER_MOMENT.
                var model =
                    if (activity is MemberMomentActivity) EmptyDataView.Model.MEMBER_MOMENT_ARROW
                    else EmptyDataView.Model.MEMBER_MOMENT
                // An empty message keeps the default model. For example, a successful but empty
                // load, where the theme path passes "", shows the member-moment empty state rather
                // than an error.
                model = if (StringUtils.isEmpty(message)) {
                    model
                } else {
                    // Only the two network string resources map to NETWORK_ERROR; any other text,
                    // such as "请求失败", maps to REQUEST_ERROR.
                    if (message == requireContext().getString(R.string.daltavia_toast_network_timeout) || message == requireContext().getString(R.string.daltavia_toast_network_break)) {
                        EmptyDataView.Model.NETWORK_ERROR
                    } else {
                        EmptyDataView.Model.REQUEST_ERROR
                    }
                }
                emptyDataView!!.setView(model, mEmptyDataViewListener)
                mRequestResultLisenter?.onEmptyStateChanged(true)
            } else {
                mRequestResultLisenter?.onEmptyStateChanged(false)
                emptyDataView!!.visibility = View.GONE
            }
        }
    }

    fun setEmptyIsClickable(isClickable: Boolean) {
        // Only false has an effect: it sets fixed texts, makes the view non-clickable, disables
        // pull-to-refresh and hides the jump-to-top button. Passing true restores none of these.
        if (!isClickable) {
            emptyDataView?.setViewIcon(R.drawable.ic_member_moment)
                ?.setViewMainText("暂无动态")
                ?.setViewSubText("先去看看其他资料吧")?.setIsClick(false)
            mView?.findViewById<RefreshLayout>(R.id.refreshView)?.setRefreshEnable(false)
            jumpTopButtonVisible = false
        }
    }

    fun setDeleteCommentFromPage(from: String?) {
        // A null argument restores the same default source page that initView assigns.
        mDeleteCommentFromPage = from ?: "个人详情动态页"
    }


}
