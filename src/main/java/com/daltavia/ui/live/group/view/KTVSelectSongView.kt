/*
 * Shows a bottom panel with three song tabs: picking songs, songs already sung, and songs already
 * selected. The tabs and their fragments are built once, on the first open(). Each open() then
 * stores the team data, slides the panel in, updates the selected tab's count, moves to the
 * requested page and passes the team to the fragments. As the pager creates fragments, they get
 * SelectedRefreshListener and SelectedCountListener, which call back into setTabText and
 * refreshData. hide() and taps on the root play the slide-out, and VisibilityAnimationListener
 * sets visibility when each slide starts or ends.
 */
package com.daltavia.ui.live.group.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.live.view.LiveRoomView
import app.util5.PrefUtils
import app.util5.logWarning
import cn.iyidui.R
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.ui.live.group.fragment.LiveGroupSelectedSongFragment
import com.daltavia.ui.live.group.fragment.LiveGroupSingFragment
import com.daltavia.ui.live.group.model.SyriVel
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R as DaltaviaR

class KTVSelectSongView : LinearLayout {

    /**
     * Both constructors start the panel hidden, so nothing shows until open() is called.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = View.GONE
    }

    private var syriVel: SyriVel? = null
    /**
     * The selected-song count. open(), setTabText and SelectedCountListener write it, and
     * SelectedCountListener.onSongRemoved subtracts from it.
     */
    internal var selectedSongCounts = 0
    /**
     * The three titles are also the keys that getTitlePosition uses to find each tab's page index.
     */
    private val mSelectSongTitle = "点歌"
    private val mSungTitle = "唱过"
    private val mSelectedTitle = "已点"
    /**
     * Each position is -1 until initView resolves it, so the page checks match no page before the
     * tabs exist.
     */
    private var mSelectSongPosition = -1
    private var mSungPosition = -1
    private var mSelectedPosition = -1
    private var activity: AppCompatActivity? = null

    /**
     * Returns true only on the call that builds the tabs. Once mView is set it returns false, and
     * open() uses that to refresh the fragments it already has.
     */
    private fun initView(activity: AppCompatActivity): Boolean {
        if (mView == null) {
            mView = inflate(context, R.layout.live_group_ktv_fragment, this)
            mTabLayoutManager = TabLayoutManager(activity)
            mTabLayoutManager?.addItemTitle(mSelectSongTitle)
            // Two tabs use the same fragment class, so initFragment tells the instances apart only
            // by page position.
            mTabLayoutManager?.addItemFragment(LiveGroupSingFragment::class.java)
            mTabLayoutManager?.addItemTitle(mSungTitle)
            mTabLayoutManager?.addItemFragment(LiveGroupSingFragment::class.java)
            mTabLayoutManager?.addItemTitle(mSelectedTitle)
            mTabLayoutManager?.addItemFragment(LiveGroupSelectedSongFragment::class.java)
            mSelectSongPosition = mTabLayoutManager?.getTitlePosition(mSelectSongTitle) ?: -1
            mSungPosition = mTabLayoutManager?.getTitlePosition(mSungTitle) ?: -1
            mSelectedPosition = mTabLayoutManager?.getTitlePosition(mSelectedTitle) ?: -1

            // The team is bundled at build time, so later calls to open() pass the new team
            // through setSyriVel() instead.
            mTabLayoutManager?.setBundler(mSelectSongPosition, "small_team", syriVel)
            // Only the first two tabs get a dialog_tab_title bundle; the selected tab gets only
            // the team.
            mTabLayoutManager?.setBundler(mSelectSongPosition, "dialog_tab_title", mSelectSongTitle)
            mTabLayoutManager?.setBundler(mSungPosition, "small_team", syriVel)
            mTabLayoutManager?.setBundler(mSungPosition, "dialog_tab_title", mSungTitle)
            mTabLayoutManager?.setBundler(mSelectedPosition, "small_team", syriVel)
            mTabLayoutManager?.setTabLayoutMode("spread")
            mTabLayoutManager?.setTabSize(14f, 17f)
            // With three pages, a limit of 2 keeps every page alive, so the fragment references
            // captured in initFragment stay in use.
            mTabLayoutManager?.setOffscreenPageLimit(2)
            mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                private val pageTrackListener = PageTrackListener()

                // The casts depend on each position holding the fragment class registered for it
                // above; a different class there would throw.
                override fun initFragment(fragment: Fragment?, position: Int) {
                    if (position == mSelectSongPosition) {
                        mSelectSongFragment = fragment as LiveGroupSingFragment
                        mSelectSongFragment?.setListener(SelectedRefreshListener(this@KTVSelectSongView))
                    }
                    if (position == mSungPosition) {
                        mSungFragment = fragment as LiveGroupSingFragment
                    }
                    if (position == mSelectedPosition) {
                        mSelectedFragment = fragment as LiveGroupSelectedSongFragment
                        mSelectedFragment?.setSelectedSongListener(SelectedCountListener(this@KTVSelectSongView))
                    }
                }

                // Choosing the pick tab does nothing more. The sung tab clears its red dot. The
                // selected tab hides the pick tab's keyboard and reloads its list with false.
                override fun onPageSelected(position: Int) {
                    // Page selection is also passed on for view tracking.
                    pageTrackListener.onPageSelected(position)
                    if (position != mSelectSongPosition) {
                        if (position == mSungPosition) {
                            mTabLayoutManager?.setIsShowRedDot(mSungPosition, false)
                        } else if (position == mSelectedPosition) {
                            mSelectSongFragment?.hideSoftInput()
                            mSelectedFragment?.refreshData(false)
                        }
                    }
                }
            })
            mTabLayoutManager?.setView(activity.supportFragmentManager, mView?.findViewById<ViewPager>(DaltaviaR.id.vp_group_bottom), mView?.findViewById<UiKitTabLayout>(DaltaviaR.id.stl_group_bottom))
            // A tap on the root calls hide(), which only animates when the panel is visible.
            mView?.findViewById<RelativeLayout>(DaltaviaR.id.root)?.setOnClickListener {
                hide()
            }
            return true
        }
        return false
    }

    private var mSelectSongFragment: LiveGroupSingFragment? = null
    private var mSungFragment: LiveGroupSingFragment? = null
    internal var mSelectedFragment: LiveGroupSelectedSongFragment? = null

    /**
     * Shows a red dot on the sung tab at most once per day and only while the stored total is
     * below 2. For example, if the tabs sit at 0, 1 and 2 in order, a stored total of 0 shows the
     * dot and saves 1. On a later day a total of 1 shows it again and saves 2, and after that the
     * count < 2 check stops all hints.
     */
    private fun setSungListHint() {
        val count = PrefUtils.getIntWithDefault(context, "sung_list_hint_count", 0)
        // If the sung fragment doesn't exist yet, this is false and no hint is shown.
        val hasSungSongs = mSungFragment?.getLocalSungSongs() ?: false

        "LiveGroupSingFragment".logWarning("setSungListHint :: count = $count, hasSungSongs = $hasSungSongs, mSungFragment = $mSungFragment")
        // The daily key is today's date plus a suffix, so a value of 0 under it means no hint was
        // shown today.
        if (count < 2 && hasSungSongs == true && PrefUtils.getIntWithDefault(context, DateUtil.today() + "_sung_list_hint_count", 0) == 0) {
            "LiveGroupSingFragment".logWarning("setSungListHint :: hint count is less 2，so continue hint!")
            if (count == mSelectSongPosition) {
                mTabLayoutManager?.setIsShowRedDot(mSungPosition, true)
                PrefUtils.saveInt("sung_list_hint_count", 1)
                PrefUtils.saveInt(DateUtil.today() + "_sung_list_hint_count", 1)
                PrefUtils.commit()
            } else if (count == mSungPosition) {
                mTabLayoutManager?.setIsShowRedDot(mSungPosition, true)
                PrefUtils.saveInt("sung_list_hint_count", 2)
                PrefUtils.saveInt(DateUtil.today() + "_sung_list_hint_count", 1)
                PrefUtils.commit()
            } else if (count == mSelectedPosition) {
                mTabLayoutManager?.setIsShowRedDot(mSungPosition, false)
            }
        }
    }

    /**
     * Builds the selected tab's title, for example "已点(3)" for a count of 3 and the plain title
     * for 0 or less. It also stores the count and reports it to the activity when that activity is
     * a LiveRoomView.
     */
    internal fun setTabText(selectedSongCounts: Int) {
        val tabText = if (selectedSongCounts > 0) "$mSelectedTitle($selectedSongCounts)" else mSelectedTitle
        this.selectedSongCounts = selectedSongCounts
        (activity as? LiveRoomView)?.notifyKTVSelectedCount(selectedSongCounts)
        // The title change is posted to the tab strip's message queue, so it runs after current
        // work instead of right away.
        mView?.findViewById<HorizontalScrollView>(DaltaviaR.id.stl_group_bottom)?.post {
            mTabLayoutManager?.setTabText(mSelectedPosition, tabText)
        }
    }

    /**
     * Only plays the slide-out; the view becomes GONE when that animation ends.
     */
    fun hide() {
        if (visibility == View.VISIBLE) {
            startAnim(1)
        }
    }

    /**
     * initView must run first so the tab manager and positions exist before the page switch and
     * the fragment updates.
     */
    fun open(activity: AppCompatActivity, syriVel: SyriVel?, position: Int) {
        // Takes the count from the team's ktv data, or 0 when either is null.
        selectedSongCounts = syriVel?.ktv?.selected_count ?: 0
        this.syriVel = syriVel
        this.activity = activity
        val isFirst = initView(activity)
        visibility = View.VISIBLE
        startAnim(0)
        setTabText(selectedSongCounts)
        // A position beyond the page count leaves the current page as it is. With no tab manager
        // the bound is 0, so no page switch happens.
        if (position < mTabLayoutManager?.viewPagerChildCount ?: 0) {
            mTabLayoutManager?.setCurrentItem(position)
        }
        // These calls are skipped for any fragment the pager hasn't created yet.
        mSelectedFragment?.setSyriVel(syriVel)
        mSelectSongFragment?.setSyriVel(syriVel)
        setSungListHint()

        // Only a reopen resets the pick list and reloads the selected list with true; on the first
        // open the fragments have just been created.
        if (!isFirst) {
            mSelectSongFragment?.changeToNormalList()
            mSelectedFragment?.refreshData(true)
        }
    }

    /**
     * Mode 0 slides in and any other value slides out. While the panel is shown, the window's soft
     * input mode is set to adjust nothing. On the way out it is set to hidden plus resize.
     */
    fun startAnim(mode: Int) {
        val animation = if (mode == 0) {
            AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_in)
        } else {
            AnimationUtils.loadAnimation(context, R.anim.daltavia_bottom_translate_out)
        }
        animation.setAnimationListener(VisibilityAnimationListener(mode, this))
        // Clearing the running animation first stops a quick open and hide from overlapping.
        mView?.findViewById<RelativeLayout>(DaltaviaR.id.root)?.clearAnimation()
        mView?.findViewById<RelativeLayout>(DaltaviaR.id.root)?.startAnimation(animation)

        if (mode == 0) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * The null check on this field in initView is what makes the tabs build only once.
     */
    private var mView: View? = null
    private var mTabLayoutManager: TabLayoutManager? = null

    /**
     * All three methods have empty default bodies, so each listener overrides only the calls it
     * needs.
     */
    interface SongCountListener {
        fun refreshSelected(position: Int) {}
        fun onSongRemoved(position: Int) {}
        fun setSelectedSongCounts(selectedSongCounts: Int) {}
    }
}
