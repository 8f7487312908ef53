/*
 * Shows a paged feed of moments for one group. initView turns off pull-to-refresh and several
 * base-fragment features before the base setup runs. getDataObservable builds each page request:
 * the first page sends "0" cursors, and later pages send the moment_id and
 * id_group_order_comment_moment of the last shown Moment. ResponseMapper turns each response into
 * a list. The fragment registers on the event bus in onCreate and unregisters in onDestroy, so in
 * between it reloads on a matching refresh event and hides its empty view on HideEvent.
 */
package com.daltavia.business.moment.ui.fragment

import network.ApiClientManager

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.daltavia.business.moment.R
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendMoment
import com.daltavia.business.moment.view.MomentCardView
import com.daltavia.core.uikit.view.UiKitRefreshLayout

import io.reactivex.Observable
import io.reactivex.functions.Function

import kotlin.reflect.KFunction1

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response

import router.Router as ActivityInjector
import com.daltavia.event.EventBusManager as EventBusUtils
import momentevent.EmptyDataEvent
import momentevent.HideEvent
import momentevent.MomentRefreshEvent
import api.callback.ApiErrorHandler as HttpErrorHandler
import moment.api.MomentApi
import app.logging.Logger2 as Logger

class MomentGroupListFragment : BaseMomentFragment() {
    /**
     * The injection class sets this from "moment_group_id" when ActivityInjector.inject runs; if
     * it stays null, null is sent as the group id.
     */
    var momentGroupId: String? = null
    private val TAG = MomentGroupListFragment::class.java.simpleName

    @Subscribe
    fun createMomentRefresh(event: MomentRefreshEvent) {
        event.run {
            if ("createNomalMoment" == action) {
                refreshData()
            }
        }
    }

    override fun getDataObservable(
            context: Context,
            isRefresh: Boolean, page: Int,
            lastData: Any?, doUI: ((() -> Unit) -> Unit)?): Observable<out List<Any>> {
        val api = ApiClientManager.getService(MomentApi::class.java)
        var momentId = "0"
        var groupOrderId = "0"
        // A refresh or page 0 resets mPage to 1, which keeps both cursors at "0" below.
        if (isRefresh || page == 0) {
            mPage = 1
        }
        // Cursors change only past the first page, and only when the last item is a Moment; any
        // other lastData keeps "0" for both.
        if (mPage != 1 && lastData != null && lastData is Moment) {
            momentId = lastData.moment_id
            groupOrderId = lastData.id_group_order_comment_moment
        }
        Logger.info(TAG, "getDataObservable:: orderId -> $groupOrderId")
        // Each request gets a new list, so results never pile up across pages.
        val list = ArrayList<Moment>()
        return api.getGroupMoments("group", momentGroupId,
                momentId, "coment_moment",
                groupOrderId)
                .map(ResponseMapper(list, context, doUI))
    }

    override fun initView() {
        mView?.findViewById<UiKitRefreshLayout>(R.id.refreshView)?.setEnableRefresh(false)
        videoManagerKey = MomentGroupListFragment::class.java.simpleName
        jumpTopButtonVisible = false
        model = MomentCardView.MomentModel.MOMENT_GROUP
        createMomentBtnVisible = false
        // All the flags above are assigned before super.initView runs, so the base setup sees them
        // already set.
        super.initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        // Injection runs in onCreate, so momentGroupId is filled before any page is requested.
        ActivityInjector.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * This runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideEvent(hideEvent: HideEvent?) {
        showEmptyDataView(false, "")
    }

    override fun showEmptyDataView(isShow: Boolean, errCode: String?) {
        // When emptyDataView is null, nothing happens, and no EmptyDataEvent is posted.
        if (emptyDataView != null) {
            if (isShow) {
                if (!TextUtils.isEmpty(errCode)) {
                    // The error code is matched against the localized timeout and connection-lost
                    // strings (placeholder type 1). Any other non-empty code gives type 2. A null
                    // or empty code gives the "no more" placeholder on a transparent background.
                    // The !! throws if the fragment is detached.
                    if (context!!.getString(R.string.moment_toast_network_timeout) == errCode ||
                            context!!.getString(R.string.moment_toast_network_break) == errCode) {
                        emptyDataView.setPlaceholderType(1)
                    } else {
                        emptyDataView.setPlaceholderType(2)
                    }
                } else {
                    emptyDataView.setPlaceholderResource(R.drawable.moment_member_no_data_b)
                    emptyDataView.setPlaceholderTitle("")
                    emptyDataView.setPlaceholderDescription("没有更多了")
                    emptyDataView.setPlaceholderButtonEnable(false)
                    emptyDataView.findViewById<ConstraintLayout>(R.id.baseLayout)?.setBackgroundColor(Color.TRANSPARENT)
                }
                // Showing posts EmptyDataEvent(true) but does not change visibility here; hiding
                // posts false and then sets the view to GONE.
                EventBusUtils.post(EmptyDataEvent(true))
            } else {
                EventBusUtils.post(EmptyDataEvent(false))
                emptyDataView.visibility = View.GONE
            }
        }
    }

    /**
     * The mapper is inner so it can call checkEmptyData on the fragment.
     */
    private inner class ResponseMapper(
            private val list: ArrayList<Moment>,
            private val context: Context,
            private val doUI: ((() -> Unit) -> Unit)?) : Function<Response<RecommendMoment>, ArrayList<Moment>> {
        /**
         * A success with a null body or null moment_list returns an empty list. A failure reports
         * the error and still returns the list, so the stream does not error.
         */
        override fun apply(response: Response<RecommendMoment>): ArrayList<Moment> {
            if (response.isSuccessful) {
                val wrap = response.body()
                val momentList = wrap?.moment_list
                if (momentList != null) {
                    list.addAll(momentList)
                }
            } else {
                HttpErrorHandler.handleResponseError(context, response)
                // The empty check is posted through doUI; when doUI is null, no empty state is
                // shown for the failure.
                doUI?.invoke {
                    checkEmptyData("请求失败", list)
                }
            }
            return list
        }

    }
}
