/*
 * Shows a bottom sheet that loads recommended topics into a paged list and shows a placeholder
 * when that list is empty. The fragment acts as the page's data provider: getDataObservable
 * fetches and maps the topics, and getItemType wraps each one in an item bound to the listener
 * from setListener. initView runs in this order: it logs a page view and starts the stay timer,
 * builds the page and refreshes it, then wires the close button. Both the fetch mapping and the
 * page's success and error callbacks pass through checkEmptyData, which picks the placeholder. The
 * stay timer restarts in onResume and is reported on each onPause.
 */
package com.daltavia.business.moment.publish.ui.publish

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.event.DurationEvent
import app.event2.PageViewEvent
import api.callback.ApiErrorHandler
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.ui.publish.adapter.MomentPublishTopicsItemType
import com.daltavia.business.moment.publish.ui.publish.base.BaseFullBottomSheetFragment
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.feature.moment.common.view.MomentPlaceholderView
import com.daltavia.core.uikit.view.recycleview.UiKitRecyclerViewPage
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.view.common.CustomRecyclerView
import feed.provider.FeedProvider
import java.lang.ref.WeakReference
import moment.api.MomentApi
import moment3.markModular
import io.reactivex.Observable
import network.ApiClientManager
import app.util5.ThreadUtils
import ui.callback.ViewCallback
import uikit.recycler.UiKitRecyclerItemType
import com.daltavia.common.utils.ActivityUtils
class SelectTopicsFragment : BaseFullBottomSheetFragment(), FeedProvider {
    /**
     * getItemType reads this when it builds each item, so only items built after setListener get
     * the new value.
     */
    private var mListener: ViewCallback<RecommendEntity>? = null
    /**
     * Timed from initSensors or onResume to onPause. Each time the view is built or the sheet
     * resumes the timer restarts, and each pause reports it once.
     */
    val browseEvent = DurationEvent("screen_stay_duration", "duration")
    /**
     * Stays null until initRecyclerView runs with an attached context; later uses go through safe
     * calls.
     */
    private var mUiPage: UiKitRecyclerViewPage? = null

    override fun getLayoutId(): Int {
        return R.layout.moment_publish_dialog_topics
    }

    override fun initDataAndView() {
        initView()
    }

    private fun initView() {
        initSensors()
        initRecyclerView()
        initListener()
    }

    // 埋点生命周期
    override fun onResume() {
        super.onResume()
        browseEvent.start()
    }

    override fun onPause() {
        super.onPause()
        browseEvent.end()
        markModular(browseEvent)
    }

    private fun initSensors() {
        // A page-view event is sent every time the view is built, not on each resume.
        markModular(PageViewEvent("选择话题"))
        browseEvent.start()
    }

    private fun initRecyclerView() {
        // Without a context no page is built, so nothing loads and no loading view shows.
        context?.let { context ->
            mUiPage = UiKitRecyclerViewPage(
                    requireView().findViewById<CustomRecyclerView>(R.id.rv_topics_dialog_list),
                    LinearLayoutManager(context),
                    this@SelectTopicsFragment
            )
                .setLogEnabled(false)
                .setPageListener(object : UiKitRecyclerViewPage.PageListener {
                    override fun onLoadStart() {
                        requireView().findViewById<UiKitLoadingView>(R.id.rl_topics_dialog_loading)?.show()
                    }

                    // Returns early if the context is no longer valid or the sheet's view is gone,
                    // so no views are touched. throwable!! assumes the page always passes a cause
                    // on error.
                    override fun onError(throwable: Throwable?) {
                        // Callbacks can arrive after the sheet's view or activity is gone, so no
                        // views are touched then.
                        if (!ActivityUtils.isContextValid(context) || view == null) {
                            return
                        }
                        requireView().findViewById<UiKitLoadingView>(R.id.rl_topics_dialog_loading)?.hide()
                        val errorMessage = ApiErrorHandler.buildErrorMessage(
                                context,
                                throwable!!,
                                "请求失败"
                        )
                        // Checks the page's current items rather than an empty list. If a refresh
                        // fails while topics are already shown, the list is not empty and the
                        // placeholder stays hidden.
                        checkEmptyData(errorMessage, mUiPage?.dataList)
                    }

                    override fun onSuccess(data: List<Any>?) {
                        if (view == null) return
                        requireView().findViewById<UiKitLoadingView>(R.id.rl_topics_dialog_loading)?.hide()
                        // An empty message selects placeholder type 0 when nothing came back.
                        checkEmptyData("", data)
                    }
                })
            mUiPage?.refresh()
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_topics_dialog_close)?.setOnClickListener {
            dismiss()
        }
    }

    override fun getDataObservable(
            context: Context,
            isRefresh: Boolean,
            page: Int,
            extra: Any?,
            callback: ((() -> Unit) -> Unit)?
    ): Observable<out List<Any>> {
        // The weak reference keeps the mapping from holding the context; get() may return null by
        // the time the response arrives.
        val contextRef = WeakReference(context)
        return ApiClientManager.instance.getService(MomentApi::class.java)
                .fetchMomentTagRecommend("0")
                .map {
                    val topics = ArrayList<Any>()
                    var errorMessage = ""
                    // A failed response still produces an empty list, not an error, so the page
                    // takes the onSuccess path; only errorMessage records the failure.
                    if (it.isSuccessful()) {
                        it.body()?.let { data ->
                            topics.addAll(data)
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(contextRef.get(), it)
                        errorMessage = "请求失败"
                    }
                    // Scheduled through ThreadUtils rather than run inside map, with the view
                    // checked again when it runs. onSuccess also calls checkEmptyData with an
                    // empty message, so the placeholder type that remains depends on which call
                    // runs last.
                    ThreadUtils.postDelayed {
                        if (view != null) {
                            checkEmptyData(errorMessage, topics)
                        }
                    }
                    topics
                }
    }

    override fun getItemType(
            context: Context,
            data: Any?,
            position: Int
    ): UiKitRecyclerItemType<*, out RecyclerView.ViewHolder> {
        // Assumes every item in the page's data is a RecommendEntity; any other type throws
        // ClassCastException here.
        val topic = data as RecommendEntity
        return MomentPublishTopicsItemType(topic, mListener)
    }

    internal fun checkEmptyData(errorMessage: String?, data: List<Any>?) {
        // A null or empty list shows the placeholder; any item hides it.
        showEmptyDataView(data == null || data.isEmpty(), errorMessage)
    }

    private fun showEmptyDataView(show: Boolean, errorMessage: String?) {
        if (show) {
            // Every non-empty message, whether a timeout, a network break or the fixed failure
            // text from getDataObservable, leads to type 1. An empty message leads to type 0.
            val emptyType = if (!TextUtils.isEmpty(errorMessage)) {
                if (context?.getString(R.string.moment_toast_network_timeout) == errorMessage) {
                    // 网络超时
                    1
                } else if (context?.getString(R.string.moment_toast_network_break) == errorMessage) {
                    1
                } else {
                    1
                }
            } else {
                0
            }
            requireView().findViewById<MomentPlaceholderView>(R.id.fl_topics_dialog_empty)
                ?.setPlaceholderType(emptyType)
            // Tapping the placeholder reloads the page; each call replaces the previous click
            // listener.
            requireView().findViewById<MomentPlaceholderView>(R.id.fl_topics_dialog_empty)?.setOnClickListener {
                mUiPage?.refresh()
            }
        } else {
            // This branch only hides the placeholder; the show branch sets its type but never sets
            // its visibility itself.
            requireView().findViewById<MomentPlaceholderView>(R.id.fl_topics_dialog_empty)?.visibility =
                    View.GONE
        }
    }

    /**
     * Call this before topics load so that each item receives the callback.
     */
    fun setListener(mListener: ViewCallback<RecommendEntity>?) {
        this.mListener = mListener
    }
}
