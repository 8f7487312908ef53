/*
 * Moment feed fragment that pages through the moment list from MomentApi. The newInstance function
 * stores its filter and button options in the arguments Bundle under snake_case keys. The onCreate
 * method reads the fields after Router.inject and applies the two button flags. Each load builds a
 * getMoments request from category, tagId, memberId, a cursor taken from the last item, and mPage.
 * RecommendMomentCallback then flattens the response and schedules CheckEmptyAction back into this
 * fragment.
 */
package com.daltavia.business.moment.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import moment.api.MomentApi
import app.param.Parameter
import com.daltavia.feature.moment.common.bean.Moment
import app.moment.core.EventTracker
import io.reactivex.Observable
import network.ApiClientManager
import parameters.fillWith
import router.Router

class MomentListFragment : BaseMomentFragment() {
    var category: String? = null
    var memberId: String? = null
    var showPublishBtn: Boolean = false
    var showToTopBtn: Boolean = false
    var tagId: String? = null
    /**
     * The simple class name serves as the log tag here and in RecommendMomentCallback.
     */
    val TAG = MomentListFragment::class.java.simpleName

    companion object {
        fun newInstance(
            category: String? = null,
            tagId: String? = null,
            memberId: String? = null,
            showPublishBtn: Boolean = false,
            showToTopBtn: Boolean = false,
        ): Fragment {
            val fragment = MomentListFragment()
            // The existing arguments are reused when present, so fillWith adds these five keys to
            // them rather than discarding them.
            fragment.arguments =
                (fragment.arguments ?: Bundle()).fillWith(
                    listOf(
                        Parameter("category", category),
                        Parameter("tag_id", tagId),
                        Parameter("member_id", memberId),
                        Parameter("show_publish_btn", showPublishBtn),
                        Parameter("show_to_top_btn", showToTopBtn)
                    )
                )
            return fragment
        }
    }

    override fun getDataObservable(
        context: Context,
        isRefresh: Boolean,
        page: Int,
        lastItem: Any?,
        callback: ((() -> Unit) -> Unit)?,
    ): Observable<out List<Any>> {
        val applicationContext = context.applicationContext
        // A refresh or page 0 resets mPage to 1 and sends no cursor. Otherwise the last item's
        // moment_id is the cursor, or null if that item is not a Moment. The value of mPage is not
        // advanced here.
        val momentId = if (isRefresh || page == 0) {
            mPage = 1
            null
        } else {
            (lastItem as? Moment)?.moment_id
        }
        EventTracker.logger.v(
            TAG,
            "getDataObservable :: category = $category" +
                ", tagId = $tagId" +
                ", memberId = $memberId" +
                ", momentId = $momentId" +
                ", page = $mPage"
        )
        // A null tagId is sent as "0". The map step runs once per response, and the mapping
        // callback gets the application context rather than the caller's.
        return ApiClientManager.getService(MomentApi::class.java)
            .getMoments(category, tagId ?: "0", memberId, momentId, mPage).map {
                RecommendMomentCallback(applicationContext, this).invoke(it)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before the fields are read below, so the values
        // logged and applied come from it.
        Router.inject(this)
        // Both buttons follow the showPublishBtn and showToTopBtn arguments.
        createMomentBtnVisible = showPublishBtn
        jumpTopButtonVisible = showToTopBtn
        EventTracker.logger.i(
            TAG, "onCreate :: category = $category" +
                ", tagId = $tagId" +
                ", memberId = $memberId" +
                ", showPublishBtn = $showPublishBtn" +
                ", showToTopBtn = $showToTopBtn")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after the base class's onViewCreated, so this hasMore value is the one that
        // remains in effect.
        page?.hasMore = true
    }
}
