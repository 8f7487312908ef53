/*
 * Shows a bottom sheet with a tabbed pager: a conversation page, an optional recommendation page
 * and an optional friend-footprint page, chosen by arguments read in onCreate. A global
 * module-config switch decides which conversation fragment is used and whether a sort control
 * appears. onViewCreated builds the tabs and records each tab's index by its title, then installs
 * listeners that match created fragments and page changes against those indexes. onStart sizes the
 * sheet to 70% of the screen with no dimming. The chosen sort lives in FriendSortPopMenu's shared
 * selectedSort field, which is reset when the sort view is set up and, if the switch is on, when
 * the fragment is destroyed.
 */
package com.daltavia.ui.live.video.widget.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.util5.GlobalConfigHolder
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DensityUtils
import com.daltavia.core.common.utils.lifecycle.LifecycleEventBus
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.ui.live.video.ElviTecConversationFragment
import com.daltavia.ui.live.video.ElviTecMsgRecommendFragment
import com.daltavia.ui.live.video.widget.ElviTecLivesFragment
import com.daltavia.ui.message.fragment.FriendsConversationFragment
import com.daltavia.ui.message.view.FriendSortPopMenu
import app.analytics2.SensorsTracker

class FriendsDialog : BottomSheetDialogFragment() {

    private var mAddLivesFragment = true
    private var mInLiveMic = false
    private var mShowRecommendFragment = false

    private var mSensorTimeName: String? = null
    private var mTabLayoutManager: TabLayoutManager? = null

    /**
     * Both conversation titles are the same string, so getTitlePosition finds whichever
     * conversation tab was actually added.
     */
    private val mConversationsTitle = "消息"
    private val mConversationListTitle = "消息"
    private val mMsgRecommend = "为你推荐"
    private val mLivesTitle = "好友脚印"

    /**
     * An index stays -1 when its tab is not added, and -1 never equals a pager position, so the
     * listener ignores that tab.
     */
    private var mConversationsPosition = -1
    private var mConversationListPosition = -1
    private var mMsgRecommendPosition = -1
    private var mLivesPosition = -1

    private var mConversationsFragment: ElviTecConversationFragment? = null
    private var mConversationListFragment: FriendsConversationFragment? = null
    private var mLivesFragment: ElviTecLivesFragment? = null

    companion object {
        const val BUNDLE_KEY_ADD_LIVES_FRAGMENT = "add_lives_fragment"
        const val BUNDLE_KEY_IN_LIVE_MIC = "in_live_mic"
        const val BUNDLE_KEY_SHOW_RECOMMEND_FRAGMENT = "show_recommend_fragment"
        const val BUNDLE_KEY_SENSOR_TIME_NAME = "sensor_time_name"
    }

    // Reads the switch from the current module config each time
    private fun conversationDialogSwitch(): Boolean = GlobalConfigHolder.v3ModuleConfig?.conversationDialogSwitch() == true

    private fun initListener() {
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                // Only one conversation index is set, so only that branch can match. Each cast
                // holds because an index was recorded for exactly the fragment class added at that
                // title. The recommendation fragment has no branch and is not kept.
                if (position == mConversationListPosition) {
                    mConversationListFragment = fragment as FriendsConversationFragment
                } else if (position == mConversationsPosition) {
                    mConversationsFragment = fragment as ElviTecConversationFragment
                } else if (position == mLivesPosition) {
                    mLivesFragment = fragment as ElviTecLivesFragment
                }
            }

            // With the switch off, page changes leave the sort control alone.
            override fun onPageSelected(position: Int) {
                if (!conversationDialogSwitch()) return
                val layoutSort = requireView().findViewById<FrameLayout>(me.daltavia.R.id.layout_sort)
                // The sort control shows only on the conversation list tab. For example, with tabs
                // list(0), recommend(1) and lives(2), selecting 1 hides it.
                layoutSort?.visibility = if (position != mConversationListPosition) View.GONE else View.VISIBLE
            }
        })
    }

    private fun initSortView() {
        if (!conversationDialogSwitch()) return
        requireView().findViewById<FrameLayout>(me.daltavia.R.id.layout_sort)?.visibility = View.VISIBLE
        // 0 is the default sort (last chat time)
        FriendSortPopMenu.selectedSort = 0L
        // The click opens a four-option menu anchored on the sort icon, with the current selection
        // marked.
        requireView().findViewById<FrameLayout>(me.daltavia.R.id.layout_sort)?.setOnClickListener {
            FriendSortPopMenu.apply {
                createFourOptionMenu(
                    requireView().findViewById<ImageView>(me.daltavia.R.id.btn_sort_show), selectedSort
                ) { _, _, _, code ->
                    if (selectedSort != code) {
                        selectedSort = code
                        LifecycleEventBus.liveDataFor<Long>("LifecycleEventConstant_CONVERSATION_SORT_CHANGE").postValue(selectedSort)
                    }
                    // Codes 0 to 3 map to the four sort labels, and any other code gives an empty
                    // event name.
                    val event = when (selectedSort) {
                        0L -> "排序_最后聊天时间"
                        1L -> "排序_亲密度关系"
                        2L -> "排序_当前在线"
                        3L -> "排序_未读消息"
                        else -> ""
                    }
                    SensorsTracker.instance.trackViewEvent(event)
                }.setOnDismissListener {
                    // When the menu closes, the icon shows the unselected look for the default
                    // sort 0 and the selected look for any other sort.
                    if (FriendSortPopMenu.selectedSort == 0L) {
                        requireView().findViewById<ImageView>(me.daltavia.R.id.btn_sort_show).setImageResource(R.drawable.ic_tab_conv_sort_unselect)
                    } else {
                        requireView().findViewById<ImageView>(me.daltavia.R.id.btn_sort_show).setImageResource(R.drawable.ic_tab_conv_sort_select)
                    }
                }
            }
        }
    }

    private fun initViewPager(view: View) {
        // A new manager is built on each view creation. initListener depends on it, so it must run
        // after this method.
        mTabLayoutManager = TabLayoutManager(requireContext())

        if (conversationDialogSwitch()) {
            mTabLayoutManager?.addItemTitle(mConversationListTitle)
            mTabLayoutManager?.addItemFragment(FriendsConversationFragment::class.java)
        } else {
            mTabLayoutManager?.addItemTitle(mConversationsTitle)
            mTabLayoutManager?.addItemFragment(ElviTecConversationFragment::class.java)
        }

        if (mShowRecommendFragment) {
            mTabLayoutManager?.addItemTitle(mMsgRecommend)
            mTabLayoutManager?.addItemFragment(ElviTecMsgRecommendFragment::class.java)
        }

        if (mAddLivesFragment) {
            mTabLayoutManager?.addItemTitle(mLivesTitle)
            mTabLayoutManager?.addItemFragment(ElviTecLivesFragment::class.java)
        }

        // Only the conversation list tab gets the from-live flag. It also gets the sensor time
        // name.
        if (conversationDialogSwitch()) {
            mConversationListPosition = mTabLayoutManager?.getTitlePosition(mConversationListTitle) ?: -1
            mTabLayoutManager?.setBundler(mConversationListPosition, "is_from_live", true)
            mTabLayoutManager?.setBundler(mConversationListPosition, BUNDLE_KEY_SENSOR_TIME_NAME, mSensorTimeName)
        } else {
            mConversationsPosition = mTabLayoutManager?.getTitlePosition(mConversationsTitle) ?: -1
        }
        mMsgRecommendPosition = mTabLayoutManager?.getTitlePosition(mMsgRecommend) ?: -1

        // The recommendation tab also receives the sensor time name.
        mTabLayoutManager?.setBundler(mMsgRecommendPosition, BUNDLE_KEY_SENSOR_TIME_NAME, mSensorTimeName)

        mLivesPosition = mTabLayoutManager?.getTitlePosition(mLivesTitle) ?: -1

        mTabLayoutManager?.setTabSize(14f, 16f)
        mTabLayoutManager?.let {
            // Pages are created through childFragmentManager, so their lifecycle follows this
            // dialog fragment.
            it.setView(
                childFragmentManager,
                view.findViewById<ViewPager>(me.daltavia.R.id.view_pager),
                view.findViewById<UiKitTabLayout>(me.daltavia.R.id.tab_layout),
                16
            )
        }
    }

    /**
     * Example: a 2000 px tall screen gives 1400 px. Both the sheet height and the peek height are
     * set to it, so the sheet opens at full size, and isHideable false stops a downward drag from
     * hiding it.
     */
    private fun resetHeight() {
        // Bottom sheet takes 70% of the screen height
        val screenHeight = (DensityUtils.getScreenHeight(context) * 0.7f).toInt()
        dialog?.let {
            it.findViewById<View>(R.id.design_bottom_sheet)!!.layoutParams.height = screenHeight
        }
        // The fragment view's parent is the sheet container, whose CoordinatorLayout params carry
        // the BottomSheetBehavior. This needs the view to be attached, which holds by onStart.
        val contentView = view?.parent as View
        val plp = contentView.layoutParams as CoordinatorLayout.LayoutParams
        val b = plp.behavior as BottomSheetBehavior<*>
        b.peekHeight = screenHeight
        b.isHideable = false
        contentView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Dismisses with state loss allowed, but only while the host activity exists and is not
     * finishing; otherwise it does nothing.
     */
    fun dismissDialog() {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stay: lives tab on and recommendation tab off.
        arguments?.let {
            mAddLivesFragment = it.getBoolean(BUNDLE_KEY_ADD_LIVES_FRAGMENT, true)
            mInLiveMic = it.getBoolean(BUNDLE_KEY_IN_LIVE_MIC)
            mShowRecommendFragment = it.getBoolean(BUNDLE_KEY_SHOW_RECOMMEND_FRAGMENT)
            mSensorTimeName = it.getString(BUNDLE_KEY_SENSOR_TIME_NAME)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.dialog_friends, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The shared sort is reset only if the switch is on at destroy time, so the next open starts
     * from the default sort.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTabLayoutManager = null
        showsDialog = false
        if (conversationDialogSwitch()) {
            FriendSortPopMenu.selectedSort = 0L
        }
    }

    override fun onStart() {
        super.onStart()
        // Zero dim leaves the screen behind the sheet fully visible.
        dialog?.window?.setDimAmount(0f)
        resetHeight()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pager must be built first, because initListener attaches to the manager created
        // here.
        initViewPager(view)
        initListener()
        initSortView()
    }

    /**
     * Any exception from show is caught and dropped. The dialog then stays unshown and the caller
     * sees no error.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }
}
