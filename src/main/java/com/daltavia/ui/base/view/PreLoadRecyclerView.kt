/*
 * RecyclerView that asks a PreLoadListener for more data when scrolling stops near the end of the
 * list. One scroll listener records the last scroll direction in onScrolled. When scrolling goes
 * idle, it compares the last visible position with the item count minus a preload interval. Load
 * checks are throttled to one per 800 ms. For linear layouts, a load can optionally be blocked for
 * an item count that has already triggered one. Every scroll callback is also forwarded to an
 * optional OnPreLoadScrollListener.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util5.logWarning
class PreLoadRecyclerView : RecyclerView {
    private val TAG = PreLoadRecyclerView::class.java.simpleName

    private var mOnPreLoadScrollListener: OnPreLoadScrollListener? = null
    private var mPreLoadListener: PreLoadListener? = null
    /**
     * True only when the latest onScrolled had a positive dy, so stopping after an upward or
     * sideways drag never loads.
     */
    var mIsDownScroll: Boolean = false
    /**
     * Number of positions before the end that count as near it. It can be changed through
     * setPreLoadInterval.
     */
    private var mPreLoadInterval: Int = 6
    /**
     * Time of the last accepted load check, read and updated by isValidInterval.
     */
    private var mStoreLastRequestTime = 0L

    /**
     * 是否缓存请求次数
     *
     */
    private var isPreventRepeatPreLoad = false
    /**
     * Not read or written anywhere in this class.
     */
    private var mPreLoadTotalCount = 0
    /**
     * Item counts that have already triggered a load. Only the linear branch adds to it, and it is
     * checked only while repeat prevention is on.
     */
    val itemCountSet = HashSet<Int>()

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context?) {
        addOnScrollListener(object : OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                // Example with 20 items and an interval of 6: a load fires once the last visible
                // position is 14 or more. An empty or missing adapter never loads.
                if (newState == SCROLL_STATE_IDLE) when (recyclerView.layoutManager) {
                    is LinearLayoutManager -> {
                        if (itemCount > 0 && !isRepeatPreload(itemCount)) {
                            val lastPostion =
                                (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                            // isValidInterval is evaluated only after the position test passes,
                            // and it stores the current time whenever it returns true.
                            if (lastPostion >= itemCount - mPreLoadInterval && isValidInterval() && mIsDownScroll) {
                                itemCountSet.add(itemCount)
                                mPreLoadListener?.onLoadMore()
                            }
                        }
                    }
                    is GridLayoutManager -> {
                        if (itemCount > 0) {
                            val lastPostion =
                                (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                            if (lastPostion >= itemCount - mPreLoadInterval && isValidInterval() && mIsDownScroll) {
                                mPreLoadListener?.onLoadMore()
                            }
                        }
                    }
                    is StaggeredGridLayoutManager -> {
                        // Staggered layouts report one last position per span, and any single span
                        // reaching the threshold is enough.
                        val end = (recyclerView.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                            null
                        )
                        logWarning(TAG, "end: ${end.contentToString()} itemcount-preload: ${recyclerView.adapter?.let { it.itemCount - mPreLoadInterval } ?: 0}")
                        if (itemCount > 0 && end.any { it >= itemCount - mPreLoadInterval } && isValidInterval() && mIsDownScroll) {
                            mPreLoadListener?.onLoadMore()
                        }
                    }
                }

                // Forwarded after the load decision, for every scroll state and not only idle.
                mOnPreLoadScrollListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mIsDownScroll = (dy > 0)

                mOnPreLoadScrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * 过滤重复刷新次数
     * [Int] itemCount
     * @return [Boolean]
     */
    private fun isRepeatPreload(itemCount: Int): Boolean {
        // Always false while repeat prevention is off, so the same item count can load again.
        return isPreventRepeatPreLoad && itemCountSet.contains(itemCount)
    }

    /**
     * 滑动加载小于800ms不触发
     */
    private fun isValidInterval(): Boolean {
        // Example: checks at 1000 ms and 1500 ms. The second is rejected and does not move the
        // stored time, so a check at 1900 ms passes.
        val isInSpace = System.currentTimeMillis() - mStoreLastRequestTime > 800L
        if (isInSpace) mStoreLastRequestTime = System.currentTimeMillis()
        return isInSpace
    }

    /**
     * 重置加载查询数量记录
     */
    fun clearPreLoadSet() {
        itemCountSet.clear()
    }

    /**
     * 不缓存请求次数
     */
    fun closePreventRepeatPreLoad() {
        this.isPreventRepeatPreLoad = false
        clearPreLoadSet()
    }

    /**
     * 缓存请求次数
     */
    fun openPreventRepeatPreLoad() {
        // Both this and closePreventRepeatPreLoad empty the recorded counts, so switching mode
        // starts with no counts blocked.
        this.isPreventRepeatPreLoad = true
        clearPreLoadSet()
    }

    fun setOnPreLoadScrollListener(listener: OnPreLoadScrollListener?) {
        mOnPreLoadScrollListener = listener
    }

    fun setPreLoadInterval(interval: Int) {
        mPreLoadInterval = interval
    }

    fun setPreLoadListener(listener: PreLoadListener?) {
        this.mPreLoadListener = listener
    }

    interface OnPreLoadScrollListener {
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    }

    /**
     * Declared as a fun interface, so a Kotlin lambda can be passed to setPreLoadListener.
     */
    fun interface PreLoadListener {
        fun onLoadMore()
    }
}
