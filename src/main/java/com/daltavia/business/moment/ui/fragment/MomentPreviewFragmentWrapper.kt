/*
 * Shows a moment preview in a ViewPager, optionally followed by a member detail page. onCreate has
 * Router.inject fill the public fields from route parameters. onViewCreated then builds both pages
 * through the Router from those fields, so injection has to happen before the view is created.
 */
package com.daltavia.business.moment.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.adapter.MomentPreviewFragmentAdapter
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.VideoInfo
import route.RouteExtra
import app.param.ParameterType
import router.Router

class MomentPreviewFragmentWrapper : BaseFragment() {
    /**
     * The inflated layout is cached here and returned again on later onCreateView calls instead of
     * being inflated anew.
     */
    private var mView: View? = null
    private val TAG = MomentPreviewFragmentWrapper::class.java.simpleName
    var container_immersive = true
    var container_status_color = Color.BLACK
    var img_position = 0
    var moment: Moment? = null
    /**
     * The default equals the value that enables the member detail page, so without a come_from
     * parameter that page is added.
     */
    var mComeFrom: String? = "page_recom_moment"
    var videoInfo: VideoInfo? = null

    override fun getDataWithRefresh() {
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must run before onViewCreated, which reads the injected fields to build the pages.
        Router.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.moment_fragment_preview_wrapper, viewGroup, false)
        }
        return mView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val momentPreviewFragmentAdapter = MomentPreviewFragmentAdapter(childFragmentManager)
        // The preview page receives the wrapper's injected fields, plus a RouteExtra holding this
        // wrapper and request code 217. A result that is not a Fragment is skipped.
        val previewFragment = Router.build("/media/previewNew")
            .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
            .addParameterWithSerializer("video_info", videoInfo, ParameterType.SERIALIZABLE)
            .addParameter("img_position", img_position)
            .addParameter("container_status_color", container_status_color)
            .addParameter("container_immersive", container_immersive)
            .setExtra(RouteExtra(requestCode = 217, fragment = this))
            .execute() as? Fragment
        if (previewFragment != null) {
            momentPreviewFragmentAdapter.fragments.add(previewFragment)
        }
        // The member detail page is only added as a second page for recommended moments.
        if (mComeFrom == "page_recom_moment") {
            // If moment is null, target_id and recommend_id are passed as null.
            val memberDetailFragment = Router.build("/member/detailfragment")
                .addParameter("target_id", moment?.member?.id)
                .addParameter("detail_from", mComeFrom)
                .addParameter("recommend_id", moment?.recomId)
                .execute() as? Fragment
            if (memberDetailFragment != null) {
                momentPreviewFragmentAdapter.fragments.add(memberDetailFragment)
            }
        }
        // The pages appear in the order they were added: the preview first, then the member detail
        // page if it was created.
        getView()!!.findViewById<ViewPager>(R.id.viewPager).adapter = momentPreviewFragmentAdapter
    }
}
