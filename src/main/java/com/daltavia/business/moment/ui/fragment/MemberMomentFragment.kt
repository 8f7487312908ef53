/*
 * Shows a paged list of moments for one member, or for one theme, on top of the shared moment-list
 * base fragment. Callers set the target id, theme id, moment type and labels before initView,
 * which picks the card model from the member_detail_moment argument. getDataObservable builds each
 * page request from the paging cursor and maps the response into a list. checkEmptyData and
 * showEmptyDataView then decide on the main thread whether the placeholder shows, and report that
 * to the optional RequestResultListener.
 */
package com.daltavia.business.moment.ui.fragment

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import moment.api.MomentApi
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import io.reactivex.Observable
import network.ApiClientManager
import app.sensors.AnalyticsService
import app.util5.ThreadUtils
class MemberMomentFragment : BaseMomentFragment() {

    private val TAG = MemberMomentFragment.javaClass.simpleName
    private var targetId: String? = null
    private var momentThemeId: String? = null

    //会员动态中的动态类型：0-个人中的动态类型；1-个人话题里面的动态类型，
    private var momentType: Int = MEMBER_MOMENT_TYPE

    /**
     * Holds the label given to setDeleteCommentFromPage apart from the inherited field, so
     * initView can apply it again; null means the default page label.
     */
    private var customDeleteCommentFromPage: String? = null

    companion object {
        /**
         * Values for momentType: 0 loads a member's own moments, and 1 loads moments under
         * momentThemeId. The getters expose them because the constants are private.
         */
        private val MEMBER_MOMENT_TYPE = 0
        private val THEME_MOMENT_TYPE = 1

        fun getMemberMomentType() = MEMBER_MOMENT_TYPE

        fun getThemeMomentType() = THEME_MOMENT_TYPE
    }

    interface RequestResultListener {
        fun onRequestResult(result: Boolean)
    }

    private var mRequestResultLisenter: RequestResultListener? = null

    fun setRequestResultLisenter(requestResultLisenter: RequestResultListener?) {
        this.mRequestResultLisenter = requestResultLisenter
    }

    override fun getSensorTitle(): String {
        return "我的个人动态"
    }

    override fun getDotPage(): String {
        return "dt_user"
    }

    /**
     * After the base class removes the item, rechecks the remaining list with no error text, so
     * the placeholder can appear once nothing is left.
     */
    override fun onDeleteMoment(moment: Moment, position: Int) {
        super.onDeleteMoment(moment, position)
        val list = page?.adapter?.dataList
        checkEmptyData("", list)
    }

    fun setTargetId(targetId: String?) {
        this.targetId = targetId
    }

    fun setMomentType(momentType: Int) {
        this.momentType = momentType
    }

    fun setMomentThemeId(momentThemeId: String?) {
        this.momentThemeId = momentThemeId
    }

    /**
     * Only false has an effect: it swaps the placeholder text, turns off pull-to-refresh and hides
     * the jump-to-top button. It needs mView to be set, because the !! throws otherwise.
     */
    fun setEmptyIsClickable(clickable: Boolean) {
        if (!clickable) {
            emptyDataView?.apply {
                setPlaceholderResource(R.drawable.moment_member_no_data)
                setPlaceholderTitle("暂无动态")
                setPlaceholderDescription("先去看看其他资料吧")
            }

            mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView).setEnableRefresh(false)
            jumpTopButtonVisible = false
        }
    }


    /**
     * showCreateMomentBtn
     * @param visible Boolean
     */
    fun showCreateMomentBtn(visible: Boolean) {
        createMomentBtnVisible = visible
    }

    fun setDeleteCommentFromPage(deleteCommentFromPage: String?) {
        // Null falls back to the page label; initView applies the stored label again
        // before super.initView runs.
        customDeleteCommentFromPage = deleteCommentFromPage
        mDeleteCommentFromPage = deleteCommentFromPage ?: "个人详情动态页"
    }

    override fun onResume() {
        super.onResume()
        AnalyticsSdk.getService(AnalyticsService::class.java)?.updateDataStore(false) {
            currentTitle = "我的个人动态"
        }
    }

    /**
     * mPage resets to 1 on refresh or at index 0. The member request pages by dataLast's
     * moment_id, but only past page 1. The theme request pages by the id of the last Moment
     * already in page when index > 0. Both fall back to "0".
     */
    override fun getDataObservable(context: Context, refresh: Boolean, index: Int, dataLast: Any?, continuable: ((() -> Unit) -> Unit)?): Observable<out MutableList<Any>> {
        val appContext = context.applicationContext
        val service = ApiClientManager.getService(MomentApi::class.java)
        //分页参数计算
        if (refresh || index == 0) mPage = 1
        //话题动态请求使用的最后一个动态id：0，默认值
        var lastMomentId: String? = "0"
        //动态id：0，默认值
        var moment_id = "0"
        //如果当前是下拉加载，获取存储的最后一个动态“moment_id”
        if (mPage != 1 && dataLast is Moment) {
            moment_id = dataLast.moment_id
        }
        //存储动态的list
        val momentList = arrayListOf<Any>()
        if (index > 0 && (page?.itemCount ?: 0) > 0) {
            val lastItem = page?.dataList?.lastOrNull()
            // If the last item is not a Moment, lastMomentId becomes null rather than "0".
            lastMomentId = (lastItem as? Moment)?.moment_id
        }
        //进行业务接口请求
        val result = if (momentType == THEME_MOMENT_TYPE) {
            service.getThemeMoments(momentThemeId, lastMomentId)
        } else {
            service.getMemberMoments("self", memberId = targetId, momentId = moment_id)
        }
        return result.map {
            //请求失败提示语
            var emptyDataInfo = ""
            if (it.isSuccessful) {
                //请求成功
                when (val body = it.body()) {
                    is RecommendMoment -> body.moment_list?.let { list -> momentList.addAll(list) }
                    is List<*> -> momentList.addAll(body as Collection<Any>)
                }
            } else {
                ApiErrorHandler.handleResponseError(appContext, it)
                // This text is neither network string, so if the placeholder shows,
                // showEmptyDataView uses placeholder type 2.
                emptyDataInfo = "请求失败"
            }
            // The map can run off the main thread, so the view check is posted to the main thread
            // while momentList is returned at once.
            ThreadUtils.renderOnMain {
                checkEmptyData(emptyDataInfo, momentList)
            }
            momentList
        }
    }

    override fun checkEmptyData(emptyDataInfo: String?, mDatas: List<Any>?) {
        //是否显示无数据提示View
        val isShowNoData: Boolean = when {
            // Example: a load-more that returns 0 items while page holds 20 has itemCount 20, so
            // no placeholder shows. Only an empty result with an empty page shows it.
            mDatas.isNullOrEmpty() -> {
                page?.itemCount == 0
            }
            else -> false
        }
        if (isShowNoData) {
            addEmptyDataView(mView!!.findViewById<RelativeLayout>(R.id.contentLayout), 0)
        }
        //空动态设置
        showEmptyDataView(isShowNoData, emptyDataInfo)
    }


    override fun initView() {
        videoManagerKey = MemberMomentFragment::class.java.simpleName
        // A true member_detail_moment argument picks the detail model; an absent or false one
        // picks the member model. showEmptyDataView chooses its placeholder text from this.
        model = when (arguments?.getBoolean("member_detail_moment") ?: false) {
            true -> MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT
            else -> MomentCardView.MomentModel.MEMBER_MOMENT
        }
        if (momentType == THEME_MOMENT_TYPE) {
            createMomentBtnVisible = false
        }

        // This is set before super.initView, so the base setup sees either the custom label or the
        // default.
        mDeleteCommentFromPage = customDeleteCommentFromPage ?: "个人详情动态页"
        super.initView()
    }

    /**
     * showEmptyDataView
     * @param empty Boolean
     * @param emptyDataInfo String?
     */
    override fun showEmptyDataView(empty: Boolean, emptyDataInfo: String?) {
        emptyDataView?.let {
            if (empty) {
                if (!TextUtils.isEmpty(emptyDataInfo)) {
                    // Error text matching either network string gives placeholder type 1, and any
                    // other non-empty text gives type 2. Blank text gives the model-specific
                    // no-data content.
                    if (context.getString(R.string.moment_toast_network_timeout) == emptyDataInfo
                            || context.getString(R.string.moment_toast_network_break) == emptyDataInfo) {
                        it.setPlaceholderType(1)
                    } else {
                        it.setPlaceholderType(2)
                    }
                } else {
                    if (model == MomentCardView.MomentModel.MEMBER_MOMENT) {
                        it.setPlaceholderResource(R.drawable.moment_member_no_data)
                        it.setPlaceholderTitle("分享一下你的生活")
                        it.setPlaceholderDescription("对的人会更快来到哦～")
                        it.setPlaceholderButtonEnable(false)
                        it.setArrowImageVisible(0)
                    }
                    if (model == MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT) {
                        it.setPlaceholderResource(R.drawable.moment_member_no_data)
                        it.setPlaceholderTitle("暂无动态")
                        it.setPlaceholderDescription("先去看看其他资料吧～")
                        it.setPlaceholderButtonEnable(false)
                    }
                }
                it.visibility = View.VISIBLE
                mRequestResultLisenter?.onRequestResult(true)
            } else {
                mRequestResultLisenter?.onRequestResult(false)
                it.visibility = View.GONE
            }
        }

    }

    /**
     * Decides from the first item only: when it is a Moment, the page's dataList is returned cast
     * as a list of Moment; otherwise a new empty list is returned.
     */
    fun getMomentList2(): java.util.ArrayList<Moment> {
        return if ((page?.itemCount ?: 0) > 0 && page?.getItem(0) is Moment) {
            page?.dataList as java.util.ArrayList<Moment>
        } else {
            arrayListOf()
        }
    }
}
