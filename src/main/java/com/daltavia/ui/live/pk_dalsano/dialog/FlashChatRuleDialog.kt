/*
 * Shows the flash chat rule text in a bottom sheet with a close button. The view is inflated once
 * and reused, and initView runs on every onViewCreated to wire the close button and fill in the
 * text.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import android.content.Context
import app.AppDelegate
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.daltavia.ui.live.base.BaseBottomSheetDialogFragment
import me.daltavia.databinding.DialogFlashChatRuleBinding
import app.util5.GlobalConfigHolder

class FlashChatRuleDialog(var mContext: Context): BaseBottomSheetDialogFragment(mContext) {

    /** The system's rebuild uses this one; onCreate then closes the sheet. */
    constructor() : this(AppDelegate.requireApplication())

    private var mBinding: DialogFlashChatRuleBinding? = null

    private fun initView() {
        mBinding?.closeButton?.setOnClickListener {
            dismiss()
        }
        // The text is set only when the whole config chain yields a rule; otherwise the layout's
        // own text stays.
        GlobalConfigHolder.getV3Config()?.live_strict_room_config?.flash_chat_rule?.let { rule ->
            mBinding?.descText?.text = rule
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = mBinding ?: DialogFlashChatRuleBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
}
