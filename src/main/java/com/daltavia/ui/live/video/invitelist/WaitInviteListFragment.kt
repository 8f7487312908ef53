/*
 * Shows a bottom-sheet dialog with two tabs of invite candidates and a pair of female and male
 * filter buttons, and loads each list through a WaitInviteListPresenter. The first onCreateView
 * inflates the binding, creates the presenter, hands it the room and builds the tabs. As each tab
 * fragment is created, it receives the shared presenter, room and invite callback. Switching tabs
 * or pressing a filter button resets that source's paging and reloads it. The presenter calls back
 * through InviteListView to update the counts and refresh the children.
 */
package com.daltavia.ui.live.video.invitelist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import cn.iyidui.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.view.tablayout.TabLayoutManager

import com.daltavia.utils.LogUtils
import com.daltavia.ui.live.video.invitelist.InviteListView

import me.daltavia.databinding.LiveWaitInviteListFragmentBinding

/**
 * The constructor lambda runs from onDismiss(DialogInterface) after every dismissal of the dialog.
 */
class WaitInviteListFragment(val onDismiss: () -> Unit) : BottomSheetDialogFragment(), InviteListView {

    /**
     * FragmentManager recreates fragments through a no-argument constructor, so a recreated
     * instance gets a dismiss callback that does nothing.
     */
    constructor() : this({})

    /**
     * Assigned in initFragment when the tab manager builds the first page, and null until then, so
     * refreshData skips a page that does not exist yet.
     */
    var applyListFragment: InviteItemApplyListFragment? = null
    private var binding: LiveWaitInviteListFragmentBinding? = null
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Read only when a tab fragment is initialised, so it must be supplied through setVideoRoom
     * before the tabs are built.
     */
    var onInvite: ((String?) -> Unit)? = null
    var onlineListFragment: InviteItemOnlineListFragment? = null
    private var presenter: WaitInviteListPresenter? = null
    /**
     * If this is still null when a tab is initialised, that tab's fragment never receives
     * setPresenter.
     */
    private var videoRoom: VideoRoom? = null
    /**
     * It is 1 for the first tab and 0 for the second. It starts at 1 to match setCurrentItem(0).
     * The presenter compares it with a response's source to decide whether to update the header
     * counts.
     */
    override var currentSourceType: Int = 1
        private set

    companion object {
        const val TAG = "WaitInviteListFragment"
    }

    /**
     * 增加Tab
     */
    private fun initView() {
        // tab管理器
        context?.let { ctx ->
            val tabLayoutManager = TabLayoutManager(ctx)
            tabLayoutManager.setTabSize(14f, 16f)
            // 设置tab大小
            tabLayoutManager.setTabSize(
                14f,
                16f
            )
            // 增加title
            tabLayoutManager.addItemTitle("申请列表")
            // 增加中间的Fragment
            tabLayoutManager.addItemFragment(InviteItemApplyListFragment::class.java)
            // 增加title
            tabLayoutManager.addItemTitle("在线用户")
            // 增加中间的Fragment
            tabLayoutManager.addItemFragment(InviteItemOnlineListFragment::class.java)

            tabLayoutManager.setCurrentItem(0)
            // 设置viewpager预加载页数
            tabLayoutManager.setOffscreenPageLimit(2)
            tabLayoutManager.setInitAndPageChangedListener(object :
                    TabLayoutManager.InitAndPageChangedListener {
                override fun initFragment(fragment: Fragment?, index: Int) {
                    LogUtils.d(
                        TAG,
                        "initFragment:: index = $index"
                    )
                    // Tab index and source type run in opposite directions: index 0 is the apply
                    // list (source 1) and index 1 is the online list (source 0).
                    when (index) {
                        0 -> {
                            applyListFragment = fragment as? InviteItemApplyListFragment
                            videoRoom?.let { room ->
                                applyListFragment?.setPresenter(
                                    presenter,
                                    room,
                                    onInvite
                                )
                            }
                        }
                        1 -> {
                            onlineListFragment = fragment as? InviteItemOnlineListFragment
                            videoRoom?.let { room ->
                                onlineListFragment?.setPresenter(
                                    presenter,
                                    room,
                                    onInvite
                                )
                            }
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    LogUtils.d(
                        TAG,
                        " onPageSelected($position: Int)"
                    )
                    // For example, selecting position 1 sets source 0. resetPage then sets that
                    // source's page back to 1 and bumps its generation. This happens before
                    // loadInviteMembers, so the new request asks for page 1 and any older response
                    // still pending for that source is dropped.
                    currentSourceType =
                        if (position == 0) 1
                        else 0
                    // 切换菜单时重置分页
                    presenter?.resetPage(currentSourceType)
                    presenter?.loadInviteMembers(currentSourceType)
                }
            })
            tabLayoutManager.setView(
                childFragmentManager,
                binding?.invitePager,
                binding?.tabLayout
            )

            // 点击女生
            binding?.femaleCountText?.setOnClickListener {
                // This early return guards the context!! calls below against a detached fragment.
                context ?: return@setOnClickListener
                // Sex 1 is passed for the female button. The presenter keeps it for later loads of
                // both sources, but only the current source is reset and reloaded now. The two
                // buttons then swap filled and outlined styles.
                presenter?.changeSex2(1, currentSourceType)
                binding?.femaleCountText?.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.white
                    )
                )
                binding?.femaleCountText?.background =
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.live_shape_status_rounded_pink
                    )
                binding?.maleCountText?.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.color_5ED2FF
                    )
                )
                binding?.maleCountText?.background =
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.live_shape_status_rounded_blue_stroke
                    )
            }
            // 点击男生
            binding?.maleCountText?.setOnClickListener {
                context ?: return@setOnClickListener
                // Sex 0 is passed for the male button, with the same reset and reload of only the
                // current source. The styling below is the mirror image of the female case.
                presenter?.changeSex2(0, currentSourceType)

                binding?.femaleCountText?.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.color_FF769E
                    )
                )
                binding?.femaleCountText?.background =
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.live_shape_status_rounded_pink_stroke
                    )
                binding?.maleCountText?.setTextColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.white
                    )
                )
                binding?.maleCountText?.background =
                    ContextCompat.getDrawable(
                        context!!,
                        R.drawable.live_shape_status_rounded_blue
                    )
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the dialog's title bar before the content view is attached.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Nothing clears binding in onDestroyView, so a later onCreateView reuses the existing
        // binding and presenter instead of building new ones.
        if (binding == null) {
            binding =
                LiveWaitInviteListFragmentBinding.inflate(inflater, container, false)
            // The presenter is registered as a lifecycle observer of this fragment. It receives
            // the room only here, so a later setVideoRoom call on the fragment does not reach it.
            presenter = WaitInviteListPresenter(context, this)
            lifecycle.addObserver(presenter!!)
            presenter?.setVideoRoom(videoRoom)
            initView()
        }
        return binding?.root
    }

    /**
     * super dismisses the fragment first, then the owner's callback runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismiss.invoke()
    }

    override fun onStart() {
        super.onStart()
        // Making the sheet non-hideable and expanded means it opens at full height and cannot be
        // dragged closed.
        val dialog = dialog as? BottomSheetDialog
        dialog?.behavior?.setHideable(false)
        dialog?.behavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Either child may still be null if its tab has not been created, and it is then skipped.
     */
    override fun refreshData() {
        applyListFragment?.refreshData()
        onlineListFragment?.refreshData()
    }

    /**
     * Called by the presenter only for a response from the source of the currently selected tab.
     */
    override fun setFemaleCount(total: Int) {
        binding?.femaleCountText?.text = "女 " + total + "人"
    }

    override fun setMaleCount(total: Int) {
        binding?.maleCountText?.text = "男 " + total + "人"
    }

    /**
     * This must be called before the view is created: the presenter copies the room in
     * onCreateView, and the tabs read both values as they are initialised.
     */
    fun setVideoRoom(videoRoom: VideoRoom?, onInvite: ((String?) -> Unit)? = null) {
        this.videoRoom = videoRoom
        this.onInvite = onInvite
    }

    /**
     * The container has no refresh indicator of its own; the presenter stops refreshing on the
     * child list views.
     */
    override fun stopRefresh() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
