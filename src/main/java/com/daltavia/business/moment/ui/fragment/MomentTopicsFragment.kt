/*
 * Shows a list of topic entries fetched from MomentApi in a RecyclerView, with a title, a back
 * button, a loading indicator and an empty or error view. onCreateView inflates the layout once
 * and builds the views. initRecyclerView hands this fragment to a UiKitRecyclerViewPage as its
 * FeedProvider, so the page gets rows from getDataObservable and item types from getItemType. The
 * page listener switches the loading view and sends both success and error into checkEmptyData.
 * The mapping step in getDataObservable stores a failure message in mLoadErrMsg, and onSuccess
 * later reads it.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.adapter.MomentTopicsItemType
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.view.common.CustomRecyclerView
import com.daltavia.common.utils.DensityUtils as ScreenUtils
import com.daltavia.common.utils.ActivityUtils
import io.reactivex.Observable
import network.ApiClientManager
import feed.provider.FeedProvider
import uikit.recycler.UiKitRecyclerItemType
import moment.api.MomentApi
import app.util5.ThreadUtils
/**
 * description : 瞬间话题页
 */
class MomentTopicsFragment : BaseFragment(),
    FeedProvider {

    private var mView: View? = null
    private var mUiPage: UiKitRecyclerViewPage? = null
    /**
     * An empty value means the last mapped response did not fail. Each load overwrites it, so
     * onSuccess never sees a message left over from an earlier load.
     */
    @Volatile
    private var mLoadErrMsg: String = ""

    private fun initView() {
        initTitle()
        initRecyclerView()
    }

    private fun initTitle() {
        mView?.findViewById<TextView>(R.id.tv_moment_topic_title)?.text = context.getString(R.string.moment_topics_page_title)
        mView?.findViewById<ImageView>(R.id.iv_moment_topic_back)?.setOnClickListener {
            activity?.finish()
        }
    }

    private fun initRecyclerView() {
        context?.let {
            // The non-null assertion depends on this method being called only from onCreateView,
            // after mView has been inflated.
            val recyclerView = mView!!.findViewById<CustomRecyclerView>(R.id.rv_moment_topics_list)
            val layoutManager = LinearLayoutManager(context)
            // Passing this as the provider lets the page pull rows through getDataObservable and
            // build each row through getItemType.
            val uiPage = UiKitRecyclerViewPage(recyclerView, layoutManager, this)
                .setLogEnabled(false)
                .setPageListener(
                    object : UiKitRecyclerViewPage.PageListener {
                        override fun onLoadStart() {
                            mView?.let {
                                it.findViewById<UiKitLoadingView>(R.id.rl_moment_topics_loading)?.show()
                            }
                        }

                        override fun onLoadFinished(list: List<Any>?) {
                            super.onLoadFinished(list)
                        }

                        override fun onSuccess(list: List<Any>?) {
                            // A successful load with no rows still reaches checkEmptyData, which
                            // then shows the empty state with the message recorded by the load.
                            mView!!.findViewById<UiKitLoadingView>(R.id.rl_moment_topics_loading).hide()
                            checkEmptyData(mLoadErrMsg, list)
                        }

                        override fun onError(e: Throwable?) {
                            mView?.let {
                                it.findViewById<UiKitLoadingView>(R.id.rl_moment_topics_loading)?.hide()
                            }
                            // Once the host activity is gone, no error message is built and the
                            // empty view is not updated.
                            if (!ActivityUtils.activityAlive(this@MomentTopicsFragment.context)) {
                                return
                            }
                            val errMsg = ApiErrorHandler.buildErrorMessage(
                                context,
                                e!!,
                                "请求失败"
                            )
                            // The rows already in the adapter are passed in. A failed refresh over
                            // a filled list therefore adds no empty view, and only calls
                            // showEmptyDataView with empty set to false.
                            checkEmptyData(errMsg, mUiPage?.adapter?.dataList)
                        }
                    }
                )
            mUiPage = uiPage
            // This first refresh starts the initial load as soon as the list is set up.
            mUiPage?.refresh()
        }
    }

    override fun getItemType(context: Context, `object`: Any?, position: Int): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder> {
        // Every object the page supplies must be a RecommendEntity, or this cast throws
        // ClassCastException.
        val recommend: RecommendEntity = `object` as RecommendEntity
        val item = MomentTopicsItemType(recommend)
        return item
    }

    override fun getDataObservable(
        context: Context,
        isRefresh: Boolean,
        page: Int,
        param: Any?,
        callback: ((() -> Unit) -> Unit)?
    ): Observable<out List<Any>> {
        // The mapping closure captures the application context rather than the context passed in.
        val ctx = context.applicationContext
        val responseObservable = ApiClientManager.instance
            .getService(MomentApi::class.java)
            .getTopicList("0")
            .map { response ->
                val list = ArrayList<Any>()
                var errMsg = ""
                // A successful response with a null body produces an empty list and no message. A
                // failed response is reported through handleResponseError and also produces an
                // empty list, but with the fallback message set.
                if (response.isSuccessful()) {
                    response.body()?.apply {
                        list.addAll(this)
                    }
                } else {
                    ApiErrorHandler.handleResponseError(ctx, response)
                    errMsg = "请求失败"
                }
                // The response may be mapped off the main thread, so only the message is recorded
                // here; a non-empty errMsg shows the failure text in the empty view on success.
                mLoadErrMsg = errMsg
                list
            }
        return responseObservable
    }

    /**
     * This reloads the list through the same page refresh that runs on first display.
     */
    override fun getDataWithRefresh() {
        mUiPage?.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is cached. If the fragment's view is recreated, the same view is returned and
        // initView does not run again, so the page and its listeners are built only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.moment_topics_page_view, container, false)
            initView()
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun checkEmptyData(message: String?, list: List<Any>?) {
        // A null list counts as empty. For example, a null list adds the empty-data view with a
        // 45dp value and then calls showEmptyDataView with true, while a list of three rows calls
        // it with false.
        val empty = list?.isEmpty() ?: true
        if (empty) {
            mView!!.findViewById<RelativeLayout>(R.id.cl_moment_topics_base).apply {
                addEmptyDataView(this, ScreenUtils.dp2px(45f))
            }
        }
        showEmptyDataView(empty, message)
    }
}
