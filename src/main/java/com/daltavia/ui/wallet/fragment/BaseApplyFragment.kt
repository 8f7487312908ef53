/*
 * Shows a paged list of ApplyModel in a RecyclerView, with a RefreshLayout for loading more and an
 * empty-data view. Subclasses fetch each page in getDataFromService and must pass the outcome to
 * doResponseResult or doFailureResult. Those handlers set requestEnd back to true, stop the
 * loading indicators, update the shared list, move page forward on success and refresh the
 * adapter. onCreateView inflates the layout once and caches it in mView, so initView, which binds
 * the adapter and requests page 1, runs only on the first inflation.
 */
package com.daltavia.ui.wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiManager
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.DaltaviaBaseFragment
import com.daltavia.ui.wallet.adapter.BaseApplyAdapter
import com.daltavia.ui.wallet.model.ApplyModel
import com.daltavia.view.common.Loading
import com.daltavia.view.common.RefreshLayout
import app.common2.ToastUtil
import app.logging.Logger2 as Logger
import me.daltavia.R
import retrofit2.Response

abstract class BaseApplyFragment : DaltaviaBaseFragment() {

    val TAG: String = BaseApplyFragment::class.java.simpleName
    var mView: View? = null

    var model = BaseApplyAdapter.TYPE_FIRST

    var mAdapter: BaseApplyAdapter? = null
    /**
     * This is the next page to request: it starts at 1 and goes up by one after each successful
     * response.
     */
    var page = 1

    /**
     * The default adapter gets this same instance, so changing it and calling notifyDataSetChanged
     * updates the screen.
     */
    val list = ArrayList<ApplyModel>()

    /**
     * It is true while no request is running, and getDataFromService implementations check it and
     * clear it.
     */
    var requestEnd = true

    override fun getDataWithRefresh() {

        Logger.debug(TAG, "getDataWithRefresh ::")

        // Nothing is done before the view exists. Resetting page to 1 makes the success handler
        // clear the list rather than append to it.
        mView?.let {
            page = 1
            getDataFromService(1, false)
        }
    }

    /**
     * 传入 null 时创建默认的 adapter
     */
    open fun initRecyclerView(baseApplyAdapter: BaseApplyAdapter?) {
        Logger.debug(TAG, "initRecyclerView :: model = ${model}")

        mAdapter = baseApplyAdapter ?: BaseApplyAdapter(requireContext(), this, model, list)
        mView!!.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = mAdapter
        }

        // 将表格布局和 adapter 进行绑定，默认使用线性布局
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context)

        // 配置 列表 相关参数
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).apply {
            // Pull-to-refresh is turned off, so the only trigger is load-more, which requests the
            // current value of page.
            setRefreshEnable(false)
            setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                }

                override fun onLoadMore() {
                    getDataFromService(page, false)
                }
            })
        }
    }

    open fun doFailureResult(t: Throwable) {
        Logger.debug(TAG, "doFailureResult ::")
        requestEnd = true

        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()

        // The loading indicators are stopped before this check, so they stop even when the context
        // is no longer valid, but the list and the toast are then skipped.
        if (!ActivityUtils.isContextValid(context)) {
            return
        }

        ApiManager.buildErrorMessage(context, "请求失败", t).also {
            ToastUtil.showText(it)
            // The error message becomes the hint shown in the empty-data view.
            checkEmptyData(it)
        }

        mAdapter!!.notifyDataSetChanged()
    }

    open fun doResponseResult(response: Response<List<ApplyModel>>) {
        Logger.debug(TAG, "doResponseResult ::")
        requestEnd = true

        mView!!.findViewById<Loading>(R.id.mLoading).hide()
        mView!!.findViewById<RefreshLayout>(R.id.refreshView).stopRefreshAndLoadMore()

        if (!ActivityUtils.isContextValid(context)) {
            return
        }

        var hint: String? = null
        if (response.isSuccessful) {
            // Page 1 replaces the list, and later pages are added to it. For example, after page 1
            // succeeds, page becomes 2, and load-more then fetches page 2 and appends it.
            if (page == 1) {
                list.clear()
            }

            // A successful response with no body adds nothing.
            list.addAll(response.body() ?: emptyList())
            // The page count moves forward even when the body added no items.
            page++
        } else {
            ApiManager.handleResponseSimple(context, response)
            // The list is kept as it was, and only the hint shows the failure.
            hint = "请求失败"
        }

        checkEmptyData(hint)
        mAdapter!!.notifyDataSetChanged()
    }

    open fun checkEmptyData(hint: String?) {
        // The empty view shows only when the list has no items, and it carries the hint if there
        // is one.
        showEmptyDataView(list.isEmpty(), hint)
    }

    open fun initView() {
        mView!!.findViewById<ConstraintLayout>(R.id.fBaseLayout)
            .apply { addEmptyDataView(this, 0) }

        // 将表格布局和 adapter 进行绑定，默认使用线性布局
        mView!!.findViewById<RecyclerView>(R.id.recyclerView)
            .layoutManager = LinearLayoutManager(context)

        // 创建新的 adapter
        initRecyclerView(null)

        // The first load shows the full-screen loading indicator, while refresh and load-more do
        // not.
        getDataFromService(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A cached view is returned as it is, so recreating the view does not inflate it again or
        // repeat the first request.
        return mView ?: inflater.inflate(
            cn.iyidui.R.layout.daltavia_fragment_base_apply,
            container,
            false
        ).also {
            mView = it
            initView()
        }
    }

    abstract fun getDataFromService(page: Int, showLoading: Boolean)

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
