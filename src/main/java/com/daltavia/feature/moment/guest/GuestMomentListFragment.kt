/*
 * Shows a paged list of recommended moments to a user who is not logged in, and turns actions that
 * need an account into a login prompt. The fragment acts as the data and item-type source of a
 * UiKitRecyclerViewPage: the page calls getDataObservable to fetch each page and getItemType to
 * turn each Moment into a card. The page listener drives the loading overlay and advances mPage
 * after every successful load. The refresh layout's own refresh is cut short with a login tip.
 */
package com.daltavia.feature.moment.guest

import com.daltavia.common.utils.ActivityUtils
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.callback.ApiErrorHandler
import cache.CacheStore
import com.daltavia.business.moment.ui.adapter.MomentType
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitRefreshLayout
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import com.daltavia.feature.moment.guest.databinding.MomentGuestFragmentMomentListBinding
import feed.provider.FeedProvider
import login.LoginGuideTip
import moment.MomentApi
import moment.logger
import io.reactivex.Observable
import network.ApiClientManager
import uikit.recycler.UiKitRecyclerItemType
import app.util.ToastUtils

/**
 * 游客态推荐动态列表片段
 */
class GuestMomentListFragment : Fragment(), FeedProvider {

    private var _binding: MomentGuestFragmentMomentListBinding? = null
    /**
     * Throws once onDestroyView has cleared _binding, which is why setLoading checks fragment
     * validity first.
     */
    private val binding: MomentGuestFragmentMomentListBinding
        get() = _binding!!

    private val TAG = GuestMomentListFragment::class.java.simpleName
    private var pageView: UiKitRecyclerViewPage? = null
    /**
     * Page number sent to the API: reset to 1 in initView and raised only in onSuccess, so a
     * failed load retries the same page.
     */
    private var mPage = 1

    private fun initView() {
        binding.refreshLayout.overloadRefreshListener = object : UiKitRefreshLayout.OverloadRefreshListener {
            // Finishes the refresh spinner at once and shows the login prompt.
            override fun onRefresh(): Boolean {
                binding.refreshLayout.finishRefresh()
                LoginGuideTip.showTip()
                return true
            }
        }

        // The fragment itself is passed as the type factory, so getItemType below maps the loaded
        // items.
        pageView = UiKitRecyclerViewPage(
            recyclerView = binding.recyclerView,
            layoutManager = LinearLayoutManager(context),
            typeFactory = this@GuestMomentListFragment
        )
            .setRefreshLayout(binding.refreshLayout)
            .setLogEnabled(false)
            .setPageListener(object : UiKitRecyclerViewPage.PageListener {
                override fun onLoadStart() {
                    logger.i(TAG, "recyclerViewPage :: onPreload")
                    // Only the first page covers the list with the loading overlay; later pages
                    // load under the existing items.
                    if (mPage == 1) {
                        setLoading(true)
                    }
                }

                override fun onLoadFinished(dataList: List<Any>?) {}

                override fun onSuccess(dataList: List<Any>?) {
                    logger.i(TAG, "recyclerViewPage :: onSuccess")
                    setLoading(false)
                    // Raised after success, so the next getDataObservable call asks for the
                    // following page.
                    mPage++
                }

                override fun onError(t: Throwable?) {
                    logger.i(TAG, "recyclerViewPage :: onError")
                    setLoading(false)
                    // The error message is built from the context, so an invalid context skips the
                    // toast.
                    if (!ActivityUtils.isContextValid(context)) return
                    t?.let { ToastUtils.showToast(ApiErrorHandler.buildErrorMessage(context, it, "")) }
                }

            })
        mPage = 1
        // Starts the first load as soon as the page is set up.
        pageView?.refresh()
    }

    private fun setEmptyView(show: Boolean) {
        // Showing makes the overlay and loading view visible without starting the loading
        // animation, unlike setLoading.
        if (show) {
            binding.placeholderView.visibility = View.GONE
            binding.overlayLayout.visibility = View.VISIBLE
            binding.loadingView.visibility = View.VISIBLE
        } else {
            binding.overlayLayout.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
        }
    }

    private fun setLoading(show: Boolean) {
        // Load callbacks can arrive after the view is gone; this returns before the non-null
        // binding getter is touched.
        if (!ActivityUtils.isFragmentValid(this)) return

        if (show) {
            binding.overlayLayout.visibility = View.VISIBLE
            binding.placeholderView.visibility = View.GONE
            binding.loadingView.visibility = View.VISIBLE
            binding.loadingView.show()
        } else {
            binding.overlayLayout.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
            binding.loadingView.hide()
        }
    }

    // 已有数据时的下拉刷新或超过页数上限，不再请求，改为引导登录
    override fun getDataObservable(
        context: Context,
        pullToRefresh: Boolean,
        pageSize: Int,
        extra: Any?,
        callback: ((() -> Unit) -> Unit)?
    ): Observable<out List<Any>> = if ((pullToRefresh && !pageView?.dataList.isNullOrEmpty()) || pageSize > 100
    ) {
        // Example: a first load with an empty list and pullToRefresh true still fetches, while
        // pageSize 120 shows the tip and yields an empty list.
        logger
            .i(TAG, "getDataObservable :: go Login")
        LoginGuideTip.showTip()
        Observable.just(emptyList<Any>())
    } else {
        logger
            .i(TAG, "getDataObservable ::")
        // Reads "prefer_gender" from the cache, falling back to 2 when nothing is stored.
        val gender =
            CacheStore.notClearCache
                .getInt("prefer_gender", 2)
        // A null moment_list becomes an empty list, copied into ArrayList<Any> to fit the declared
        // return type.
        ApiClientManager.instance.getService(MomentApi::class.java).getMomentList(sex = gender, page = mPage)
            .map { rsp: RecommendMoment -> ArrayList<Any>(rsp.moment_list ?: emptyList()) }
    }

    override fun getItemType(
        context: Context,
        dataObject: Any?,
        position: Int
    ): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder>? {
        // Only Moment items get a card; any other object yields null.
        return when (dataObject) {
            is Moment -> {
                MomentType(
                    context,
                    dataObject,
                    "GuestMoment",
                    "",
                    MomentCardView.MomentModel.GUEST_RECOMMEND_MOMENT,
                    false,
                    false,
                    listener = object : MomentType.MomentListener {
                        override fun onOverlayClick() {
                            // A tap on the card overlay only prompts login.
                            LoginGuideTip.showTip()
                        }
                    },
                    guestMode = true
                )
            }
            else -> {
                null
            }
        }
    }

    //region 生命周期
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs once per binding: after onDestroyView clears it, the next call inflates again, and
        // initView resets mPage to 1 and reloads.
        if (_binding == null) {
            _binding = MomentGuestFragmentMomentListBinding.inflate(inflater, container, false)
            initView()
        }

        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes later setLoading calls stop at the validity check.
        _binding = null

        // Detaches the root view from its parent when it still has one.
        view?.let {
            (it.parent as? ViewGroup)?.let { parent ->
                parent.removeView(view)
            }
        }
    }
    //endregion
}
