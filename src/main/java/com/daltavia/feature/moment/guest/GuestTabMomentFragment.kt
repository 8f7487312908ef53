/*
 * Hosts the guest-mode moment section: a notification icon whose tap only prompts login, and a
 * container filled with a GuestMomentListFragment.
 */
package com.daltavia.feature.moment.guest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.feature.moment.guest.databinding.MomentGuestFragmentTabMomentBinding
import login.LoginGuideTip
import moment.logger

/**
 * 游客态动态版块
 */
class GuestTabMomentFragment : Fragment() {

    private var _binding: MomentGuestFragmentTabMomentBinding? = null

    private val binding: MomentGuestFragmentTabMomentBinding
        get() = _binding!!

    private val TAG = GuestTabMomentFragment::class.java.simpleName

    private fun initView() {
        binding.messageNotificationView.setOnClickListener {
            LoginGuideTip.showTip()
        }
        // A new list fragment replaces the container content each time initView runs;
        // commitAllowingStateLoss lets the commit go ahead even after state is saved.
        childFragmentManager.beginTransaction().replace(R.id.fragment_list_container, GuestMomentListFragment()).commitAllowingStateLoss()
    }

    //region 生命周期
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // _binding is never cleared in this class, so later calls reuse the same root without
        // running initView again.
        if (_binding == null) {
            logger.i(TAG, "onCreateView :: init")
            _binding = MomentGuestFragmentTabMomentBinding.inflate(inflater, container, false)
            initView()
        }
        return _binding?.root
    }
    //endregion
}
