/*
 * Shows a bottom sheet with two tabs, guests and tourists, each holding its own
 * GuestAndTouristsFragment. initView sets the pages up through TabLayoutManager and gives both
 * pages the presenter id and a flag telling them apart. The flag and the id are stored under the
 * two keys kept in the companion object. When a page is initialised the listener keeps a reference
 * to it, and only the guest page is given onClickItem. The sheet's views are built in
 * onViewCreated, after the binding has been inflated in onCreateView.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import app.AppDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.ui.live.base.BaseBottomSheetDialogFragment
import com.daltavia.ui.live.pk_dalsano.GuestAndTouristsFragment
import me.daltavia.databinding.GuestAndTouristsItemBinding

class GuestsAndTouristsDialog(val mContext: Context, val presenterId: String?, val onClickItem: (button: String) -> Unit) : BaseBottomSheetDialogFragment(mContext) {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication(), null, {})

    companion object {
        // Keys under which each page's settings are stored; the getters below expose them so pages
        // can read the same keys.
        private var PK_LIVE_GUEST = "PK_LIVE_GUEST"
        private var PK_LIVE_MATCHMAKER = "PK_LIVE_MATCHMAKER"

        fun getPkLiveGuest(): String {
            return PK_LIVE_GUEST
        }

        fun getPkLiveMatchmaker(): String {
            return PK_LIVE_MATCHMAKER
        }
    }

    private var mBinding: GuestAndTouristsItemBinding? = null
    /**
     * Tab labels, also used as lookup keys by getTitlePosition, so a title must stay unique and
     * match what was added.
     */
    private var guestTitle = "嘉宾"
    private var touristsTitle = "游客"
    /**
     * Stays -1 until initView resolves it, and also falls back to -1 if the manager is null.
     */
    private var mGuestPosition = -1
    private var mTouristsPosition = -1
    private var guestFragment: GuestAndTouristsFragment? = null
    private var touristsFragment: GuestAndTouristsFragment? = null
    private var mTabLayoutManager: TabLayoutManager? = null

    private fun iniListener() {
        mBinding?.closeImage?.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        mTabLayoutManager = TabLayoutManager(mContext)
        mTabLayoutManager?.addItemTitle(guestTitle)
        mTabLayoutManager?.addItemFragment(GuestAndTouristsFragment::class.java)
        mTabLayoutManager?.addItemTitle(touristsTitle)
        mTabLayoutManager?.addItemFragment(GuestAndTouristsFragment::class.java)
        mGuestPosition = mTabLayoutManager?.getTitlePosition(guestTitle) ?: -1
        mTouristsPosition = mTabLayoutManager?.getTitlePosition(touristsTitle) ?: -1
        // The guest page gets true and the tourists page false under the same key; this is the
        // only value that tells the two identical fragment classes apart.
        mTabLayoutManager?.setBundler(mGuestPosition, PK_LIVE_GUEST, true)
        mTabLayoutManager?.setBundler(mTouristsPosition, PK_LIVE_GUEST, false)
        mTabLayoutManager?.setBundler(mGuestPosition, PK_LIVE_MATCHMAKER, presenterId)
        mTabLayoutManager?.setBundler(mTouristsPosition, PK_LIVE_MATCHMAKER, presenterId)
        mTabLayoutManager?.setInitAndPageChangedListener(object : TabLayoutManager.InitAndPageChangedListener {

            // Only the guest page receives onClickItem, so item clicks on the tourists page never
            // reach the caller's lambda.
            override fun initFragment(fragment: Fragment?, position: Int) {
                when (position) {
                    mGuestPosition -> {
                        // An unchecked cast: a null or different fragment here throws instead of
                        // being skipped.
                        guestFragment = fragment as GuestAndTouristsFragment
                        guestFragment?.onClickItem = onClickItem
                    }
                    mTouristsPosition -> {
                        touristsFragment = fragment as GuestAndTouristsFragment
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

        })
        // The listener is registered before this call, so any initFragment callback fired while
        // setView builds the pages is caught.
        mTabLayoutManager?.setView(childFragmentManager, mBinding?.viewPager, mBinding?.tabLayout, offscreenPageLimit = 5)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is reused if the view is requested again, but onViewCreated still runs
        // initView and builds a new manager each time.
        if (mBinding == null) {
            mBinding = GuestAndTouristsItemBinding.inflate(inflater, container, false)
        }
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        iniListener()
    }

}
