/*
 * Wraps SmartRefreshLayout so that pull-to-refresh and load-more gestures reach app code through
 * simpler listeners, and records an analytics event for each handled gesture. init registers the
 * layout itself as the library's refresh and load-more listener, so every gesture arrives at
 * onRefresh or onLoadMore here. Each gesture goes first to overloadRefreshListener; if that
 * returns true, the gesture is only logged. Otherwise it is passed to the stored RefreshListener,
 * and trackEvent sends an event for the current page. setListener and
 * setOnRefreshListener(RefreshListener) each replace that stored listener; the remaining methods
 * forward enable and finish calls to the base layout.
 */
package com.daltavia.core.uikit.view

import app.analytics3.AnalyticsSdk
import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics.event.BaseEvent
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import app.sensors.AnalyticsService
import app.transition.PullPageUpTransition
import uikit.refresh.PullDownRefreshFeature
import uikit.refresh.UiKitLogHolder

class UiKitRefreshLayout : SmartRefreshLayout, OnRefreshListener, OnLoadMoreListener {
    private val TAG = UiKitRefreshLayout::class.java.simpleName

    /**
     * Matched exactly against the analytics data store's currentTitle. A null or unlisted title
     * means no event is sent.
     */
    private val supportTitles = arrayOf(
        "首页推荐",
        "首页同城",
        "交友tab",
        "相亲tab",
        "专属tab",
        "15天礼物赠送榜",
        "动态推荐",
        "动态好友",
        "动态好友",
        "好友脚印",
        "小队tab",
        "个人动态"
    )

    /**
     * Null until setOnRefreshListener(RefreshListener) or setListener is called. While it is null,
     * gestures still reach trackEvent but run no app code.
     */
    private var listener: RefreshListener? = null

    /**
     * if you only need call outside the parent layout before refresh or load more, this callback will
     * be useful.
     */
    var overloadRefreshListener: OverloadRefreshListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Both default to doing nothing.
     */
    interface RefreshListener {
        fun onLoadMore() {}

        fun onRefresh() {}
    }

    /**
     * Returning true consumes the gesture, so the stored listener is not called and no event is
     * tracked. onLoadMore defaults to false, so only refresh is intercepted unless an
     * implementation overrides it.
     */
    interface OverloadRefreshListener {
        fun onRefresh(): Boolean
        fun onLoadMore(): Boolean = false
    }

    private class RefreshCallbacks(
        val onRefreshCallback: (() -> Unit)?,
        val onLoadMoreCallback: (() -> Unit)?
    ) : RefreshListener {
        override fun onLoadMore() {
            onLoadMoreCallback?.invoke()
        }

        override fun onRefresh() {
            onRefreshCallback?.invoke()
        }
    }

    private fun init() {
        // Because this class implements OnRefreshListener and not RefreshListener, this call
        // resolves to SmartRefreshLayout's own setter rather than the local overload. That setter
        // is what routes gestures into the overrides below.
        setOnRefreshListener(this)
        setOnLoadMoreListener(this)
    }

    // Only tracks the event while the current page title is one of supportTitles.
    private fun trackEvent(event: BaseEvent) {
        val analyticsService =
            AnalyticsSdk.getService(AnalyticsService::class.java)
        // If the service or its data store is missing, title is null, contains returns false and
        // nothing is tracked.
        val title = analyticsService?.getDataStore()?.currentTitle

        if (supportTitles.contains(title)) {
            analyticsService?.track(event)
        }
    }

    val header: RefreshComponent?
        get() = mRefreshHeader

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (overloadRefreshListener?.onLoadMore() == true) {
            UiKitLogHolder.getLogger().info(TAG, "onLoadMore :: overloaded")
        } else {
            listener?.onLoadMore()
            trackEvent(PullPageUpTransition())
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (overloadRefreshListener?.onRefresh() == true) {
            UiKitLogHolder.getLogger().info(TAG, "onRefresh :: overloaded")
        } else {
            listener?.onRefresh()
            trackEvent(PullDownRefreshFeature())
        }
    }

    /**
     * Wraps the two lambdas in a RefreshCallbacks and stores it as the single listener, replacing
     * any earlier one. A null lambda makes that gesture do nothing beyond tracking. The wrapper is
     * returned so callers can keep or reuse it.
     */
    fun setListener(
        onRefresh: (() -> Unit)? = null,
        onLoadMore: (() -> Unit)? = null,
    ): RefreshListener {
        val callbacks = RefreshCallbacks(onRefresh, onLoadMore)
        setOnRefreshListener(callbacks)
        return callbacks
    }

    fun setLoadMoreEnable(enabled: Boolean) {
        setEnableLoadMore(enabled)
    }

    fun setOnRefreshListener(listener: RefreshListener?) {
        this.listener = listener
    }

    fun setRefreshEnable(enabled: Boolean) {
        setEnableRefresh(enabled)
    }

    fun stopLoadMore() {
        finishLoadMore()
    }

    fun stopRefresh() {
        finishRefresh()
    }

    fun stopRefreshAndLoadMore() {
        stopRefresh()
        stopLoadMore()
    }
}
