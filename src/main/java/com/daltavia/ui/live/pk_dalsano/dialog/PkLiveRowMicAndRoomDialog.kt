/*
 * Bottom-sheet dialog with two tabs, each hosting a PkRowUserFragment: one for the row-mic list
 * and one for the room list. initView registers the titles and fragment classes with
 * TabLayoutManager and finds each tab's position by its title. It then stores per-tab arguments
 * under the companion's keys: the row tab gets true, the mic seat and the operation flag, and the
 * room tab gets false and the operation flag. When the manager creates a fragment, the dialog
 * gives it a dismiss callback so the fragment can close the dialog, and tapping the top view also
 * closes it.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.ui.live.pk_dalsano.PkRowUserFragment
import me.daltavia.databinding.PkLiveRowAndRoomItemBinding

/**
 * 排麦用户 / 房间用户 Dialog
 */
class PkLiveRowMicAndRoomDialog(
    private val mContext: Context?,
    private val mic_seat: String = "",
    private val canOperation: Boolean = true,
) : BaseBottomDialogFragment() {

    /**
     * The getters let other code read the same bundle keys that the dialog writes for each tab.
     */
    companion object {

        private var PK_LIVE_ROW_MIC = "PK_LIVE_ROW_MIC"
        private var PK_LIVE_MIC_SEAT = "PK_LIVE_ROW_SEAT"
        private var PK_LIVE_CAN_OPERATION = "PK_LIVE_CAN_OPERATION"

        fun getRowMicKey(): String = PK_LIVE_ROW_MIC

        fun getMicSeatKey(): String = PK_LIVE_MIC_SEAT

        fun getCanOperationKey(): String = PK_LIVE_CAN_OPERATION
    }

    private var mBinding: PkLiveRowAndRoomItemBinding? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    private var rowUserTitle: String = "排麦用户"
    private var roomUserTitle: String = "房间用户"
    /**
     * Both positions start at -1 and are filled in by title lookup once both tabs are added; a
     * null lookup leaves -1.
     */
    private var mRowUserPosition = -1
    private var mRoomUserPosition = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is inflated and wired only once, so a later onCreateView call returns the
        // same root without repeating the setup.
        if (mBinding == null) {
            mBinding = PkLiveRowAndRoomItemBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return mBinding?.root
    }

    private fun initListener() {
        mBinding?.topView?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun initView() {
        mTabLayoutManager = TabLayoutManager(mContext!!)
        mTabLayoutManager?.addItemTitle(rowUserTitle)
        mTabLayoutManager?.addItemFragment(PkRowUserFragment::class.java)
        mTabLayoutManager?.addItemTitle(roomUserTitle)
        mTabLayoutManager?.addItemFragment(PkRowUserFragment::class.java)

        mRowUserPosition = mTabLayoutManager?.getTitlePosition(rowUserTitle) ?: -1
        mRoomUserPosition = mTabLayoutManager?.getTitlePosition(roomUserTitle) ?: -1

        mTabLayoutManager?.setBundler(mRowUserPosition, PK_LIVE_ROW_MIC, true)
        mTabLayoutManager?.setBundler(mRowUserPosition, PK_LIVE_MIC_SEAT, mic_seat)
        mTabLayoutManager?.setBundler(mRowUserPosition, PK_LIVE_CAN_OPERATION, canOperation)
        // Only the row tab receives the mic seat; the room tab gets just the row flag and the
        // operation flag.
        mTabLayoutManager?.setBundler(mRoomUserPosition, PK_LIVE_ROW_MIC, false)
        mTabLayoutManager?.setBundler(mRoomUserPosition, PK_LIVE_CAN_OPERATION, canOperation)

        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {
            override fun initFragment(fragment: Fragment?, position: Int) {
                // Both tabs use PkRowUserFragment, so each created fragment gets a listener that
                // dismisses this dialog.
                when (fragment) {
                    is PkRowUserFragment -> {
                        fragment.onClick = object : PkRowUserFragment.OnDismissListener {
                            override fun onDismiss() {
                                dismiss()
                            }
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // This runs last, after every title, fragment, argument and listener has been registered
        // with the manager.
        mTabLayoutManager?.setView(
            childFragmentManager,
            mBinding?.viewPager,
            mBinding?.tabLayout,
            5
        )
    }

}
