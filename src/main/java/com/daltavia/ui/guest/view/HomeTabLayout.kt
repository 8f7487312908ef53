/*
 * Turns a TabLayout into the home tab bar. setUp stores the pager weakly along with the page list
 * and adds one HomeTabItemView per page. The listener registered in init mirrors selection onto
 * those views and moves the pager. Disabled pages never reach the pager, because their tab views
 * consume every touch and show the login tip on release.
 */
package com.daltavia.ui.guest.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import app.logging.Logger2
import login.LoginGuideTip
import app.page.PageConfig
import java.lang.ref.WeakReference

/**
 * 首页的 Tab Layout
 */
class HomeTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TabLayout(context, attrs) {

    private val TAG = HomeTabLayout::class.java.simpleName
    /**
     * Held weakly so the tab bar does not keep the pager alive; once the pager is collected,
     * selection still updates the icons but moves no page.
     */
    private var mPagerRef: WeakReference<ViewPager2?>? = null
    private var mPageConfig: List<PageConfig> = emptyList()
    private val mOnTabSelectedListener = object : OnTabSelectedListener {

        override fun onTabSelected(tab: Tab?) {
            Logger2.info(TAG, "onTabSelected :: index = ${tab?.position}")
            (tab?.customView as? HomeTabItemView)?.setTabSelected(true)
            // The tab index is used directly into the stored page list, and a disabled entry
            // leaves the pager where it is.
            tab?.position?.let { index ->
                if (!mPageConfig[index].isDisable) {
                    // Passing false switches pages without the scroll animation.
                    mPagerRef?.get()?.setCurrentItem(index, false)
                }
            }
        }

        override fun onTabUnselected(tab: Tab?) {
            Logger2.info(TAG, "onTabUnselected :: index = ${tab?.position}")
            (tab?.customView as? HomeTabItemView)?.setTabSelected(false)
        }

        // Reselecting the current tab does nothing.
        override fun onTabReselected(tab: Tab?) = Unit
    }

    /**
     * Ripple and indicator are removed, so the item view's icon swap is the only sign of
     * selection.
     */
    init {
        /// 设置水波纹的样式
        tabRippleColor = null

        /// 设置 Tab 选中时的 (去掉下划线)
        setSelectedTabIndicator(null)

        /// 设置 Tab 选中变化的监听器
        addOnTabSelectedListener(mOnTabSelectedListener)
    }

    /**
     * The page list is stored before any tab is added, because adding the selected tab fires
     * onTabSelected, which reads mPageConfig at that index.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setUp(viewPager: ViewPager2, pages: List<PageConfig>, selectedIndex: Int = 0) {
        /// 缓存传入的 ViewPager2
        mPagerRef = WeakReference(viewPager)

        // 缓存传入的页面配置
        mPageConfig = pages

        // 增加 Tab
        pages.forEachIndexed { index, page ->
            // 添加新的 Tab
            addTab(
                newTab().apply {
                    // Setting the selected state here keeps the icon correct even though addTab
                    // only selects the requested tab, with no listener guarantee for the others.
                    customView = HomeTabItemView(context).apply {
                        setIcons(page.icon, page.iconSelected)
                        setTabName(page.name)
                        setTabSelected(index == selectedIndex)
                    }
                },
                index == selectedIndex
            )

            // The first child holds the tab views, and its last child is the one just added in
            // this iteration, so the touch handler attaches to this disabled tab.
            if (page.isDisable) {
                // 添加禁止切换的区域
                (getChildAt(0) as? ViewGroup)?.let { group ->
                    group.getChildAt(group.childCount - 1)
                }?.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        Logger2.info(TAG, "customView :: onClick : position = $index")
                        LoginGuideTip.showTip()
                    }
                    /// 返回 true 来拦截&消费，避免当前 view 之下的 view 能接收到点击事件
                    true
                }
            }
        }

        // Logged to check that the strip holds one view per page; this is null if the first child
        // is not a ViewGroup.
        val childCount = (getChildAt(0) as? ViewGroup)?.childCount
        Logger2.info(TAG, "setup :: childCount = $childCount")
    }
}
