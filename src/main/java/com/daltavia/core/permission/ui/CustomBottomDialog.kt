package com.daltavia.core.permission.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Dialog pinned to the bottom of the screen at full width; the subclass names its layout, or
 * hands over a view it inflated itself (a binding's root), which is then shown instead.
 */
abstract class CustomBottomDialog(context: Context) : Dialog(context) {

    abstract fun onBindContentLayout(): Int

    open fun onBindContentView(): View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        val contentView = onBindContentView()
        if (contentView != null) {
            setContentView(contentView)
        } else {
            setContentView(onBindContentLayout())
        }
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
