/*
 * Shows a moment preview as pages in a ViewPager. onCreate inflates the layout, fills fields
 * through Router.inject, and only then builds the pages, because initView reads those fields:
 * moment, videoInfo, img_position, mComeFrom and others written by MomentPreviewActivityInjection.
 * initView asks the router for a preview fragment and, when mComeFrom is "page_recom_moment", for
 * a member detail fragment as well. The root's bottom margin follows the navigation-bar inset
 * through onApplyWindowInsets. Each lifecycle step is also reported to AsmActivityHelper.
 */
package com.daltavia.business.moment.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.param.ParameterType
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.business.moment.R
import com.daltavia.business.moment.ui.adapter.MomentPreviewFragmentAdapter
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.VideoInfo
import route.RouteExtra as PreviewFragmentExtra
import router.Router
import app.moment.core.EventTracker

class MomentPreviewActivity : AppCompatActivity(), OnApplyWindowInsetsListener {
    var moment: Moment? = null
    /**
     * This default applies when injection finds no come_from value, so the member detail page is
     * then added.
     */
    var mComeFrom: String? = "page_recom_moment"
    var mComeFromPage: String? = null
    var sceneId: String? = null
    var img_position: Int = 0
    var container_immersive: Boolean = true
    var container_status_color: Int = Color.BLACK

    var videoInfo: VideoInfo? = null

    init {
        // Runs at construction, before onCreate; it pairs with the recordAt calls in each
        // lifecycle method below.
        AsmActivityHelper.recordAtConstructor(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which looks up R.id.viewPager, and before the
        // insets listener is bound to R.id.root.
        setContentView(R.layout.moment_fragment_preview_wrapper)
        Router.inject(this)
        initView()
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), this)
        AsmActivityHelper.recordAtOnCreate(this)
    }

    private fun initView() {
        // Pages are added in order: the preview at index 0, then the detail page at index 1 when
        // both are built.
        val previewAdapter = MomentPreviewFragmentAdapter(supportFragmentManager)
        // The router result is cast with as?, so a null or non-Fragment result simply leaves out
        // the preview page.
        val preFragment: Fragment? = Router.build("route://media/previewNew")
            .addParameterWithSerializer("moment", moment, ParameterType.SERIALIZABLE)
            .addParameterWithSerializer("video_info", videoInfo, ParameterType.SERIALIZABLE)
            .addParameter("img_position", img_position)
            .addParameter("container_status_color", Color.BLACK)
            .addParameter("container_immersive", true)
            .addParameter("can_scroll_to_member_detail", mComeFrom == "page_recom_moment")
            .addParameter("come_from_page", mComeFromPage)
            .addParameter("scene_id", sceneId)
            .setExtra(PreviewFragmentExtra(requestCode = 217, activity = this))
            .execute() as? Fragment
        preFragment?.let {
            previewAdapter.fragments.add(it)
        }

        // Always true here, so the detail fragment is always asked to preload.
        val preLoadOpen = true
        if (mComeFrom == "page_recom_moment") {
            // target_id is null when moment or its member is null; the fragment is still
            // requested.
            val fragment = Router.build("/member/detailfragmentB")
                ?.addParameter("target_id", moment?.member?.id)
                ?.addParameter("detail_from", mComeFrom)
                ?.addParameter("recommend_id", moment?.recomId)
                ?.addParameter("pre_load", preLoadOpen)
                ?.execute() as? Fragment
            fragment?.let {
                previewAdapter.fragments.add(it)
            }
        }
        // The adapter is set only after the list is filled, so the pager sees every page from its
        // first layout.
        findViewById<ViewPager>(R.id.viewPager).adapter = previewAdapter
    }

    public override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    /**
     * Sets the root's bottom margin to the navigation-bar inset height, computed as bottom minus
     * top; for example bottom 48 and top 0 gives 48. Null insets give 0.
     */
    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
        EventTracker.logger.v("moment_preview", "onApplyWindowInsets called -- ${view == null} -- ${insets == null}")
        try {
            // padding bottom
            val systemWindowsInsetsBottom: Int = if (insets == null) {
                0
            } else {
                val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                inset.bottom - inset.top
            }
            val params = findViewById<ConstraintLayout>(R.id.root).layoutParams as ViewGroup.MarginLayoutParams
            // Reassigning layoutParams triggers a new layout, so it is done only when the margin
            // actually changes.
            if (params.bottomMargin != systemWindowsInsetsBottom) {
                params.bottomMargin = systemWindowsInsetsBottom
                findViewById<ConstraintLayout>(R.id.root).layoutParams = params
            }
            EventTracker.logger.d("moment_preview", "onApplyWindowInsets---$systemWindowsInsetsBottom")
        } catch (e: Exception) {
            // ignore
        }
        // The insets are passed on unchanged, so the root's default inset handling still runs
        // after the margin is set.
        return ViewCompat.onApplyWindowInsets(view!!, insets!!)
    }

    public override fun onResume() {
        super.onResume()
        AsmActivityHelper.recordAtOnResume(this)
    }

    public override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }
}
