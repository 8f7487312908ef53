/*
 * Adapts SmartRefreshLayout to a simpler two-method listener. The layout registers itself for the
 * library's refresh and load-more callbacks and passes each gesture to the caller's
 * OnRefreshListener. It then sends an analytics event named after the gesture, but only when the
 * tracker's current page name is one of a fixed set of titles. The remaining methods are plain
 * renames of the base enable and finish calls.
 */
package com.daltavia.view.common

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import app.analytics2.SensorsTracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.daltavia.base.sensors.model.SensorsModel
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class RefreshLayout : SmartRefreshLayout, OnRefreshListener,
    OnLoadMoreListener {

    private val TAG = RefreshLayout::class.java.simpleName
    /**
     * The caller's listener, stored by setOnRefreshListener; while it is null, gestures only
     * produce analytics.
     */
    private var listener: OnRefreshListener? = null

    constructor(context: Context) : super(context)

    /**
     * Kotlin runs this block for both constructors, right after the super call.
     */
    init {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun init() {
        // Registers this object with the base layout so its onRefresh and onLoadMore overrides
        // receive the gestures.
        setOnRefreshListener(this)
        setOnLoadMoreListener(this)
    }

    /**
     * Sends an event named by type, with the current page name as its title, only when that name
     * matches a listed case; any other page sends nothing.
     */
    private fun sensorsStat(
        type: String
    ) {
        val sensorsTracker = SensorsTracker.instance
        val currTitle = sensorsTracker.currentPageName
        Log.i(TAG, "sensorsStat :: currTitle = $currTitle")
        // Every branch sends the same event, so the list of cases acts as a whitelist of pages.
        when (currTitle) {
            "动态推荐" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "好友动态" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "好友脚印" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "首页推荐" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "首页同城" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "15天礼物赠送榜" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "专属tab" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "交友tab" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "相亲tab" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "打招呼的人限定" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "小队tab" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
            "打招呼的人" -> {
                sensorsTracker.trackSensorsEvent(
                    type,
                    SensorsModel.build().title(currTitle)
                )
            }
        }

    }

    /**
     * Replaces any earlier listener; null stops forwarding.
     */
    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    fun setLoadMoreEnable(enable: Boolean) {
        setEnableLoadMore(enable)
    }

    fun setRefreshEnable(enable: Boolean) {
        setEnableRefresh(enable)
    }

    fun stopLoadMore() {
        finishLoadMore()
    }

    fun stopRefresh() {
        finishRefresh()
    }

    /**
     * Finishes any refresh in progress and then any load-more in progress.
     */
    fun stopRefreshAndLoadMore() {
        stopRefresh()
        stopLoadMore()
    }

    /**
     * The caller's callback runs before the analytics event is sent.
     */
    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        listener?.onLoadMore()
        sensorsStat("pull_page_up")
    }

    /**
     * Same order as onLoadMore: forward first, then send the pull-down event.
     */
    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
        listener?.onRefresh()
        sensorsStat("pull_down_refresh")
    }

    /**
     * The caller's side of this layout, with one method per gesture.
     */
    interface OnRefreshListener {

        fun onRefresh()

        fun onLoadMore()
    }
}
