/*
 * Shows guest settings with a back button, a recommendation switch and a description link that
 * opens a web page through the router. The switch and GuestSettingsViewModel form a loop. Each
 * user toggle calls setRecommendSwitchEnable, and the view model's state flow, collected while the
 * view is started, pushes the current value back into the switch and logs it. Binding exists only
 * between onCreateView and onDestroyView, so initView runs from onViewCreated.
 */
package com.daltavia.feature.member.guest.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.daltavia.core.uikit.view.UiKitSwitchButton
import com.daltavia.feature.member.guest.databinding.MemberFragmentGuestSettingsBinding
import guest.GuestLogs
import kotlinx.coroutines.launch
import router.Router
import router.RouteBuilder

/**
 * Guest Settings Fragment
 */
class GuestSettingsFragment : Fragment() {
    private var _binding: MemberFragmentGuestSettingsBinding? = null
    val TAG = GuestSettingsFragment::class.java.simpleName
    /**
     * Throws if used outside the view lifecycle, when _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<GuestSettingsViewModel>()

    private fun initView() {
        binding.backButton.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Each toggle is forwarded to the view model, which stores it; the switch state is then
        // set again from the flow collected below.
        binding.recommendSwitch.onStateChangedListener = object : UiKitSwitchButton.OnStateChangedListener {
            override fun toggleToOff(button: UiKitSwitchButton?) {
                // disable
                viewModel.setRecommendSwitchEnable(false)
            }

            override fun toggleToOn(button: UiKitSwitchButton?) {
                // able
                viewModel.setRecommendSwitchEnable(true)
            }
        }
        binding.recommendDescText.setOnClickListener {
            Router.build("/webview")
                .addParameterWithSerializer(
                    "page_url",
                    "https://h5.app.example/webview/page/agreement/algorithm-principle.html"
                ).execute()
        }
        // Collection is tied to the view's lifecycle, so it suspends while the view is below
        // STARTED and is cancelled when the view is destroyed, before _binding is cleared.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                viewModel.getRecommendEnabledFlow().collect {
                    binding.recommendSwitch.isOpened = it
                    GuestLogs.LOGGER.i(TAG, "initView :: recommend switch = $it")
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            MemberFragmentGuestSettingsBinding.inflate(inflater)

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
