/*
 * Builds a bottom sheet with a tab pager: a chat tab always, plus an invitations tab when
 * showInviteBtn is true. The view is inflated once and kept in mBinding. Each onViewCreated calls
 * initView, which builds a fresh TabLayoutManager and records each tab's position by title. It
 * then hands the pager and tab strip to the manager and wires the rule link and the close button.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import app.AppDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.view.tablayout.TabLayoutManager
import com.daltavia.ui.live.base.BaseBottomSheetDialogFragment
import com.daltavia.ui.live.pk_dalsano.FlashChatFragment
import com.daltavia.ui.live.pk_dalsano.InviteMeFragment
import me.daltavia.databinding.DialogFlashChatBinding

class FlashChatDialog(
    var mContext: Context,
    val showInviteBtn: Boolean) : BaseBottomSheetDialogFragment(mContext) {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication(), false)

    private var mBinding: DialogFlashChatBinding? = null
    private var mTabLayoutManager: TabLayoutManager? = null
    /**
     * Titles also serve as lookup keys for getTitlePosition, so each must match what addItemTitle
     * was given.
     */
    private var mChatTitle = "闪聊中"
    private var mInvitationTitle = "邀请我的"
    private var mChatPosition = -1
    private var mInvitationPosition = -1

    private fun initView() {
        mTabLayoutManager = TabLayoutManager(mContext)
        mTabLayoutManager?.addItemTitle(mChatTitle)
        mTabLayoutManager?.addItemFragment(FlashChatFragment::class.java)
        if (showInviteBtn) {
            mTabLayoutManager?.addItemTitle(mInvitationTitle)
            mTabLayoutManager?.addItemFragment(InviteMeFragment::class.java)
        }
        // Positions are read back from the manager rather than assumed, and -1 is used when the
        // lookup yields null.
        mChatPosition = mTabLayoutManager?.getTitlePosition(mChatTitle)?:-1
        mInvitationPosition = mTabLayoutManager?.getTitlePosition(mInvitationTitle)?:-1
        // Passes showInviteBtn under the key "showInviteBtn" for whatever tab sits at
        // mInvitationPosition.
        mTabLayoutManager?.setBundler(mInvitationPosition, "showInviteBtn", showInviteBtn)
        mTabLayoutManager?.setView(childFragmentManager, mBinding?.viewPager, mBinding?.tabLayout, 5)
        // Setting a listener makes the image clickable, so taps on it are consumed.
        mBinding?.chatRulesImage?.setOnClickListener {
            // Intentionally no action
        }
        mBinding?.chatRulesText?.setOnClickListener {
            // Opens the rule sheet only while attached, through the hosting activity's fragment
            // manager.
            context?.let {
                FlashChatRuleDialog(it).show((getContext() as AppCompatActivity).supportFragmentManager, "FlashChatRuleDialog")
            }
        }
        mBinding?.closeButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A kept binding is reused on view rebuilds, so initView then rewires the same views.
        mBinding = mBinding ?: DialogFlashChatBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
