/*
 * Shows a bottom-sheet dialog with a tab pager of song lists for one KTV scene. onCreateDialog
 * builds the sheet and keeps its behavior. onCreateView inflates once through initView, which
 * registers title and fragment pairs with TabLayoutManager and wires listeners as each page
 * fragment is created. onStart sizes and expands the sheet, then calls open to select the
 * requested tab, push parameters into the pages and reload them after a short delay. Selected-list
 * pages report counts that become tab badges through setTabText, and recommendation pages ask
 * those pages to refresh by mode key.
 */
package com.daltavia.ui.live.video.ktv

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.core.uikit.view.UiKitTabLayout
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.live.video.ktv.bean.VideoKtvProgram
import com.daltavia.ui.live.video.widget.view.CustomVideoDialog
import com.daltavia.view.tablayout.TabLayoutManager
import me.daltavia.R.id
import app.analytics2.SensorsTracker
import app.ktv.KtvApi
import app.util5.PrefUtils
import app.util5.logWarning
import api.callback2.ApiResultCallback
import ktv.KtvSongService
import live.LiveKeys.hostRole
import live.LiveKeys.ktvSongKey
import live.LiveKeys.musicListKey
import app.common3.ResultCode

/**
 * Scene, role, tab index and program are read again on every onStart through open, so they apply
 * each time the sheet starts. presenterId is passed to the selected-list pages both when a page is
 * created and on every open.
 */
class KTVSongDialogFragment(
    val mContext: Context,
    val sceneId: String?,
    val role: String,
    val selectedTabIndex: Int,
    val ktvProgram: VideoKtvProgram?,
    val scene: String? = null,
    var presenterId: String? = null) : BottomSheetDialogFragment() {
    /**
     * Also serves as the inflated-already flag in initView, so a repeated onCreateView returns the
     * same view instead of inflating again.
     */
    private var mView: View? = null
    private var mSongListFragment: SongRecommendListFragment? = null
    internal var mKtvSongListFragment: SongSelectedListFragment? = null
    internal var mMusicSongListFragment: SongSelectedListFragment? = null
    /**
     * The titles double as lookup keys: getTitlePosition finds page positions by these strings,
     * and setTabText appends counts to them.
     */
    private val mSongListTitle = "点歌"
    private val mSungListTitle = "唱过"
    internal val mKtvSongListTitle = "已点"
    internal val mMusicSongListTitle = "听歌列表"
    private var mTabLayoutManager: TabLayoutManager? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mSungListFragment: SungRecommendListFragment? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment; open
     * uses it only for the delayed reload.
     */
    private val mHandler = Handler()
    /**
     * -1 matches no page index, so none of the position checks fire until initView fills these
     * from getTitlePosition.
     */
    private var mSongListPosition = -1
    private var mSungListPosition = -1
    private var mKtvSongListPosition = -1
    private var mMusicSongListPosition = -1
    /**
     * Taken from KtvSongService for the current scene in initView; onDestroy clears that shared
     * instance.
     */
    private var apiRepository: KtvApi? = null
    private var closeKTVHintDialog: CustomVideoDialog? = null
    /**
     * Holds the last count reported by a selected-list page or passed to setTabText; open reuses
     * it to badge the tab it selects. Both selected-list pages write this one field.
     */
    internal var selectedSongCounts = 0

    /**
     * Every method has an empty default body, so each page listener overrides only the callbacks
     * it acts on.
     */
    interface SongListListener {
        fun dismissDialog() {}
        fun onSelectedCountChanged(count: Int) {}
        fun onSongDeleted(count: Int) {}
        fun onPageChanged(pageIndex: Int) {}
        fun onSongListUpdated(mode: String?, position: Int) {}
    }

    /**
     * The sheet's behavior is kept so onStart can make it non-hideable and expanded once the
     * content size is known.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(mContext, R.style.BottomLivingDialog)

        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initView(container)
        return mView
    }

    /**
     * Returns false without doing anything when the view already exists; onCreateView ignores the
     * result and returns mView either way.
     */
    private fun initView(container: ViewGroup?): Boolean {
        if (mView != null) {
            return false
        }

        mView = View.inflate(context, R.layout.ktv_select_fragment, container)

        logWarning("KTVSongDialogFragment", "scene = $scene")
        // The scene value chooses which service instance backs the close-song request in
        // showCloseMusicHintDialog.
        apiRepository = KtvSongService.getOrCreateInstance(scene)

        // Titles and fragments are added in matching pairs, so the three pages get positions in
        // insertion order, and the positions are read only after all three are added.
        mTabLayoutManager = TabLayoutManager(mContext).apply {
            addItemTitle(mSongListTitle)
            addItemFragment(SongRecommendListFragment::class.java)

            addItemTitle(mSungListTitle)
            addItemFragment(SungRecommendListFragment::class.java)

            addItemTitle(mKtvSongListTitle)
            addItemFragment(SongSelectedListFragment::class.java)


            mSongListPosition = getTitlePosition(mSongListTitle)
            mSungListPosition = getTitlePosition(mSungListTitle)
            mKtvSongListPosition = getTitlePosition(mKtvSongListTitle)

            setTabLayoutMode("spread")
            setTabSize(14f, 17f)
            setOffscreenPageLimit(2)
            setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
                // Runs once per page fragment; the position is compared against each stored
                // position, and the matching branch keeps the fragment, gives it parameters and
                // attaches a listener.
                override fun initFragment(fragment: Fragment?, position: Int) {
                    if (position == mSongListPosition) {
                        mSongListFragment = fragment as SongRecommendListFragment?
                        mSongListFragment?.setParams(sceneId ?: "", role)
                        mSongListFragment?.setListener(object : SongListListener {
                            override fun dismissDialog() {
                            }

                            override fun onSelectedCountChanged(count: Int) {
                            }

                            override fun onPageChanged(pageIndex: Int) {
                            }

                            // A recommendation page that changed a list names the mode, and only
                            // the selected-list page for that mode reloads.
                            override fun onSongListUpdated(mode: String?, position: Int) {
                                when (mode) {
                                    ktvSongKey -> {
                                        mKtvSongListFragment?.refreshData(false)
                                    }
                                    musicListKey -> {
                                        mMusicSongListFragment?.refreshData(false)
                                    }
                                }
                            }
                        })
                    }

                    if (position == mSungListPosition) {
                        mSungListFragment = fragment as SungRecommendListFragment?
                        mSungListFragment?.setParams(sceneId, role)
                        mSungListFragment?.setListener(object : SongListListener {
                            override fun dismissDialog() {
                            }

                            override fun onSelectedCountChanged(count: Int) {
                            }

                            override fun onPageChanged(pageIndex: Int) {
                            }

                            override fun onSongListUpdated(mode: String?, position: Int) {
                                when (mode) {
                                    ktvSongKey -> {
                                        mKtvSongListFragment?.refreshData(false)
                                    }
                                    musicListKey -> {
                                        mMusicSongListFragment?.refreshData(false)
                                    }
                                }
                            }
                        })
                    }

                    // Unlike the recommendation pages, selected-list pages can close the whole
                    // sheet and drive the tab badge through their listener.
                    if (position == mKtvSongListPosition) {
                        mKtvSongListFragment = fragment as SongSelectedListFragment?
                        mKtvSongListFragment?.setParams(sceneId ?: "", ktvSongKey, role, scene, presenterId)
                        mKtvSongListFragment?.setSelectedSongListener(object : SongListListener {
                            override fun dismissDialog() {
                                hide()
                            }

                            override fun onSelectedCountChanged(count: Int) {
                                selectedSongCounts = count
                                // position here is initFragment's own position captured by the
                                // closure, not the listener parameter of the same name, so the
                                // badge lands on this page's tab.
                                setTabText(position, mKtvSongListTitle, count)
                            }

                            override fun onPageChanged(pageIndex: Int) {
                            }

                            override fun onSongListUpdated(mode: String?, position: Int) {

                            }
                        })
                    }

                    if (position == mMusicSongListPosition) {
                        mMusicSongListFragment = fragment as SongSelectedListFragment?
                        mMusicSongListFragment?.setParams(sceneId ?: "", musicListKey, role, scene, presenterId)
                        mMusicSongListFragment?.setSelectedSongListener(object : SongListListener {
                            override fun dismissDialog() {
                                hide()
                            }

                            override fun onSelectedCountChanged(count: Int) {
                                selectedSongCounts = count
                                setTabText(position, mMusicSongListTitle, count)
                            }

                            override fun onPageChanged(pageIndex: Int) {
                            }

                            override fun onSongListUpdated(mode: String?, position: Int) {
                            }
                        })
                    }
                }

                // Opening the 已点 tab clears its red dot. Opening the music page hides the
                // recommendation page's soft input and reloads the music list.
                override fun onPageSelected(position: Int) {
                    if (position == mSongListPosition) {

                    } else if (position == mKtvSongListPosition) {
                        mTabLayoutManager?.setIsShowRedDot(mKtvSongListPosition, false)
                    } else if (position == mMusicSongListPosition) {
                        mSongListFragment?.hideSoftInput()
                        mMusicSongListFragment?.refreshData(false)
                    }
                }
            })
        }

        val viewPager = mView?.findViewById<ViewPager>(me.daltavia.R.id.vp_group_bottom)


        // Binds pager and tab strip; initFragment callbacks depend on this call.
        mTabLayoutManager?.setView(childFragmentManager, viewPager, mView?.findViewById<UiKitTabLayout>(me.daltavia.R.id.stl_group_bottom))
        return true
    }

    /**
     * Called from onStart, so it reruns every time the dialog becomes visible again, not only on
     * first show.
     */
    private fun open(sceneId: String?, role: String, pagePosition: Int, ktvProgram: VideoKtvProgram?) {
        refreshBottomSongView(ktvProgram)

        mView?.findViewById<RelativeLayout>(me.daltavia.R.id.root)?.visibility = View.VISIBLE

        SensorsTracker.trackAppEvent("KTV歌曲列表")

        val childCount = mTabLayoutManager?.viewPagerChildCount ?: 0
        // An index at or past the page count is ignored and the pager keeps its current page.
        if (pagePosition < childCount) {
            mTabLayoutManager?.setCurrentItem(pagePosition) //0=点歌，1=唱过
        }

        // Only the selected-list pages get a badge. The 已点 page uses the 已点 title and the music
        // list page uses the 听歌列表 title, so the 已点 page with 3 selected songs gives "已点(3)".
        if (pagePosition > 0 && (pagePosition == mKtvSongListPosition || pagePosition == mMusicSongListPosition)) {
            val isKTVMusicMode = pagePosition == mKtvSongListPosition
            setTabText(pagePosition, if (isKTVMusicMode) mKtvSongListTitle else mMusicSongListTitle, selectedSongCounts)
        }

        // Pages created earlier got parameters in initFragment; pushing them again here applies
        // the current constructor values on every start.
        mSongListFragment?.setParams(sceneId ?: "", role) //设置数据参数
        mSungListFragment?.setParams(sceneId, role)
        mMusicSongListFragment?.setParams(sceneId ?: "", musicListKey, role, scene, presenterId)
        mKtvSongListFragment?.setParams(sceneId ?: "", ktvSongKey, role, scene, presenterId)

        //延迟执行初始化数据
        mHandler.postDelayed(Runnable {
            if (mSongListFragment?.isSearchMode == true) {
                mSongListFragment?.changeToNormalList()
            } else {
                mSongListFragment?.refreshData()
            }

            if (mSungListFragment?.isSearchMode == true) {
                mSungListFragment?.changeToNormalList()
            } else {
                mSungListFragment?.refreshData()
            }
            // Selected-list pages reload with true here, while listener-triggered reloads pass
            // false.
            mKtvSongListFragment?.refreshData(true)
            mMusicSongListFragment?.refreshData(true)
        }, 200)
    }

    /**
     * Only music-list mode shows the operation bar with the current song name; any other mode,
     * including a null program, hides it.
     */
    private fun refreshBottomSongView(ktvProgram: VideoKtvProgram?) {
        val mode = ktvProgram?.mode
        val songName: String? = ktvProgram?.ktv?.program?.name
        logWarning("refreshBottomView", "refreshBottomView :: ktvProgram?.mode = $mode ktvProgram?.ktv?.program?.name = $songName")

        if (mode == musicListKey) {
            mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_operation)?.visibility = View.VISIBLE

            val closeImageView = mView?.findViewById<ImageView>(me.daltavia.R.id.image_close)
            // Only the host role sees the close control; for other roles the bar shows the song
            // name alone.
            closeImageView?.visibility = if (role == hostRole) View.VISIBLE else View.GONE

            // An empty click listener makes the bar clickable, so taps on it are consumed instead
            // of reaching views beneath.
            mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_operation)
                    ?.setOnClickListener { }

            mView?.findViewById<TextView>(me.daltavia.R.id.text_curr_song_name)?.text = ktvProgram?.ktv?.program?.name

            // Tapping close records the event and asks for confirmation before any request is
            // sent.
            mView?.findViewById<ImageView>(me.daltavia.R.id.image_close)
                    ?.setOnClickListener {
                        SensorsTracker.trackViewEvent("KTV退出")

                        showCloseMusicHintDialog()
                    }
        } else {
            mView?.findViewById<RelativeLayout>(me.daltavia.R.id.layout_operation)?.visibility = View.GONE
        }

    }

    private fun setSungListHint() {
        val sungListHintCount_key = "sung_list_hint_count"
        val count = PrefUtils.getIntWithDefault(context, sungListHintCount_key, 0)
        val hasSungSongs = false

        logWarning("LiveGroupSingFragment", "setSungListHint :: count = $count, hasSungSongs = $hasSungSongs, mSungFragment = $mKtvSongListFragment")
    }

    /**
     * Builds the tab label from the base title and count: base 已点 with count 3 gives 已点(3), while
     * 0 or a negative count leaves the plain title. It also stores the count, so a later open
     * reuses it.
     */
    internal fun setTabText(position: Int, baseTabTitle: String?, selectedSongCounts: Int) {
        var tabTitle = "$baseTabTitle"
        if (selectedSongCounts > 0) {
            tabTitle = "$tabTitle($selectedSongCounts)"
        }
        this.selectedSongCounts = selectedSongCounts

        val post = mView?.findViewById<HorizontalScrollView>(me.daltavia.R.id.stl_group_bottom)
        // The label change is posted to the tab strip view, so it runs on that view's queue; if
        // the view is not found, nothing is updated.
        post?.post {
            mTabLayoutManager?.setTabText(position, tabTitle)
        }
    }

    /**
     * Clearing the shared service instance means the next dialog gets a fresh one for its own
     * scene.
     */
    override fun onDestroy() {
        super.onDestroy()
        logWarning("KTVSongDialogFragment", "onDestroy")
        KtvSongService.clearInstance()
    }

    override fun onStart() {
        super.onStart()

        // The sheet container is sized to the content: a measure with zero specs is unspecified in
        // both directions, and the measured height becomes the sheet height, or 0 when there is no
        // view.
        val dialog: BottomSheetDialog? = dialog as? BottomSheetDialog
        val bottomSheet = dialog?.window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let { sheet ->
            sheet.setBackgroundColor(Color.TRANSPARENT)
            val view = this@KTVSongDialogFragment.view

            view?.measure(0, 0)
            val layoutParams = sheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            sheet.layoutParams = layoutParams

            // Non-hideable and expanded, so the sheet opens at full content height and a downward
            // drag cannot hide it; dismissal goes through outside touch or hide.
            mBehavior?.setHideable(false)
            mBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }

        // open runs after sizing, so the tab selection and data reload happen on a sheet already
        // at its final height.
        open(sceneId, role, selectedTabIndex, ktvProgram)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Shared exit path for page listeners and the close confirmation.
     */
    fun hide() {
        dismiss()
    }

    /**
     * On confirmation, sends a request for the music-list mode through the scene's service and
     * dismisses the sheet only when the result code is SUCCESS_CODE; the callback returns true in
     * every case.
     */
    private fun showCloseMusicHintDialog() {
        closeKTVHintDialog = CustomVideoDialog(context, object : CustomVideoDialog.Callback {
            override fun onPositiveClick(dialog: CustomVideoDialog) {
                apiRepository?.sendSongRequest(sceneId, musicListKey, "", object : ApiResultCallback<ApiResult, Any>(context) {

                    override fun onIResult(data: ApiResult?, pending: ApiResult?, code: Int): Boolean {
                        if (code == ResultCode.SUCCESS_CODE.code) {
                            hide()
                        }
                        return true
                    }

                })
            }

            override fun onNegativeClick(dialog: CustomVideoDialog) {

            }
        })

        // show is called before the texts are set; each setter returns a nullable dialog, so the
        // chain stops at the first null.
        closeKTVHintDialog?.show()
        closeKTVHintDialog?.setContentText("是否确定关闭当前歌曲")?.setTitleText("提示")?.setNegativeText("取消")?.setPositiveText("确定")
    }
}
