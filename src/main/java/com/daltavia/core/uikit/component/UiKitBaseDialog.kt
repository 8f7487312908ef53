package com.daltavia.core.uikit.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.daltavia.common.utils.DisplayUtils

/**
 * Dialog whose subclass names its layout, fills its views and sets the window (size, place, dim,
 * corners, animation) in [setUiBeforShow], which runs once the content is set.
 */
abstract class UiKitBaseDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {

    private var backgroundColor = Color.WHITE

    init {
        // Before any content: a dialog fragment sets its view before the dialog's onCreate runs.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    abstract fun getLayoutId(): Int

    abstract fun initDataAndView()

    abstract fun setUiBeforShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
        }
        initDataAndView()
        setUiBeforShow()
    }

    /**
     * Width and height as shares of the screen; a share of 0 leaves that side to wrap its content.
     */
    fun setDialogSize(widthRatio: Double, heightRatio: Double) {
        val window = window ?: return
        val width = if (widthRatio > 0) (DisplayUtils.getScreenWidth(context) * widthRatio).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        val height = if (heightRatio > 0) (DisplayUtils.getScreenHeight(context) * heightRatio).toInt() else WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
    }

    /** Width and height in dp; 0 leaves that side to wrap its content. */
    fun setDialogSize(widthDp: Int, heightDp: Int) {
        val window = window ?: return
        val width = if (widthDp > 0) DisplayUtils.dp2px(widthDp) else WindowManager.LayoutParams.WRAP_CONTENT
        val height = if (heightDp > 0) DisplayUtils.dp2px(heightDp) else WindowManager.LayoutParams.WRAP_CONTENT
        window.setLayout(width, height)
    }

    /** 0 centres the dialog, 1 puts it at the bottom, 2 at the top. */
    fun setLocation(location: Int) {
        window?.setGravity(
            when (location) {
                1 -> Gravity.BOTTOM
                2 -> Gravity.TOP
                else -> Gravity.CENTER
            }
        )
    }

    fun setDimAmount(amount: Float) {
        window?.setDimAmount(amount)
    }

    /** 5 slides the dialog in from the bottom; any other type fades and scales it in. */
    fun setAnimationType(type: Int) {
        window?.setWindowAnimations(
            if (type == 5) android.R.style.Animation_InputMethod else android.R.style.Animation_Dialog
        )
    }

    fun setBackgroundColor(color: Int) {
        backgroundColor = color
        window?.setBackgroundDrawable(ColorDrawable(color))
    }

    fun setBackgroundTransparent(transparent: Boolean) {
        setBackgroundColor(if (transparent) Color.TRANSPARENT else Color.WHITE)
    }

    /** Rounds the window's corners by [radiusDp] dp, on the current background colour. */
    fun setDialogRudis(radiusDp: Float) {
        setDialogRudis(DisplayUtils.dp2px(radiusDp))
    }

    fun setDialogRudis(radiusPx: Int) {
        window?.setBackgroundDrawable(GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = radiusPx.toFloat()
        })
    }
}
