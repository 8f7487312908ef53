/*
 * Shows either one member's moments or one theme's moments inside the shared moment list,
 * configured by the arguments read in onCreateView. Those arguments decide three things: which
 * request getDataObservable sends, which card model initView picks, and which placeholder
 * showEmptyDataView fills when nothing loads. The fragment is registered on the event bus from
 * onCreate until onDestroy. While registered, it reloads after a normal moment is published,
 * changes the empty view's clickability, hides the placeholder and redraws on theme changes.
 * Empty-state changes are reported both to an optional RequestResultListener and as a
 * MomentVisibilityEvent.
 */
package com.daltavia.business.moment.ui.fragment

import app.account.AccountCache
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import moment.api.MomentApi
import app.eventbus.EventBusHelper
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.R
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import app.moment.event.MomentEvent
import momentevent.HideEvent as MomentHideEvent
import momentevent.MomentRefreshEvent
import momentevent.MomentVisibilityEvent
import momentevent.ThemeRefreshEvent
import io.reactivex.Observable
import network.ApiClientManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response
import app.util5.ThreadUtils
import app.moment.core.EventTracker

class MemberDetailFragment : BaseMomentFragment() {
    /**
     *  动态页类型
     *  momentType：标志当前页面是哪一个页面
     */

    var targetId: String? = null
    /**
     * Read from the arguments and handed to the base class through getComeFromPage.
     */
    var mComeFromPage: String? = null

    /**
     * Read from the arguments and returned by getSceneId.
     */
    var mSceneId: String? = null

    /**
     * Told true when the empty view is shown and false when it is hidden. When it is null, only
     * the bus event is sent.
     */
    private var mRequestResultLisenter: RequestResultListener? = null
    private val TAG: String = MemberDetailFragment.javaClass.simpleName
    /**
     * Only THEME_MOMENT_TYPE (1) selects the theme request. Every other value, including a missing
     * argument read as 0, selects the member feed.
     */
    var momentType = MEMBER_MOMENT_TYPE
    /**
     * Can be overwritten by the arguments or showCreateMomentBtn. It is forced to false in
     * initView for theme pages.
     */
    override var createMomentBtnVisible = true
    /**
     * Picks MEMBER_DETAIL_MOMENT instead of MEMBER_MOMENT as the card model. That choice in turn
     * selects the placeholder style.
     */
    var isMemberDetailMoment = false
    override var mDeleteCommentFromPage = "个人详情动态页"

    /**
     * Sent as the theme id only when momentType is THEME_MOMENT_TYPE.
     */
    var momentThemeId: String? = null
    /**
     * Only ever compared with true, so null behaves like false in showEmptyDataView.
     */
    var isBlock: Boolean? = false

    override var pageStat = "page_member_detail"

    companion object {
        private val MEMBER_MOMENT_TYPE = 0 // 个人主页瀑布流动态
        private val THEME_MOMENT_TYPE = 1 // 主题瀑布流动态
    }

    interface RequestResultListener {
        fun onRequestResult(isResult: Boolean)
    }

    fun setRequestResultLisenter(mRequestResultLisenter: RequestResultListener?) {
        this.mRequestResultLisenter = mRequestResultLisenter
    }

    /**
     * 是否是自己
     */
    private var isSelf: Boolean = false

    override fun getDotPage(): String? {
        return "dt_user"
    }

    override fun getSensorTitle(): String {
        return if (isSelf) "我的个人动态" else "个人详情动态"
    }

    override fun getComeFromPage(): String? {
        return mComeFromPage
    }

    override fun getSceneId(): String? {
        return mSceneId
    }

    @Subscribe
    fun createMomentRefresh(event: MomentEvent) {
        // Only the "createNomalMoment" action triggers a reload. Other MomentEvent actions are
        // ignored.
        if ("createNomalMoment" == event.action) {
            // 发布了普通的普通打开的该页面，刷新动态
            refreshData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy. The bus handlers can therefore run at any point
        // between the two, not just while the view exists.
        EventBusHelper.register(this)
        EventTracker.logger.d(TAG, "onCreate:: ")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments are copied into fields before super.onCreateView, so the fields are already
        // set when the base view creation runs. Without arguments, every field keeps its default.
        val bundle = arguments
        bundle?.let {
            targetId = it.getString("target_id") // 个人主页id
            mComeFromPage = it.getString("come_from_page") // 请求来自于哪个页面

            mSceneId = it.getString("scene_id")

            momentThemeId = it.getString("moment_theme_id") // 主题动态id
            // 表示是否显示发布动态按钮
            createMomentBtnVisible = it.getBoolean("create_momentbtn_visible", true)
            // 表示当前返回的数据引用的是哪个类型的页面
            momentType = it.getInt("moment_type")

            isMemberDetailMoment = it.getBoolean("member_detail_moment")

            // 删除动态传递的标识符
            mDeleteCommentFromPage = it.getString("delete_comment_from_page", "个人详情动态页")
            // A missing "block" key reads as false.
            isBlock = it.getBoolean("block")
        }

        // 判断该动态是否是自己的
        isSelf = targetId == AccountCache.getInstance().getCurrentMember()?.id

        val root: View? = super.onCreateView(inflater, container, savedInstanceState)
        EventTracker.logger.d(TAG, "onCreateView:: ")
        if (root != null) {
            // The tag becomes the "fragment_type" int, which is 0 when the key is missing. It is
            // null when there are no arguments.
            root.tag = arguments?.getInt("fragment_type")
        }
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    /**
     * 接收事件通知是否可点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEmptyClick(emptyClickable: MomentRefreshEvent?) {
        // A null event, or a null flag inside it, is treated as not clickable.
        setEmptyIsClickable(emptyClickable?.isClickable ?: false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideEvent(event: MomentHideEvent?) {
        // 缺省页当前不可见
        showEmptyDataView(false, "")
    }

    /**
     * 刷新当前主题页面
     */
    @Subscribe
    fun refreshTheme(event: ThemeRefreshEvent) {
        page?.notifyDataChanged()
    }

    /**
     * 设置动态页面空数据占位图是否可点击
     *
     * @param clickable
     */
    fun setEmptyIsClickable(clickable: Boolean) {
        // Only false changes anything. It swaps in the no-data placeholder, disables
        // pull-to-refresh and hides the jump-to-top button. Passing true leaves everything as it
        // is.
        if (!clickable) {
            emptyDataView?.let {
                it.setPlaceholderResource(R.drawable.moment_member_no_data)
                it.setPlaceholderTitle("暂无动态")
                it.setPlaceholderDescription("先去看看其他资料吧")
                it.setPlaceholderButtonEnable(false)
            }
            mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView).setEnableRefresh(false)
            jumpTopButtonVisible = false
        }
    }

    override fun initView() {
        // Pull-to-refresh is turned off on every setup path, so member and theme pages never
        // refresh by pulling.
        mView!!.findViewById<UiKitRefreshLayout>(R.id.refreshView).setEnableRefresh(false)
        EventTracker.logger.i(TAG, "initView ::")
        isFriend = true
        videoManagerKey = MemberDetailFragment::class.java.simpleName

        jumpTopButtonVisible = false
        // Theme pages also get one of these two member models, because only isMemberDetailMoment
        // decides here.
        model = if (isMemberDetailMoment) MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT else MomentCardView.MomentModel.MEMBER_MOMENT
        if (momentType == THEME_MOMENT_TYPE) {
            createMomentBtnVisible = false
        }

        // The base setup runs last, so it sees the flags and model assigned above.
        super.initView()
    }

    /**
     * 获取动态列表
     */
    val momentList2: ArrayList<Moment>
        get() = page?.adapter?.dataList as ArrayList<Moment>

    /**
     * 设置背景颜色
     *
     * @param resourceId : 颜色
     */
    fun setBackgroundColor(resourceId: Int) {
        // The argument goes straight to View.setBackgroundColor, so it is treated as a color
        // value. Nothing happens if the view or the layout is missing.
        mView?.let {
            val mMomentLayout = it.findViewById<RelativeLayout>(R.id.rl_moment_layout)
            if (mMomentLayout != null) {
                mMomentLayout.setBackgroundColor(resourceId)
            }
        }
    }


    /**
     * 设置发布动态按钮是否显示
     *
     * @param visible
     */
    fun showCreateMomentBtn(visible: Boolean) {
        // This only stores the flag; nothing in this method redraws the button.
        createMomentBtnVisible = visible
    }


    override fun showEmptyDataView(show: Boolean, tip: String?) {
        // Without an empty view, neither the listener nor the bus is notified.
        if (emptyDataView != null) {
            if (show) {
                if (!TextUtils.isEmpty(tip)) {
                    // A tip equal to either network error string selects placeholder type 1. Any
                    // other non-empty tip selects type 2.
                    if (tip == context.getString(R.string.moment_toast_network_timeout)
                        || tip == context.getString(R.string.moment_toast_network_break)
                    ) {
                        emptyDataView.setPlaceholderType(1)
                    } else {
                        emptyDataView.setPlaceholderType(2)
                    }
                } else {
                    // With an empty tip, the block message takes priority. Otherwise MEMBER_MOMENT
                    // gets the "no more" look on a transparent background.
                    if (isBlock == true) {
                        emptyDataView.setPlaceholderBlock(
                            "账号已被封禁",
                            "因违反相关规定，该账号已被封禁"
                        )
                    } else if (model == MomentCardView.MomentModel.MEMBER_MOMENT) {
                        emptyDataView.setPlaceholderResource(R.drawable.moment_member_no_data_b)
                        emptyDataView.setPlaceholderTitle("")
                        emptyDataView.setPlaceholderDescription("没有更多了")
                        emptyDataView.setPlaceholderButtonEnable(false)
                        emptyDataView?.getRootLayout()?.setBackgroundColor(Color.TRANSPARENT)
                    }
                    // For MEMBER_DETAIL_MOMENT this applies only when not blocked, so the block
                    // placeholder is kept.
                    if (isBlock != true && model == MomentCardView.MomentModel.MEMBER_DETAIL_MOMENT) {
                        emptyDataView.setPlaceholderResource(R.drawable.moment_member_no_data)
                        emptyDataView.setPlaceholderTitle("暂无动态")
                        emptyDataView.setPlaceholderDescription("先去看看其他资料吧～")
                        emptyDataView.setPlaceholderButtonEnable(false)
                    }
                }
                // The listener and bus receive true on every show, whichever placeholder branch
                // ran.
                if (mRequestResultLisenter != null) {
                    mRequestResultLisenter!!.onRequestResult(true)
                }
                EventBusHelper.post(MomentVisibilityEvent(true))
            } else {
                if (mRequestResultLisenter != null) {
                    mRequestResultLisenter!!.onRequestResult(false)
                }
                EventBusHelper.post(MomentVisibilityEvent(false))
                // Only the hide path sets visibility here. The show path fills the placeholder
                // without making the view visible.
                emptyDataView.visibility = View.GONE
            }
        }
    }

    override fun getDataObservable(
        context: Context,
        loadMore: Boolean,
        dataSize: Int,
        dataLast: Any?,
        callback: ((() -> Unit) -> Unit)?,
    ): Observable<out List<Any>> {
        val mContext: Context = context.applicationContext
        EventTracker.logger.d(TAG, "getDataObservable:: ")
        val mAPI = ApiClientManager.getService(MomentApi::class.java)

        // The reset rule matches the friends feed: loadMore or an empty list restarts at page 1.
        // This request never sends mPage or advances it.
        if (loadMore || 0 == dataSize) {
            mPage = 1
        }
        var lastMomentId = "0"
        // The cursor stays "0" on page 1 and when the last item is not a Moment.
        if (mPage != 1 && dataLast is Moment) {
            lastMomentId = dataLast.moment_id
        }

        if (dataSize > 0 && (page?.itemCount ?: 0) > 0) {
            val lastDataMoment = page?.dataList?.lastOrNull() as? Moment
        }

        val dataListTemp = ArrayList<Any>()
        // Theme pages fetch by momentThemeId. All other types fetch the "self" feed of targetId.
        // Both requests use the same lastMomentId cursor.
        val momentConvert: Observable<out Response<out Any>> = when (momentType) {
            THEME_MOMENT_TYPE -> mAPI.getThemeMoments(momentThemeId, lastMomentId)
            else -> mAPI.getMoments("self", memberId = targetId, momentId = lastMomentId)
        }
        return momentConvert
            .map { pageItem ->
                if (pageItem.isSuccessful()) {
                    // 获取请求到的数据
                    when (val data = pageItem.body()) {
                        is RecommendMoment -> data.moment_list?.let { dataList -> dataListTemp.addAll(dataList) } // 个人主页动态数据
                        is List<*> -> dataListTemp.addAll(data as List<Any>) // 主题动态数据
                        else -> Unit
                    }
                } else ApiErrorHandler.handleResponseError(mContext, pageItem).run {
                    // On failure the error handler runs, the empty check is posted to the main
                    // thread, and an empty list is emitted rather than an error.
                    ThreadUtils.renderOnMain {
                        checkEmptyData("请求失败", dataListTemp)
                    }
                }

                // 返回请求到的数据
                return@map dataListTemp
            }
    }
}
