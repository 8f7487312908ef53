/*
 * Builds the main screen's bottom navigation bar inside MainActivity and manages tab selection and
 * badges. setupTabs registers the home, live-love, optional moment, message and me tabs, each
 * backed by a fragment class and identified by a string tag. It then records each tag's position
 * in TabIndexHelper, and the selection and badge methods resolve their targets through those
 * stored positions rather than fixed numbers. setupTabs must run first: until then tabBar is null,
 * so the null-safe methods do nothing, while getCurrentTab throws.
 */
package com.daltavia.ui.home

import android.content.res.Resources
import android.view.View
import androidx.fragment.app.FragmentManager
import cn.iyidui.R
import com.daltavia.ui.base.view.SBottomNavigationBar
import com.daltavia.ui.home.view.DoubleClickConversationUITouchListener
import com.daltavia.ui.me.DaltaviaMeFragment2
import com.daltavia.ui.moment.TabMomentFragment
import com.daltavia.ui.message.TabConversationFragment
import app.common3.DeviceUtils
import app.findtab.TabIndexHelper

/**
 * 主页底部 Tab 管理类
 *
 * 负责底部导航栏的初始化、Tab 切换、角标显示等功能
 */
class MainTabManager(
    private var mContext: MainActivity
) {
    /**
     * Null until setupTabs finds the view in the activity layout; every other method reads the bar
     * through this field.
     */
    var tabBar: SBottomNavigationBar? = null

    val resources: Resources = mContext.resources

    /**
     * Taken once at construction and handed to the bar in setupTabs, so the bar can host each
     * tab's fragment in the tabcontent container.
     */
    val fragmentManager: FragmentManager = mContext.supportFragmentManager

    /**
     * 初始化底部 Tab 栏
     */
    fun setupTabs(onTabSelectListener: SBottomNavigationBar.OnTabSelectListener) {
        tabBar = mContext.findViewById(R.id.bottom_tabs)
        val bar = tabBar!!
            .setup(fragmentManager, R.id.tabcontent)
            .setmOnTabSelectListener(onTabSelectListener)
        // This flag picks one of two styles for every tab. When it is on, the home tab gets a
        // fixed title and no font or icon path keys. When it is off, each tab gets font and icon
        // path keys, and the moment tab is left out.
        val isHomeTabLayoutEnabled: Boolean = DeviceUtils.isHomeTabLayoutEnabled()
        bar.addTab(TabHomeFragment::class.java) {
            title = if (isHomeTabLayoutEnabled) "首页" else resources.getString(R.string.mi_app_name)
            if (!isHomeTabLayoutEnabled) {
                fontPath = "home_bottom_navi_text_daltavia"
                iconPath = "home_bottom_navi_image_daltavia"
            }
            inactiveIconRes = R.drawable.home_tab_home
            linkUrl = "mi_tab_item_first_p.svga"
            activeIconRes = R.drawable.home_tab_home_selected
            tag = "home"
        }
        bar.addTab(TabFindLoveFragment::class.java) {
            title = resources.getString(R.string.daltavia_tab_item_cupid_b)
            if (!isHomeTabLayoutEnabled) {
                fontPath = "home_bottom_navi_text_livelove"
                iconPath = "home_bottom_navi_image_livelove"
            }
            inactiveIconRes = R.drawable.home_tab_livelove_b
            activeIconRes = R.drawable.home_tab_livelove_selected_b
            tag = "live_love"
            enableOvalBadge(true)
        }
        // The moment tab is added only when the layout flag is on and the moment tab is not
        // disabled. The bar therefore holds four or five tabs, so the message and me tabs can sit
        // at different positions.
        if (isHomeTabLayoutEnabled && !DeviceUtils.isMomentTabDisabled()) {
            bar.addTab(TabMomentFragment::class.java) {
                title = resources.getString(R.string.daltavia_tab_item_moment_new)
                if (!isHomeTabLayoutEnabled) {
                    fontPath = "home_bottom_navi_text_moment"
                    iconPath = "home_bottom_navi_image_moment"
                }
                inactiveIconRes = R.drawable.home_tab_moment
                linkUrl = "mi_tab_item_moment_p.svga"
                activeIconRes = R.drawable.home_tab_moment_selected
                tag = "moment"
                enableBadge(true)
            }
        }
        // 消息、我的 Tab
        bar.addTab(TabConversationFragment::class.java) {
            title = resources.getString(R.string.daltavia_tab_item_message)
            if (!isHomeTabLayoutEnabled) {
                fontPath = "home_bottom_navi_text_message"
                iconPath = "home_bottom_navi_image_message"
            }
            inactiveIconRes = R.drawable.home_tab_msg
            linkUrl = "mi_tab_item_msg_p.svga"
            activeIconRes = R.drawable.home_tab_msg_selected
            tag = "msg"
            enableBadge(true)
        }
        bar.addTab(DaltaviaMeFragment2::class.java) {
            title = resources.getString(R.string.daltavia_tab_item_me)
            if (!isHomeTabLayoutEnabled) {
                fontPath = "home_bottom_navi_text_me"
                iconPath = "home_bottom_navi_image_me"
            }
            inactiveIconRes = R.drawable.home_tab_me
            linkUrl = "mi_tab_item_me_p.svga"
            activeIconRes = R.drawable.home_tab_me_selected
            tag = "me"
            enableOvalBadge(true)
        }
        // Runs after the last addTab so every tag's position is final. Later badge and selection
        // calls read these stored positions, so they stay correct whether or not the moment tab
        // was added.
        TabIndexHelper.setTabIndexes(bar.getTabIndex("home"), bar.getTabIndex("live_love"), bar.getTabIndex("moment"), bar.getTabIndex("msg"), bar.getTabIndex("me"))

        // Called only after all tabs are added and their positions recorded.
        bar.initialise()

        // 延迟刷新 Tab 图标
        tabBar?.postDelayed({ refreshTabIconsAfterLayout() }, 10)

        // 消息 Tab 的双击监听
        val tabMsgView = bar.getTab("msg")
        // Only the message tab gets the double-click listener, and only if the bar returns a view
        // for the "msg" tag.
        tabMsgView?.setOnTouchListener(DoubleClickConversationUITouchListener())
    }

    /**
     * 切换到指定 Tab
     */
    fun setCurrentTab(index: Int) {
        // Does nothing before setupTabs, because tabBar is still null.
        tabBar?.setCurrentTab(index)
    }

    /**
     * 根据 ID 切换 Tab
     */
    fun selectTabById(tabId: String) {
        // Turns the tag into the position stored by setupTabs, so the result is correct only after
        // setupTabs has run.
        setCurrentTab(TabIndexHelper.getTabIndex(tabId))
    }

    /**
     * 获取 Tab View
     */
    fun getTab(tabName: String): View? {
        return tabBar?.getTab(tabName)
    }

    /**
     * 获取当前选中的 Tab TAG
     */
    fun getCurrentTabTag(): String {
        // Falls back to "home" when the bar is not set up yet or reports no tag.
        return tabBar?.getCurrentTabTag() ?: "home"
    }

    /**
     * 获取当前选中的 Tab 索引
     */
    fun getCurrentTab(): Int {
        // Unlike the other accessors, this throws NullPointerException if called before setupTabs.
        return tabBar?.currentTab!!
    }

    /**
     * 清除所有 Tab 角标
     */
    fun clearAllTabs() = tabBar?.clearAll()

    /**
     * 隐藏不同 Tab 角标
     */
    fun hideFirstTabBadge() = tabBar?.hideBadge(TabIndexHelper.getLiveLoveTabIndex())

    /**
     * The ordinal names do not follow the on-screen order. First targets live-love, Second targets
     * me, Third targets moment and Fourth targets message, each resolved through TabIndexHelper.
     */
    fun hideSecondTabBadge() = tabBar?.hideBadge(TabIndexHelper.getMeTabIndex())

    fun hideThirdTabBadge() = tabBar?.hideBadge(TabIndexHelper.getMomentTabIndex())

    fun hideFourthTabBadge() = tabBar?.hideBadge(TabIndexHelper.getMsgTabIndex())

    /**
     * 显示不同 Tab 角标
     */
    fun showFirstTabBadge() = tabBar?.showBadge(TabIndexHelper.getLiveLoveTabIndex())

    fun showSecondTabBadge() = tabBar?.showBadge(TabIndexHelper.getMeTabIndex())

    fun showThirdTabBadge() = tabBar?.showBadge(TabIndexHelper.getMomentTabIndex())

    /**
     * 设置角标文字
     */
    fun setThirdTabBadgeText(text: String) = tabBar?.setBadgeText(TabIndexHelper.getMomentTabIndex(), text)

    /**
     * Sets the message tab's badge text. It has a block body, so it returns Unit, unlike the
     * expression-bodied setter above.
     */
    fun setFourthTabBadgeText(text: String) {
        tabBar?.setBadgeText(TabIndexHelper.getMsgTabIndex(), text)
    }

    /**
     * 延迟刷新 Tab 图标状态
     */
    fun refreshTabIconsDelayed() {
        // Posts the refresh about 10 ms later on the bar's UI thread, so it runs after work
        // already queued. It posts nothing if setupTabs has not run.
        tabBar?.postDelayed({ refreshTabIconsAfterSetup() }, 10)
    }

    private fun refreshTabIconsAfterSetup() {
        // The flag is set before changeAll so the refresh sees it. refreshTabIconsAfterLayout does
        // the same two steps, but it is reached from setupTabs instead.
        tabBar?.isNotLoadSvgFirst = true
        // 刷新所有 Tab 图标状态
        tabBar?.changeAll()
    }

    private fun refreshTabIconsAfterLayout() {
        tabBar?.isNotLoadSvgFirst = true
        // 刷新所有 Tab 图标状态
        tabBar?.changeAll()
    }
}
