/*
 * Shows a bottom sheet with one tab listing single-team members and, when showGold is set, a
 * second tab for the golden team, both backed by SingleTeamMemberListDialog pages. onCreateView
 * inflates the layout once and runs init, which builds the tabs through TabLayoutManager and
 * records each tab's position by its title. The page listener gives each created page its data
 * with team type 2 (common) or 1 (golden), and on selection calls that page's init with the same
 * type and logs an exposure event. onCreateDialog keeps the sheet behavior, and onStart uses it to
 * size the sheet to its content and hold it expanded.
 */
package com.daltavia.ui.live.video.widget.presenterView

import app.analytics2.SensorsTracker
import app.AppDelegate
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.view.tablayout.TabLayoutManager
import app.singleteam2.SingleTeamListener
import app.web.url.H5UrlConfig

/**
 * 单身团成员Dialog（单身团，金牌团）
 */
class SingleTeamMemberDialog(
    val mContext: Context,
    val dotPage: String?,
    val roomId: String?,
    val cupidId: String?,
    val mode: Int,
    val joinStatus: Boolean,//是否加入单身团
    val hasJoinGolden: Boolean,//是否加入金牌团
    val isTestOpen: Boolean,
    val showGold: Boolean = true,//是否展示金牌团
    val singleTeamListener: SingleTeamListener?,
) : BottomSheetDialogFragment() {

    /** The system's rebuild uses this one; onCreate then closes the dialog. */
    constructor() : this(AppDelegate.requireApplication(), null, null, null, 0, false, false, false, true, null)

    companion object {
        const val TAG = "SingleTeamMemberListDialog"
    }

    /**
     * Inflated once and kept across view recreation, because onDestroyView does not clear it.
     */
    private var mView: View? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var tabLayoutManager: TabLayoutManager? = null
    private var viewpager: ViewPager? = null
    private var titles: UiKitTabLayout? = null
    private var commonTeamFragment: SingleTeamMemberListDialog? = null
    private var goldenTeamFragment: SingleTeamMemberListDialog? = null

    private val commonTitle = "单身团"
    private val goldenTitle = "金牌团"
    /**
     * Both positions hold -1 until init looks them up, and the page listener compares against
     * them.
     */
    private var commonPosition = -1
    private var goldenposition = -1

    private fun init() {
        viewpager = mView?.findViewById(R.id.viewpager)
        titles = mView?.findViewById(R.id.titles)
        tabLayoutManager = TabLayoutManager(mContext)
        // A limit of 2 covers both tabs, so neither page is destroyed while the other is shown.
        tabLayoutManager?.setOffscreenPageLimit(2)
        tabLayoutManager?.addItemTitle(commonTitle)
        tabLayoutManager?.addItemFragment(SingleTeamMemberListDialog::class.java)
        if (showGold) {
            tabLayoutManager?.addItemTitle(goldenTitle)
            tabLayoutManager?.addItemFragment(SingleTeamMemberListDialog::class.java)
        }
        // Positions are read back by title after all tabs are added, so the listener maps pages
        // correctly whether or not the golden tab exists.
        commonPosition = tabLayoutManager!!.getTitlePosition(commonTitle)
        goldenposition = tabLayoutManager!!.getTitlePosition(goldenTitle)
        tabLayoutManager?.setCurrentItem(0)
        // Registered before setView binds the pager and tab strip.
        tabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                if (position == commonPosition) {
                    // The cast holds because only SingleTeamMemberListDialog is added as a page
                    // class.
                    commonTeamFragment = fragment as SingleTeamMemberListDialog
                    // The value 2 marks the common team and 1 the golden team, and onPageSelected
                    // passes the same numbers to init.
                    commonTeamFragment?.initData(mContext, roomId, cupidId, mode, joinStatus, hasJoinGolden, isTestOpen, singleTeamListener, 2, dotPage)
                }
                if (position == goldenposition) {
                    goldenTeamFragment = fragment as SingleTeamMemberListDialog
                    goldenTeamFragment?.initData(mContext, roomId, cupidId, mode, joinStatus, hasJoinGolden, isTestOpen, singleTeamListener, 1, dotPage)
                }
            }

            override fun onPageSelected(position: Int) {
                if (position == commonPosition) {
                    commonTeamFragment?.init(2)
                    SensorsTracker.trackLiveSpecificElementExpose("单身团成员", null, roomId, dotPage)
                }
                if (position == goldenposition) {
                    goldenTeamFragment?.init(1)
                    SensorsTracker.trackLiveSpecificElementExpose("金牌团成员", null, roomId, dotPage)
                }
            }

        })
        tabLayoutManager?.setView(childFragmentManager, viewpager, titles)
        val close = mView?.findViewById<ImageView>(R.id.close)
        close?.setOnClickListener {
            dismiss()
        }

        renderSingleTeamRule()
    }

    private fun renderSingleTeamRule() {
        mView?.let { view ->
            //单身团规则
            val toRuleHtmlListener = object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View?) {
                    QuickPayWebViewActivity.launch(view.context, H5UrlConfig.peachRuleUrl)
                }
            }

            // The rule entry is made visible only when the viewer's own id equals cupidId.
            // Otherwise both views keep the visibility set in the layout.
            if (cupidId == ExtCurrentMember.mine(view.context).id) {
                view.findViewById<View>(R.id.tv_single_team_rule).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(toRuleHtmlListener)
                }
                view.findViewById<View>(R.id.iv_single_team_rule).apply {
                    visibility = View.VISIBLE
                    setOnClickListener(toRuleHtmlListener)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context, room, team states and listener come only from the constructor, so a dialog
        // that the system rebuilds (a configuration change, a process restart) has none and closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Touching outside the sheet cancels it, and the close icon dismisses it.
        val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog_SingleTeam)
        dialog.setCanceledOnTouchOutside(true)
        // Kept so that onStart can disable hiding and expand the sheet.
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // init runs only on the first inflate, so a later onCreateView returns the same view
        // without adding the tabs again. The view is inflated without a parent.
        if (mView == null) {
            mView = inflater.inflate(R.layout.dialog_single_team_member_fragment, null)
            init()
        }
        return mView
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // design_bottom_sheet is the frame that BottomSheetDialog wraps the content in.
        val bottomSheet = (dialog as? BottomSheetDialog)?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            //背景透明
            it.setBackgroundColor(Color.TRANSPARENT)
            //高度设置
            view?.measure(0, 0)
            //高度设置
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            it.layoutParams = layoutParams
            // With hiding disabled and the state set to expanded, the sheet opens at full height
            // and cannot be dragged down to the hidden state.
            mBehavior?.isHideable = false
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Only calls super, leaving mView and the tab manager in place for reuse.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
