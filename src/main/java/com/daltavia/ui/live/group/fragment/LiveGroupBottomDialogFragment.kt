/*
 * Shows a bottom dialog whose pager holds small-team member tabs: an online list, an apply tab
 * only for leaders and sub-leaders, and a team member list. The first onCreateView inflates the
 * layout and calls initNewContent. initNewContent reads the team and the requested tab key from
 * the arguments, registers title and fragment pairs with a TabLayoutManager, gives each tab its
 * arguments, picks the opening tab, and binds the pager and tab strip. onStart pins the window to
 * the bottom at full width, and each page selection is reported to SensorsTracker by the selected
 * tab's title.
 */
package com.daltavia.ui.live.group.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.view.tablayout.TabLayoutManager
import app.analytics2.SensorsTracker

/**
 * 新直播间-成员类型
 */
class LiveGroupBottomDialogFragment : DialogFragment() {
    private var mContext: Context? = null
    private var mView: View? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mSyriVel: SyriVel? = null
    /**
     * Default tab key, also used when the "small_team_select_item" argument is absent; an empty
     * string goes down the empty-key branches instead.
     */
    private var mSelectItem = "online"

    /**
     * 在线
     */
    private val mOnlineTitle = "在线"

    /**
     * 申请
     */
    private val mApplyTitle = "申请"

    /**
     * 小队成员
     */
    private val mTeamTitle = "小队成员"

    /**
     * Tab indices looked up by title once all tabs are added; they stay -1 only if the manager is
     * null at lookup time.
     */
    private var mOnlinePosition = -1
    private var mApplyPosition = -1
    private var mTeamPosition = -1

    private fun initNewContent(view: View) {
        mSyriVel = arguments?.getSerializable("small_team") as? SyriVel
        mSelectItem = arguments?.getString("small_team_select_item") ?: "online"

        // Titles and fragments are added in pairs so each title stays matched to its fragment, in
        // the order online, then apply if allowed, then team.
        mTabLayoutManager = TabLayoutManager(mContext!!).apply {
            addItemTitle(mOnlineTitle)
        }
        mTabLayoutManager?.addItemFragment(LiveGroupListFragment::class.java)
        // Only the LEADER or SUB_LEADER role gets the apply tab; with a null team neither check is
        // true, so only the online and team tabs are built.
        if (mSyriVel?.checkRole(SyriVel.LEADER) == true || mSyriVel?.checkRole(
                SyriVel.SUB_LEADER
            ) == true
        ) {
            mTabLayoutManager?.addItemTitle(mApplyTitle)
            mTabLayoutManager?.addItemFragment(LiveGroupApplyParentFragment::class.java)
        }
        mTabLayoutManager?.addItemTitle(mTeamTitle)
        mTabLayoutManager?.addItemFragment(LiveGroupListFragment::class.java)

        mOnlinePosition = mTabLayoutManager?.getTitlePosition(mOnlineTitle) ?: -1
        mApplyPosition = mTabLayoutManager?.getTitlePosition(mApplyTitle) ?: -1
        mTeamPosition = mTabLayoutManager?.getTitlePosition(mTeamTitle) ?: -1

        mTabLayoutManager?.setBundler(mOnlinePosition, "small_team", mSyriVel)

        mTabLayoutManager?.setBundler(mApplyPosition, "small_team", mSyriVel)
        // Tells the apply tab which sub-list to open: "mike_apply" or "join_apply" as requested,
        // or "mike_apply" when the key is empty. Other keys, such as "online", add nothing.
        if (!StringUtils.isEmptyString(mSelectItem)) {
            if (mSelectItem == "mike_apply") {
                mTabLayoutManager?.setBundler(
                        mApplyPosition,
                        "group_list_select_item",
                        "mike_apply"
                )
            } else if (mSelectItem == "join_apply") {
                mTabLayoutManager?.setBundler(
                        mApplyPosition,
                        "group_list_select_item",
                        "join_apply"
                )
            }
        } else {
            mTabLayoutManager?.setBundler(
                    mApplyPosition,
                    "group_list_select_item",
                    "mike_apply"
            )
        }

        mTabLayoutManager?.setBundler(mTeamPosition, "small_team", mSyriVel)

        // An empty key opens the first tab; a non-empty key that matches no branch leaves the
        // current item unset.
        if (StringUtils.isEmptyString(mSelectItem)) {
            mTabLayoutManager?.setCurrentItem(0)
        } else {
            when (mSelectItem) {
                "online" -> {
                    mTabLayoutManager?.setCurrentItem(mOnlinePosition)
                }
                "mike_apply", "join_apply" -> {
                    mTabLayoutManager?.setCurrentItem(mApplyPosition)
                }
                "member" -> {
                    mTabLayoutManager?.setCurrentItem(mTeamPosition)
                }
            }
        }

        // Runs after the titles, fragments, bundles and current item are all set, and uses this
        // dialog's child fragment manager for the pages.
        mTabLayoutManager?.setView(
                childFragmentManager,
                mView?.findViewById<ViewPager>(me.daltavia.R.id.vp_group_bottom),
                mView?.findViewById<UiKitTabLayout>(me.daltavia.R.id.stl_group_bottom)
        )

        mTabLayoutManager?.setInitAndPageChangedListener(object :
                TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
            }

            override fun onPageSelected(position: Int) {
                titleSensorsClick(position)
            }
        })
    }

    /**
     * 神策埋点
     */
    private fun titleSensorsClick(position: Int) {
        // Returns when the manager is missing or the position is not below the title count, before
        // the titles are indexed.
        if (null == mTabLayoutManager || position >= mTabLayoutManager?.getTitles()?.size ?: 0) {
            return
        }
        // The event is chosen by title text rather than by index, so it still matches the right
        // tab when the apply tab is absent and positions shift.
        when (mTabLayoutManager?.getTitles()?.get(position).toString()) {
            mOnlineTitle -> {
                SensorsTracker.instance.trackViewWithTitle("小队直播间", "在线数量_在线")
            }
            mApplyTitle -> {
                SensorsTracker.instance.trackViewWithTitle("小队直播间", "在线数量_申请")
            }
            mTeamTitle -> {
                SensorsTracker.instance.trackViewWithTitle("小队直播间", "在线数量_小队成员")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initNewContent uses this context with !!, so it needs the fragment to be attached to an
        // activity when the view is first created.
        mContext = activity
        setStyle(STYLE_NO_TITLE, R.style.CommonDialogTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The inflated view is kept across calls, so the tabs are built only once per fragment
        // instance.
        if (null == mView) {
            mView = inflater.inflate(R.layout.live_group_member_type_dialog, null)
            initNewContent(mView!!)
        }
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Needs a created dialog with a window; the !! throws otherwise.
        dialog?.window!!.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_in_out_dialog_anim)
            //撑满屏幕
            setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            )
        }
    }

    companion object {
        /**
         * The SELECT_ values are the keys that initNewContent checks for "small_team_select_item".
         */
        const val FRAGMENT_TAG = "bottom_dialog"
        const val SELECT_ONLINE = "online"
        const val SELECT_JOIN = "join_apply"
        const val SELECT_MIKE = "mike_apply"
        const val SELECT_MEMBER = "member"
    }
}
