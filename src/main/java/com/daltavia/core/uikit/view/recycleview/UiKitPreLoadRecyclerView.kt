/*
 * Asks a listener to load more items once the last visible position comes within a set number of
 * items of the adapter's end. A scroll listener added by every constructor records the direction
 * of the latest scroll in onScrolled. On each scroll state change it checks the layout manager's
 * last visible position, that direction and an 800 ms gap before calling onLoadMore. Both scroll
 * events are then passed on to an optional outside listener.
 */
package com.daltavia.core.uikit.view.recycleview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import uikit.refresh.UiKitLogHolder

/**
 * 剩余 x 个item，自动回调回调
 */
class UiKitPreLoadRecyclerView : RecyclerView {
    private val TAG = UiKitPreLoadRecyclerView::class.java.simpleName

    /**
     * How many items from the end a load starts; with 20 items and the default 6, a load is asked
     * for once position 14 or later is the last visible.
     */
    private var mPreLoadInterval = 6

    private var mOnPreLoadScrollListener: OnPreLoadScrollListener? = null

    private var mPreLoadListener: PreLoadListener? = null

    /**
     * Set from the sign of the latest onScrolled dy, so a zero dy clears it.
     */
    private var mIsDownScroll: Boolean = false

    private var mPreLoadTotalCount = 0

    private var mStoreLastRequestTime: Long = 0L

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val itemCount = recyclerView.adapter?.itemCount ?: 0

                val manager = recyclerView.layoutManager
                // The conditions are checked left to right, so isValidInterval runs, and stamps
                // the time, only once the position test has passed.
                if (manager is LinearLayoutManager) {
                    // 如果不包含头部或者底部，layoutPosition 和 position 是一样的位置
                    if (itemCount > 0 && manager.findLastVisibleItemPosition() >= itemCount - mPreLoadInterval && isValidInterval() && mIsDownScroll) {
                        mPreLoadListener?.onLoadMore()
                    }
                } else if (manager is GridLayoutManager) {
                    // 如果不包含头部或者底部，layoutPosition 和 position 是一样的位置
                    if (itemCount > 0 && manager.findLastVisibleItemPosition() >= itemCount - mPreLoadInterval && isValidInterval() && mIsDownScroll) {
                        mPreLoadListener?.onLoadMore()
                    }
                } else if (manager is StaggeredGridLayoutManager) { // 如果不包含头部或者底部，layoutPosition 和 position 是一样的位置
                    // The first entry is read below, and the second only when a second span
                    // exists.
                    val end = manager.findLastVisibleItemPositions(null)

                    UiKitLogHolder.getLogger().info(
                        TAG,
                        "end[0]: ${end[0]} end[1]: ${end.getOrNull(1)} itemcount-preload: ${recyclerView.adapter?.itemCount?.minus(mPreLoadInterval)
                            ?: 0}"
                    )
                    // Each entry of end is the last visible position in one span; only the first
                    // two spans are tested.
                    if (itemCount > 0 && (end[0] >= itemCount - mPreLoadInterval || (end.size > 1 && end[1] >= itemCount - mPreLoadInterval)) && isValidInterval() && mIsDownScroll) {
                        mPreLoadListener?.onLoadMore()
                    }
                }

                // Forwarded after the load check, on every state change whether or not a load was
                // asked for.
                mOnPreLoadScrollListener?.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mIsDownScroll = dy > 0
                mOnPreLoadScrollListener?.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Stamps the current time on every call, even when it returns false, so calls under 800 ms
     * apart keep failing: a passing call followed by calls 500 and 1000 ms later gives true,
     * false, false.
     */
    private fun isValidInterval(): Boolean = (System.currentTimeMillis() - mStoreLastRequestTime > 800).apply {
        mStoreLastRequestTime = System.currentTimeMillis()
    }

    fun setOnPreLoadScrollListener(listener: OnPreLoadScrollListener?) {
        mOnPreLoadScrollListener = listener
    }

    /**
     * Not checked; the value is subtracted from the item count as given.
     */
    fun setPreLoadInterval(interval: Int) {
        mPreLoadInterval = interval
    }

    fun setPreLoadListener(listener: PreLoadListener?) {
        mPreLoadListener = listener
    }

    /**
     * 剩余多少个 item 时回调
     */
    interface PreLoadListener {
        /**
         * May be called again for the same end of list whenever a later state change still finds
         * it in view after the 800 ms gap; nothing here tracks a load in progress.
         */
        fun onLoadMore()
    }

    /**
     * 滚动冲突回调
     */
    interface OnPreLoadScrollListener {
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
        fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int)
    }
}
