/*
 * A title bar that inflates its layout into itself and exposes setters for the left, middle and
 * right slots. Most setters return the bar so calls can be chained, but the right-button setters
 * and setRightLayoutEnable return nothing. Text setters hide their view for null and show it for
 * any non-null text, including an empty one. Image setters treat resource 0 as "keep the current
 * image" and still apply visibility.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.daltavia.core.uikit.databinding.UikitViewTitleBarBinding

class UiKitTitleBar @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Inflated once, with attachToRoot true, while the view is being constructed. The shown code
     * never clears it, which is what the non-null accessor below relies on.
     */
    private var _binding: UikitViewTitleBarBinding? =
        UikitViewTitleBarBinding.inflate(LayoutInflater.from(context), this, true)

    private val binding get() = _binding!!

    /**
     * 设置Bar背景色
     */
    fun setBarBackgroundColor(@ColorRes colorRes: Int): UiKitTitleBar {
        // A resource of 0 means no color was given and makes the bar transparent instead of
        // failing in ContextCompat.getColor.
        if (colorRes != 0) {
            binding.titleBarLayout.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        } else {
            binding.titleBarLayout.setBackgroundColor(Color.TRANSPARENT)
        }
        return this
    }

    /**
     * 设置Bar下边分割线可见性
     */
    fun setBottomDivideWithVisibility(visibility: Int): UiKitTitleBar {
        binding.bottomDivide.visibility = visibility
        return this
    }

    /**
     * 设置左侧图标
     */
    fun setLeftImg(@DrawableRes drawableRes: Int): UiKitTitleBar {
        // With 0 the existing image is kept, but the view is still forced visible.
        if (drawableRes != 0) {
            binding.leftImg.setImageResource(drawableRes)
        }
        binding.leftImg.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置左侧图标,可见性
     */
    fun setLeftImgWithVisibility(
        @DrawableRes drawableRes: Int,
        visibility: Int
    ): UiKitTitleBar {
        if (drawableRes != 0) {
            binding.leftImg.setImageResource(drawableRes)
        }
        // Expects View.VISIBLE, INVISIBLE or GONE. The image is replaced first, so a hidden icon
        // can be updated for a later show.
        binding.leftImg.visibility = visibility
        return this
    }

    /**
     * 设置左侧辅助标题
     */
    fun setLeftMainTitleSecondText(sequence: CharSequence?): UiKitTitleBar {
        // A null value leaves the text empty and sets GONE. An empty string stays VISIBLE and
        // still takes up its place in the layout.
        binding.leftMainTitleSecond.text = sequence ?: ""
        binding.leftMainTitleSecond.visibility = if (sequence == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * 设置左侧主标题
     */
    fun setLeftMainTitleText(sequence: CharSequence?): UiKitTitleBar {
        binding.leftMainTitle.text = sequence ?: ""
        binding.leftMainTitle.visibility = if (sequence == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * setLeftSubTitleText
     */
    fun setLeftSubtitleText(sequence: CharSequence?): UiKitTitleBar {
        binding.leftSubtitle.text = sequence ?: ""
        binding.leftSubtitle.visibility = if (sequence == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * 设置左侧文本
     */
    fun setLeftText(sequence: CharSequence?): UiKitTitleBar {
        binding.leftText.text = sequence ?: ""
        binding.leftText.visibility = if (sequence == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Exposes the image view so callers can attach listeners or tweak it beyond these setters.
     */
    fun getLeftImg(): ImageView = binding.leftImg

    /**
     * 设置中间标题
     */
    fun setMiddleTitle(sequence: CharSequence?, bold: Boolean = false): UiKitTitleBar {
        binding.middleTitle.text = sequence ?: ""
        binding.middleTitle.visibility = if (sequence == null) View.GONE else View.VISIBLE
        // Only turns fake bold on. Passing false leaves any bold set by an earlier call in place.
        if (bold) binding.middleTitle.paint.isFakeBoldText = true
        return this
    }

    fun getMiddleTxt(): TextView = binding.middleTitle

    /**
     * Bar右侧按钮是否可用
     */
    fun setRightButtonEnable(enable: Boolean) {
        // Affects only the button. The right container's enabled state is set separately through
        // setRightLayoutEnable.
        binding.rightButton.isEnabled = enable
    }

    fun setRightButtonOnclickListener(onclickListener: View.OnClickListener) {
        // Each call replaces the button's previous listener, and the same holds for the lambda
        // overload below.
        binding.rightButton.setOnClickListener(onclickListener)
    }

    fun setRightButtonOnclickListener(listener: (View) -> Unit) {
        binding.rightButton.setOnClickListener {
            listener(it)
        }
    }

    fun setRightButtonText(string: String?) {
        // Visibility is left unchanged here, unlike the CharSequence setters. A null string shows
        // an empty button.
        binding.rightButton.text = string
    }

    /**
     * 设置右侧图标
     */
    fun setRightImg(@DrawableRes drawableRes: Int): UiKitTitleBar {
        if (drawableRes != 0) {
            binding.rightImg.setImageResource(drawableRes)
        }
        binding.rightImg.visibility = View.VISIBLE
        return this
    }

    /**
     * 设置右侧图标,可见性
     */
    fun setRightImgWithVisibility(
        @DrawableRes drawableRes: Int,
        visibility: Int
    ): UiKitTitleBar {
        if (drawableRes != 0) {
            binding.rightImg.setImageResource(drawableRes)
        }
        binding.rightImg.visibility = visibility
        return this
    }

    /**
     * 设置Bar右侧点击可用
     */
    fun setRightLayoutEnable(enable: Boolean) {
        // Sets enabled only on the container view itself, not on its children.
        binding.rightLayout.isEnabled = enable
    }

    /**
     * 设置右侧文本
     */
    fun setRightText(sequence: CharSequence?): UiKitTitleBar {
        // Same null-to-GONE rule as the other text setters.
        binding.rightText.text = sequence ?: ""
        binding.rightText.visibility = if (sequence == null) View.GONE else View.VISIBLE
        return this
    }

    /**
     * Returns the right text view so callers can style it or attach listeners directly.
     */
    fun getRightTxt(): TextView = binding.rightText
}
