/*
 * Shows a transparent prompt dialog sized to its content, with two buttons that report the user's
 * choice to WelvoMexManager and then dismiss it. Tapping outside also closes the dialog, but that
 * path reports neither choice to the manager.
 */
package com.daltavia.ui.teen_mode.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import cn.iyidui.R
import me.daltavia.databinding.WelvoMexDialogHintBinding
import welvomex.WelvoMexManager

class WelvoMexHintDialog(context: Context) : AlertDialog(context, R.style.UiKit_BaseDialog) {

    private var _binding: WelvoMexDialogHintBinding? = null
    /**
     * This accessor is valid only after onCreate has inflated the binding, and it throws if used
     * before then.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is sized to wrap its content and given a transparent background, so only the
        // inflated layout's own drawing is visible.
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = WelvoMexDialogHintBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.enterModeButton.setOnClickListener {
            // Both buttons dismiss after telling WelvoMexManager, so the choice is recorded before
            // the dialog goes away.
            WelvoMexManager.enterWelvoMex(context)
            dismiss()
        }
        binding.closeButton.setOnClickListener {
            WelvoMexManager.denyWelvoMex()
            dismiss()
        }
        setCanceledOnTouchOutside(true)
    }
}
