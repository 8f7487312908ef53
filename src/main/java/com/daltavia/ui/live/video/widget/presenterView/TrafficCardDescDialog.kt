/*
 * Shows a bottom dialog that describes the traffic card. initView picks one of two style blocks
 * from the global v3 configuration, depending on isTrafficTestGroup. It sets the matching title
 * image and replaces up to five texts, but only those the chosen style provides. The close icon
 * dismisses the dialog, allowing state loss.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import cn.iyidui.R
import app.util5.GlobalConfigHolder
import com.daltavia.model.config.V3Configuration
import com.daltavia.ui.live.pk_dalsano.dialog.BaseBottomDialogFragment
import me.daltavia.databinding.DialogBottomTrafficCardDescLayoutBinding
import text.isNullOrBlankLiteral

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor. A
 * dialog rebuilt by the system therefore gets false here.
 */
class TrafficCardDescDialog(var isTrafficTestGroup: Boolean = false) : BaseBottomDialogFragment() {

    private var _binding: DialogBottomTrafficCardDescLayoutBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it at any other time throws.
     */
    private val binding get() = _binding!!
    /**
     * Read once when the dialog object is constructed, so later configuration changes do not reach
     * an open dialog.
     */
    private val v3Config: V3Configuration? = GlobalConfigHolder.v3Config
    private var trafficCardStyle : V3Configuration.threeRoomTrafficCardAudienceStyle ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is created, so that it takes
        // effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransBottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated against the container, but not attached to it, so the fragment adds the view
        // itself.
        _binding = DialogBottomTrafficCardDescLayoutBinding.inflate(inflater, container, false)
        initView()
        initListener()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initListener() {
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun initView() {
        // The test-group branch and the default branch each set their own title image and select
        // their own style. The style is null when v3Config or that block is missing.
        trafficCardStyle = if (isTrafficTestGroup) {
            binding.ivTitle.setImageResource(R.drawable.ic_traffic_des_test_group_title_text)
            v3Config?.three_room_traffic_card_audience_style_test_group

        } else {
            binding.ivTitle.setImageResource(R.drawable.ic_traffic_des_title_text)
            v3Config?.three_room_traffic_card_audience_style
        }
        // Each text view keeps its layout text unless the matching style field passes
        // isNullOrBlankLiteral as non-blank. A null style therefore leaves all five texts
        // unchanged.
        if (!trafficCardStyle?.traffic_card_desc1.isNullOrBlankLiteral()) {
            binding.tvDesc1.text = trafficCardStyle?.traffic_card_desc1
        }
        if (!trafficCardStyle?.traffic_card_desc2.isNullOrBlankLiteral()) {
            binding.tvDesc2.text = trafficCardStyle?.traffic_card_desc2
        }
        if (!trafficCardStyle?.pay_matching_desc.isNullOrBlankLiteral()) {
            // tvDesc3 takes pay_matching_desc, not a third traffic_card_desc field.
            binding.tvDesc3.text = trafficCardStyle?.pay_matching_desc
        }
        if (!trafficCardStyle?.traffic_card_desc_title.isNullOrBlankLiteral()) {
            binding.tvDescTitle.text = trafficCardStyle?.traffic_card_desc_title
        }
        if (!trafficCardStyle?.matching_desc_title.isNullOrBlankLiteral()) {
            binding.tvMatchingTitle.text = trafficCardStyle?.matching_desc_title
        }

    }
}
