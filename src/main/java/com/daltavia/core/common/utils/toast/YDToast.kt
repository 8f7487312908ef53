/*
 * Builds a Toast with a custom layout. The constructor inflates CoreCommonToastBinding from the
 * given context and installs its root as the toast's view. Fluent setters then fill in the text,
 * the icon, the duration and the gravity, and each returns this so that calls can be chained
 * before show(). Only the icon setters touch the icon view's visibility, so a toast built without
 * an icon keeps the layout's default for it.
 */
package com.daltavia.core.common.utils.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible

import com.daltavia.core.common.R
import com.daltavia.core.common.databinding.CoreCommonToastBinding

class YDToast(context: Context) : Toast(context) {
    /**
     * The binding is nullable even though it is always assigned at construction, and every access
     * goes through ?., so a null binding would turn each setter into a no-op.
     */
    private var binding: CoreCommonToastBinding? = CoreCommonToastBinding.inflate(LayoutInflater.from(context))

    init {
        // Runs in init so the inflated layout, not the platform's plain text view, is in place
        // before any setter or show() call.
        setView(binding?.root)
    }

    /**
     * 设置toast 文字信息
     */
    fun setTextContent(s: CharSequence): YDToast {
        binding?.tvContent?.text = s
        return this
    }

    /**
     * 通过 id 设置toast文字信息
     */
    fun setTextId(@StringRes resId: Int): YDToast {
        binding?.tvContent?.setText(resId)
        return this
    }

    /**
     * 设置 toast icon
     */
    fun setIconId(@DrawableRes resId: Int): YDToast {
        // The icon view is made visible here, since the layout may hide it by default.
        binding?.ivIcon?.isVisible = true
        binding?.ivIcon?.setImageResource(resId)
        return this
    }

    fun setIconDrawable(drawable: Drawable): YDToast {
        binding?.ivIcon?.isVisible = true
        binding?.ivIcon?.setImageDrawable(drawable)
        return this
    }

    /**
     * 设置成功icon
     */
    fun setSuccessIcon(): YDToast {
        // Goes through setIconId, so the icon view is also made visible.
        return setIconId(R.drawable.core_common_ic_toast_success)
    }

    /**
     * 设置失败icon
     */
    fun setFailIcon(): YDToast {
        return setIconId(R.drawable.core_common_ic_toast_fail)
    }

    /**
     * 设置toast 显示时长
     */
    fun setYDDuration(duration: Int): YDToast {
        // Toast takes Toast.LENGTH_SHORT or Toast.LENGTH_LONG here; this wrapper exists only to
        // return this for chaining.
        setDuration(duration)
        return this
    }

    /**
     * 设置toast 显示位置
     */
    fun setCenterGravity(): YDToast {
        // Zero x and y offsets keep the toast exactly at the screen centre.
        setGravity(Gravity.CENTER, 0, 0)
        return this
    }
}
