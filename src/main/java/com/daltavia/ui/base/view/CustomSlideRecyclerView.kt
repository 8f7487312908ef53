/*
 * A vertically paging list that snaps to one item per page and reports page changes to a
 * PageChangeListener. initView installs a PagerSnapHelper and a MyLinearLayoutManager, scrolls to
 * the starting page and adds a child attach listener. That attach listener reports the starting
 * page when its view first attaches. After a fling settles, onScrollStateChanged reports the
 * snapped page as selected or reselected. When the selected page's view detaches, the direction of
 * the last scroll step in diffY decides which way the release is reported. Vertical scrolling can
 * be switched off through setInterceptTouchEvent, either directly or by an EventIntercept bus
 * event once registerAppBus(true) has been called.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.event.EventBusManager
import com.daltavia.ui.live.video.events.EventIntercept
import app.logging.Logger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomSlideRecyclerView : RecyclerView {

    private val TAG = CustomSlideRecyclerView::class.java.simpleName
    private var pagerSnapHelper: PagerSnapHelper? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Position last reported as selected; -1 means none yet, so the first settled page always
     * counts as a new selection.
     */
    private var selectedPosition = -1
    /**
     * Starting page: scrolled to by initView and reported when its view first attaches.
     */
    private var checkedPosition = 0
    /**
     * Set on SETTLING and cleared at IDLE, so only a scroll that went through settling is
     * reported; a drag that goes idle without settling reports nothing.
     */
    private var scrollStateSettling = false
    private var listener: PageChangeListener? = null
    /**
     * Ensures the starting page is reported once, until resetCheckedPosition clears it.
     */
    private var firstViewAttachedToWindow = false
    /**
     * Last dy passed to scrollVerticallyBy; a positive value means the list moved toward later
     * items.
     */
    private var diffY = 0
    /**
     * Returned by canScrollVertically, so false stops all vertical scrolling.
     */
    private var intercept = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun initListener() {
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val layoutManager = layoutManager
                val adapterPosition = layoutManager?.getPosition(view) ?: 0
                Logger.d(TAG, "initListener :: OnChildAttachStateChangeListener -> onChildViewAttachedToWindow ::\nposition = $adapterPosition ")

                // 第一次加载进入时，通知初始选中的页面
                if (!firstViewAttachedToWindow && (adapterPosition == checkedPosition)) {
                    val lastIndex = layoutManager?.itemCount ?: 0
                    firstViewAttachedToWindow = true
                    listener?.onPageSelected(adapterPosition, lastIndex - 1)
                    selectedPosition = adapterPosition
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                val layoutManager = layoutManager
                val adapterPosition = layoutManager?.getPosition(view) ?: 0
                Logger.d(TAG, "initListener :: OnChildAttachStateChangeListener -> onChildViewDetachedFromWindow ::\n" + "position = $adapterPosition, selectedPosition = $selectedPosition, diffY = $diffY")

                // 界面滑走时
                if (adapterPosition == selectedPosition) {
                    // Only the reported page's detach counts; diffY 0 or below is reported as
                    // isNext = false.
                    if (diffY > 0) listener?.onPageReleased(true, adapterPosition) else listener?.onPageReleased(false, adapterPosition)
                }
            }
        })
    }

    fun registerAppBus(boolean: Boolean) {
        if (boolean) EventBusManager.register(this) else EventBusManager.unregister(this)
    }

    /**
     * Clearing the flag makes the next attach of checkedPosition report again; the defaults
     * restore the initial state.
     */
    fun resetCheckedPosition(checkedPosition: Int = 0, selectedPosition: Int = -1) {
        this.checkedPosition = checkedPosition
        this.selectedPosition = selectedPosition
        this.firstViewAttachedToWindow = false
    }

    fun setInterceptTouchEvent(intercept: Boolean) {
        this.intercept = intercept
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setInterceptTouchEvent(intercept: EventIntercept) {
        this.intercept = intercept.interceptEvent
    }

    /**
     * The snap helper and layout manager are created only on the first call. Positioning and
     * adding an attach listener happen on every call, and a negative checkedPosition skips the
     * positioning.
     */
    fun initView(checkedPosition: Int, listener: PageChangeListener?) {
        this.checkedPosition = checkedPosition
        this.listener = listener
        if (pagerSnapHelper == null) {
            pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper?.attachToRecyclerView(this)
        }

        if (linearLayoutManager == null) {
            // 布局管理器： 垂直orientation
            linearLayoutManager = MyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val manager = linearLayoutManager as LinearLayoutManager
            layoutManager = (manager)
        }

        // 配置当前位置
        if (checkedPosition >= 0) {
            val manager = layoutManager as LinearLayoutManager
            // Offset 0 aligns the item's top with the list's top.
            manager.scrollToPositionWithOffset(checkedPosition, 0)
        }
        initListener()
    }

    override fun onScrollStateChanged(state: Int) {
        Logger.d(TAG, "onScrollStateChanged :: state = $state")
        when (state) {
            // 静止状态
            SCROLL_STATE_IDLE -> {
                if (scrollStateSettling) {
                    // Falls back to position 0 when no snap view or layout manager exists.
                    val view = if (pagerSnapHelper != null) pagerSnapHelper?.findSnapView(layoutManager) else null
                    val layoutManager = layoutManager
                    val position = if (view != null && layoutManager != null) layoutManager.getPosition(view) else 0
                    Logger.d(TAG, "onScrollStateChanged :: SCROLL_STATE_IDLE :: position = $position, selectedPosition = $selectedPosition")

                    // Example: selectedPosition 2, settling on 3 gives onPageSelected(3, itemCount
                    // - 1) and stores 3; settling back on 2 gives onPageReselected instead.
                    if (position != selectedPosition) {
                        listener?.onPageSelected(position, (layoutManager?.itemCount ?: 0) - 1)
                        selectedPosition = position
                    } else {
                        listener?.onPageReselected(position, (layoutManager?.itemCount ?: 0) - 1)
                    }
                    scrollStateSettling = false
                }
            }

            // 滚动状态
            // PagerSnapHelper-SCROLL_STATE_SETTLING
            SCROLL_STATE_SETTLING -> {
                scrollStateSettling = true
            }
        }
        super.onScrollStateChanged(state)
    }

    /**
     * An inner class, so it can read intercept and write diffY on the outer list.
     */
    inner class MyLinearLayoutManager : LinearLayoutManager {

        constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

        override fun canScrollVertically(): Boolean {
            return intercept
        }

        override fun onLayoutChildren(recycler: Recycler?, state: State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
            }
        }

        override fun scrollVerticallyBy(dy: Int, recycler: Recycler?, state: State?): Int {
            diffY = dy
            Logger.d(TAG, "MyLinearLayoutManager :: scrollVerticallyBy :: diffY = $diffY")
            return super.scrollVerticallyBy(dy, recycler, state)
        }
    }

    interface PageChangeListener {
        fun onPageSelected(position: Int, total: Int)

        fun onPageReselected(position: Int, total: Int)

        fun onPageReleased(isNext: Boolean, position: Int)
    }

    open class BaseSlideViewHolder protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract class BaseSlideDataAdapter<T, K : BaseSlideViewHolder> : RecyclerView.Adapter<K>() {
        abstract fun bindItem(holder: K?, p1: Int)

        abstract fun createViewHolder(): K

        abstract fun getItems(): List<T>?

        open override fun onBindViewHolder(holder: K, position: Int) {
            bindItem(holder, position)
        }

        open override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): K {
            return createViewHolder()
        }

        /**
         * A null or empty list counts as 0 items.
         */
        override fun getItemCount(): Int {
            val list = getItems()
            return if (list != null && !list.isEmpty()) {
                list.size
            } else {
                0
            }
        }
    }

}
