/*
 * Sets up a tabbed pager through TabLayoutManager with a group-creation tab. The location and
 * creation scene read from the fragment arguments are forwarded into that tab's bundle, so
 * initArgumentData must run before the pager is built. The group tab's position is looked up by
 * title, and the background image is applied at setup and again on each page change. The back
 * button finishes the host activity.
 */
package com.daltavia.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.daltavia.base.location.model.LocationModel
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.live.group.fragment.CreateGroupFragment
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R
import com.daltavia.common.utils.StatusBarHelper

class CreateLiveRoomFragment : BaseFragment() {
    private var mCurrentItem = 0
    private var mLocation: LocationModel? = null
    /**
     * Lazy, because requireContext only works once the fragment is attached.
     */
    private val mTabLayoutManager: TabLayoutManager by lazy { TabLayoutManager(requireContext()) }
    private val mGroupTitle = "群聊"
    /**
     * Stays -1 until the tab is registered, so no position matches it before then.
     */
    private var mGroupPosition = -1
    /**
     * Defaults to "其他" when the argument is missing.
     */
    private var mCreateScene = "其他"

    override fun getLayoutId(): Int {
        return cn.iyidui.R.layout.fragment_create_live_room
    }

    override fun initArgumentData(bundle: Bundle?) {
        mLocation = bundle?.getParcelable("location")
        mCreateScene = bundle?.getString("create_small_team_scene") ?: "其他"
    }

    override fun initDataAndView() {
        initTabAndViewPager()
        initTitleBar()
    }

    private fun initTabAndViewPager() {
        mTabLayoutManager.addItemTitle(mGroupTitle)
        mTabLayoutManager.addItemFragment(CreateGroupFragment::class.java)
        // The lookup depends on the exact title string used in addItemTitle above.
        mGroupPosition = mTabLayoutManager.getTitlePosition(mGroupTitle)
        mTabLayoutManager.setBundler(mGroupPosition, "location", mLocation)

        mTabLayoutManager.setBundler(mGroupPosition, "create_small_team_scene", mCreateScene)

        setBackgroundImage(mCurrentItem)
        mTabLayoutManager.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
            }

            override fun onPageSelected(position: Int) {
                setBackgroundImage(position)
            }
        })

        // setView is called last, after paging, mode, size and colour are configured.
        mTabLayoutManager.setOffscreenPageLimit(2)
        mTabLayoutManager.setTabLayoutMode("spread")
        mTabLayoutManager.setTabSize(16f, 16f)
        mTabLayoutManager.setTabTextColor("#ffffff")
        mTabLayoutManager.setView(childFragmentManager, mView?.findViewById<ViewPager>(R.id.createLiveViewPager), mView?.findViewById<UiKitTabLayout>(R.id.tabLayout))
    }

    private fun initTitleBar() {
        var layoutParams = mView?.findViewById<View>(R.id.statusBar)?.layoutParams

        context?.run {
            // Sizes the status bar spacer to the real status bar height; this is skipped when
            // there is no context.
            layoutParams?.height = StatusBarHelper.getStatusBarHeight(this)
        }
        mView?.findViewById<View>(R.id.statusBar)?.layoutParams = layoutParams
        mView?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            activity?.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initTheme() {
    }

    /**
     * Only the group tab's position sets an image; any other position keeps the current
     * background.
     */
    private fun setBackgroundImage(newPosition: Int) {
        if (newPosition == mGroupPosition) {
            mView?.findViewById<ImageView>(R.id.ivBg)?.setBackgroundResource(cn.iyidui.R.drawable.bg_create_syrivel_group)
        }
    }
}
