/*
 * Lets a text view take its content, size, bold style, text colour and background colour from a
 * configuration record looked up by key, and then keeps those values from being overwritten.
 * configure stores the record in mConfigureTextInfo and applies each configured value through the
 * super setters. The overridden setters read the same record and drop outside calls for any
 * attribute that has a usable configured value. Until configure runs the record is null, so every
 * setter passes straight through.
 */
package com.daltavia.core.uikit.view.configure_ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.daltavia.core.uikit.view.configure_ui.bean.ConfigureTextInfo
import app.configure.UIConfigureManager
import app.logging.Logger2

class ConfigureTextView: AppCompatTextView {

    companion object {
        const val TAG = "ConfigureTextView"
    }

    /**
     * Null until configure runs; every guard reads it, so later setter calls defer to the same
     * record that configure applied.
     */
    private var mConfigureTextInfo: ConfigureTextInfo? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     *  @param key 通过key获取配置
     */
    fun configure(key: String) {
        // Replaces any earlier record, so calling configure again with another key changes which
        // attributes are locked.
        mConfigureTextInfo = UIConfigureManager.getInstance().getTextInfo(key)
        if (!isContentEmpty()) {
            // Goes through setText, which has no guard, so a later setText can still replace this
            // content.
            text = mConfigureTextInfo?.content
        }
        val configureTextSize = getConfigureTextSize()!!
        if (configureTextSize > 0) {
            // Calls super directly because the own override would reject the call whenever a size
            // is configured. Only a size above zero is applied: fontSize "16" gives 16f and is
            // used, while "abc" or a missing value gives -1f and is skipped.
            super.setTextSize(configureTextSize)
        }
        if (hasConfigureBlod()) {
            // "1" picks the bold default typeface and "2" the plain default; any other value
            // leaves the typeface untouched.
            super.setTypeface(if (mConfigureTextInfo?.bold?.trim() == "1") Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        }

        val configureColor = getConfigureColor()
        // The -1 returned on failure is also the int value of opaque white (#FFFFFFFF), so
        // parseability is checked separately rather than comparing the result with -1.
        if (isColorConfigured(mConfigureTextInfo?.color)) {
            super.setTextColor(configureColor)
        }

        val configureBackgroundColor = getConfigureBackgroundColor()
        if (isColorConfigured(mConfigureTextInfo?.bgcolor)) {
            super.setBackgroundColor(configureBackgroundColor)
        }
    }

    /**
     *  判断配置内容
     */
    private fun isContentEmpty(): Boolean {
        Logger2.debug(TAG, "[ConfigureTextView] >>> content = ${mConfigureTextInfo?.content}")
        // Blank content, such as spaces only, counts as empty and leaves the current text in
        // place.
        return mConfigureTextInfo?.content.isNullOrBlank()
    }

    /**
     *  获取 fontSize
     */
    private fun getConfigureTextSize(): Float? {
        // A missing record, a null or blank fontSize, or a value toFloat cannot parse all end at
        // -1f.
        if (!mConfigureTextInfo?.fontSize.isNullOrBlank()) {
            try {
                Logger2.debug(TAG, "[ConfigureTextView] >>> fontSize = ${mConfigureTextInfo?.fontSize}")
                return mConfigureTextInfo?.fontSize?.toFloat()
            } catch (e: Exception) {
                Logger2.debug(TAG, "[ConfigureTextView] >>> 解析fontSize异常，不使用配置 ${e.message}")
            }
        }
        return -1f
    }

    /**
     *  判断 bold
     */
    private fun hasConfigureBlod(): Boolean {
        Logger2.debug(TAG, "[ConfigureTextView] >>> bold = ${mConfigureTextInfo?.bold}")
        // Surrounding spaces are ignored, so " 1 " counts as configured.
        return mConfigureTextInfo?.bold?.trim() == "1" || mConfigureTextInfo?.bold?.trim() == "2"
    }


    /**
     *  获取 backgroundColor
     */
    private fun getConfigureBackgroundColor(): Int {
        if (!mConfigureTextInfo?.bgcolor.isNullOrBlank()) {
            try {
                Logger2.debug(TAG, "[ConfigureTextView] >>> bgcolor = ${mConfigureTextInfo?.bgcolor}")
                return Color.parseColor(mConfigureTextInfo?.bgcolor)
            } catch (e: Exception) {
                Logger2.debug(TAG, "[ConfigureTextView] >>> 解析bgcolor异常，不使用配置 ${e.message}")
                return -1
            }
        }
        return -1
    }

    /**
     *  获取 textcolor
     */
    private fun getConfigureColor(): Int {
        if (!mConfigureTextInfo?.color.isNullOrBlank()) {
            try {
                Logger2.debug(TAG, "[ConfigureTextView] >>> color = ${mConfigureTextInfo?.color}")
                return Color.parseColor(mConfigureTextInfo?.color)
            } catch (e: Exception) {
                Logger2.debug(TAG, "[ConfigureTextView] >>> 解析color异常，不使用配置 ${e.message}")
                return -1
            }
        }
        return -1
    }

    /**
     *  判断颜色配置是否存在且可解析
     */
    private fun isColorConfigured(value: String?): Boolean =
        !value.isNullOrBlank() && try { Color.parseColor(value); true } catch (e: Exception) { false }

    /*
     *  如果更换背景、字体颜色, 会影响原来的属性设置, 先判断配置情况, 优先使用配置
     */

    override fun setBackground(background: Drawable?) {
        // An outside background change is applied only while there is no usable configured
        // colour, that is a missing or unparseable bgcolor.
        if (!isColorConfigured(mConfigureTextInfo?.bgcolor)) {
            super.setBackground(background)
        }
    }

    override fun setBackgroundColor(color: Int) {
        // Same rule as setBackground: a parseable bgcolor blocks background colours set from
        // outside.
        if (!isColorConfigured(mConfigureTextInfo?.bgcolor)) {
            super.setBackgroundColor(color)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
    }

    override fun setTextColor(color: Int) {
        // With color "#FF0000" configured, setTextColor(Color.BLUE) is ignored; with an
        // unparseable value such as "red-ish", the outside colour is applied.
        if (!isColorConfigured(mConfigureTextInfo?.color)) {
            super.setTextColor(color)
        }
    }

    override fun setTextSize(size: Float) {
        // Outside sizes are accepted only while getConfigureTextSize reports -1, meaning there is
        // no parseable fontSize.
        if (getConfigureTextSize()!! < 0) {
            super.setTextSize(size)
        }
    }

    override fun setTypeface(tf: Typeface?) {
        // Only the bold values "1" and "2" block outside typefaces; any other value lets them
        // through.
        if (!hasConfigureBlod()) {
            super.setTypeface(tf)
        }
    }
}
