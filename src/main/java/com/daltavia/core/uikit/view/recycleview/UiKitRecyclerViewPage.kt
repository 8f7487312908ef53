/*
 * Loads pages of list data through RxJava and shows them in a RecyclerView, together with head
 * views, an optional pull-to-refresh layout and scroll-triggered preloading. build() wires a new
 * adapter, the preload listener and the refresh listeners, and each of these triggers loadData.
 * loadData takes its stream from dataFactory or typeFactory, runs the stream on the io scheduler
 * and delivers results on the main thread. A refresh replaces the adapter's rows, while a
 * load-more appends them. PageListener receives the start, success, finish and error events in
 * that order.
 */
package com.daltavia.core.uikit.view.recycleview

import android.content.Context
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.adapter.UiKitRecyclerViewAdapter
import com.daltavia.common.utils.ActivityUtils
import uikit.recycler.UiKitRecyclerItemType
import feed.provider.DataObservableProvider
import feed.provider.FeedProvider
import feed.provider.ItemTypeProvider
import io.reactivex.Observable
import uikit.refresh.UiKitLogHolder

/**
 * The constructor runs build() straight away, so a adapter exists as soon as the page is created.
 */
class UiKitRecyclerViewPage(
    private var recyclerView: RecyclerView,
    private var layoutManager: RecyclerView.LayoutManager,
    private var typeFactory: FeedProvider? = null,
    var hasMore: Boolean = false
) {

    private val TAG: String = UiKitRecyclerViewPage::class.java.simpleName

    /**
     * When set, this source takes precedence over typeFactory for loading data.
     */
    private var dataFactory: DataObservableProvider? = null

    /**
     * Asked first for each row's item type; typeFactory is used only when this returns null.
     */
    private var itemFactory: ItemTypeProvider? = null

    private var refreshLayout: UiKitRefreshLayout? = null

    var adapter: UiKitRecyclerViewAdapter? = null
        private set

    private var listener: PageListener? = null

    // 上拉加载
    private var preLoadEnabled = true

    private var logEnabled = false

    /**
     * Kept here so that each build() can re-add the head views to the new adapter it creates.
     */
    private var headViews = arrayListOf<UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>>()

    /**
     * Counts data rows only and is 0 when there is no adapter; it also serves as the offset for
     * the next page.
     */
    val itemCount: Int
        get() = adapter?.dataCount ?: 0

    val dataList: ArrayList<Any>?
        get() = adapter?.dataList

    init {
        build()
    }

    private fun getListObservable(
        context: Context,
        isRefresh: Boolean,
        offset: Int
    ): Observable<out List<Any>>? {
        // The data source receives a copy of the current rows, or null when there are none, never
        // the live adapter list.
        val orgList = if (itemCount > 0) dataList?.let { it.toList() } else null
        var observable: Observable<out List<Any>>? = null
        when {
            dataFactory != null -> {
                UiKitLogHolder.logger.d(TAG, "getListObservable:: 现在使用的数据源 dataFactory")
                // doUI is handed over so that the source can run UI actions on the main thread
                // while the stream works on io.
                observable = dataFactory!!.loadData(context, isRefresh, offset, orgList, ::doUI)
            }
            typeFactory != null -> {
                UiKitLogHolder.logger.d(TAG, "getListObservable:: 现在使用的数据源 typeFactory")
                observable = typeFactory?.getDataObservable(
                    context,
                    isRefresh,
                    offset,
                    orgList,
                    ::doUI
                )
            }
            else -> {
                UiKitLogHolder.logger.e(TAG, "must set typeFactory or dataFactory")
                // With neither source set, an error observable is returned so loadData reports the
                // failure through its error path.
                observable = Observable.error<List<Any>>(RuntimeException(" must set typeFactory or dataFactory"))
            }
        }
        return observable
    }

    // 刷新数据
    fun refresh() {
        loadData(recyclerView.context, true, 0)
    }

    // 加载数据
    private fun loadData(
        context: Context,
        isRefresh: Boolean,
        offset: Int
    ) {

        // This fires before the stream exists, so onLoadStart is called even when
        // getListObservable hands back an error stream.
        listener?.onLoadStart()

        val observable = getListObservable(context, isRefresh, offset)

        observable?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({
                UiKitLogHolder.logger.d(
                    TAG,
                    "loadData:: isRefresh=" + isRefresh + ", offset=" + offset
                )
                // If the context is no longer valid, the result is dropped: no rows change, the
                // refresh layout is not finished and onLoadFinished is not called.
                if (!ActivityUtils.isValid(context)) {
                    return@subscribe
                }
                listener?.onSuccess(it)
                if (logEnabled) {
                    val builder = StringBuilder()
                    for (`object` in it) {
                        if (builder.isNotEmpty()) {
                            builder.append(",")
                        }
                        if (`object` != null) {
                            builder.append(`object`::class.java.simpleName)
                        } else {
                            builder.append("null")
                        }
                    }
                    UiKitLogHolder.logger.d(TAG, "loadData:: get data size= " + it.size)
                    UiKitLogHolder.logger.d(TAG, "loadData:: data classType::")
                    UiKitLogHolder.logger.d(TAG, "loadData::  [$builder]")
                    UiKitLogHolder.logger.d(TAG, "loadData::  data:: ")
                    UiKitLogHolder.logger.d(TAG, "loadData::  $it")
                }
                // 刷新
                if (isRefresh) {
                    // A refresh loads from offset 0, so the old rows are cleared first and the new
                    // page replaces them. A load-more skips this and appends.
                    adapter?.dataList?.clear()
                }
                adapter?.addDataList(it, false)

                adapter?.notifyDataSetChanged()

                // Both spinners are stopped whichever gesture started the load, because this
                // callback cannot tell them apart.
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()

                listener?.onLoadFinished(it)
            }, {
                // On failure the rows stay as they were, and only the spinners and the listener
                // are told.
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                listener?.onError(it)

                UiKitLogHolder.logger.e(TAG, "loadData:: onError " + it.message)
            })
    }

    fun notifyDataChanged() {
        adapter?.notifyDataSetChanged()
    }

    fun removeHeadView(headView: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>) {
        // Dropping it from headViews keeps a later build() from adding it back.
        if (headViews.contains(headView)) {
            headViews.remove(headView)
        }
        adapter?.removeHeadView(headView)
    }

    fun removeItem(position: Int, isHeaderView: Boolean = false): Any? {
        var obj: Any? = null
        when {
            // For a header, position is passed to the adapter as is. For a data row, a position
            // outside 0 until itemCount removes nothing and returns null. No notify call is made
            // in either case.
            isHeaderView -> {
                obj = adapter?.removeHeaderItem(position)
            }
            position in 0 until itemCount -> obj = adapter?.dataList?.removeAt(position)
        }
        return obj
    }

    // 注册回调监听
    fun setListener(listener: PageListener): UiKitRecyclerViewPage {
        this.listener = listener
        return this
    }

    /**
     * An alias of setListener that returns the same page for chaining.
     */
    fun setPageListener(listener: PageListener): UiKitRecyclerViewPage = setListener(listener)

    // 注册标志
    fun setLogEnabled(logEnabled: Boolean): UiKitRecyclerViewPage {
        this.logEnabled = logEnabled
        return this
    }

    // 设置上下拉刷新
    fun setRefreshLayout(refreshLayout: UiKitRefreshLayout): UiKitRecyclerViewPage {
        this.refreshLayout = refreshLayout
        // The adapter is rebuilt so that the new layout's refresh and load-more listeners get
        // attached by build().
        build()
        return this
    }

    // 添加headView
    fun addHeadView(headView: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>): UiKitRecyclerViewPage {
        if (!headViews.contains(headView)) {
            headViews.add(headView)
        }
        // With no data rows, a full rebuild re-adds all head views. Otherwise every head view in
        // the list, not just the new one, is passed to the current adapter.
        if (itemCount == 0) {
            build()
        } else {
            for (headview in headViews) {
                adapter?.addHeadView(headview)
            }
            notifyDataChanged()
        }
        return this
    }

    fun addDataItem(
        dataItem: Any,
        isHeaderView: Boolean = false
    ) {
        adapter?.addDataItem(dataItem, isHeaderView)
    }

    fun insertDataItem(
        position: Int,
        dataItem: Any,
        isHeaderView: Boolean = false
    ) {
        adapter?.insertDataItem(position, dataItem, isHeaderView)
    }

    /**
     * Puts dataItem in place of the data row at position; an out-of-range position changes nothing.
     * The adapter is not notified here.
     */
    fun replaceItem(position: Int, dataItem: Any) {
        val list = adapter?.dataList ?: return
        if (position in list.indices) {
            list[position] = dataItem
        }
    }

    /**
     * Each call replaces the adapter with a new instance and re-registers the preload and refresh
     * listeners.
     */
    fun build() {
        // 设置布局
        recyclerView.layoutManager = layoutManager
        adapter = object : UiKitRecyclerViewAdapter(recyclerView.context) {
            override fun getItemType(position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
                var itemType: UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? = null
                if (itemFactory != null) {
                    itemType =
                        itemFactory?.getItemType(recyclerView.context, this.dataList[position], position)
                }
                if (itemType == null && typeFactory != null) {
                    itemType =
                        typeFactory?.getItemType(recyclerView.context, this.dataList[position], position)
                }
                return itemType
            }
        }
        for (headView in headViews) {
            adapter?.addHeadView(headView)
        }
        recyclerView.adapter = adapter
        // The cast expects the RecyclerView to use a DefaultItemAnimator. Turning off change
        // animations makes notifyDataSetChanged rebind rows in place without a cross-fade.
        val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
        itemAnimator.supportsChangeAnimations = false
        if (recyclerView is UiKitPreLoadRecyclerView) {
            (recyclerView as UiKitPreLoadRecyclerView).setPreLoadListener(object :
                UiKitPreLoadRecyclerView.PreLoadListener {
                // Preloading loads the next page from offset itemCount. For example, with 20 rows
                // the request asks for offset 20 and is not a refresh.
                override fun onLoadMore() {
                    if (preLoadEnabled) {
                        val context = recyclerView.context
                        loadData(context, false, itemCount)
                    }
                }
            })
        }

        refreshLayout?.setListener({
            val context = recyclerView.context
            loadData(context, true, 0)
        }, {
            // A pull-up loads more when hasMore is true or when the view does not preload by
            // itself. Example: a UiKitPreLoadRecyclerView with hasMore false just stops the
            // spinner without loading.
            if (hasMore || recyclerView !is UiKitPreLoadRecyclerView) {
                val context = recyclerView.context
                loadData(context, false, itemCount)
            } else {
                refreshLayout?.finishLoadMore()
            }
        })
    }

    // 切换到主线程执行
    private fun doUI(
        action: () -> Unit
    ) {
        // The action is always scheduled on the main thread through observeOn, so it runs later
        // even when the caller is already on that thread.
        Observable.just(action)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { it() }
    }

    fun getItem(position: Int): Any? {
        var obj: Any? = null
        // Out-of-range positions return null instead of throwing. Head views are not counted in
        // this range.
        if (position in 0 until itemCount) {
            obj = adapter?.dataList?.get(position)
        }
        return obj
    }

    interface PageListener {
        fun onSuccess(result: List<Any>?)
        /**
         * The default body lets implementers leave this method out. It is called after the rows
         * are updated and the spinners are stopped.
         */
        fun onLoadFinished(date: List<Any>?) {
            // in java code if it is without this method, nothing implemented
        }
        fun onError(error: Throwable?)
        fun onLoadStart()
    }
}
