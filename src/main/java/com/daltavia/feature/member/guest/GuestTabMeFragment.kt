/*
 * Builds the guest "me" tab: it inflates its layout, then wires two taps. A tap on the avatar area
 * shows the login guide tip, and a tap on the settings row opens GuestSettingsFragment through the
 * container launcher.
 */
package com.daltavia.feature.member.guest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daltavia.feature.member.guest.databinding.FragmentGuestTabMeBinding
import com.daltavia.feature.member.guest.settings.GuestSettingsFragment
import login.LoginGuideTip
import ui.container.LaunchConfig
import ui.container.ContainerLauncher.launchFragment

/**
 *
 * 游客「我」模块
 */
class GuestTabMeFragment : Fragment() {

    private var _binding: FragmentGuestTabMeBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    private fun initView() {
        binding.avatarLayout.setOnClickListener {
            LoginGuideTip.showTip()
        }
        binding.itemSettingsLayout.setOnClickListener {
            launchFragment(requireContext(), GuestSettingsFragment::class.java, config = LaunchConfig(lightStatus = true))
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentGuestTabMeBinding.inflate(inflater)

        // Must come after the inflate above, because initView reads binding.
        initView()

        return _binding?.root
    }
}
