/*
 * A text view that draws its own rounded background in two looks, switched by setSelected and
 * setUnSelected, which also set the isSelected flag. Each call builds a new GradientDrawable in
 * the same accent color, and a new view starts in the unselected look from init.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * One answer of a hobby question card; the chosen answer is filled, the others outlined.
 */
class TagsQuestionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Sizes are dp turned into pixels: 16 dp on a density-2 screen is 32 px.
     */
    private val radius = 16 * resources.displayMetrics.density
    /**
     * One dp, but never under 1 px: at density 0.75 it truncates to 0 and is raised to 1.
     */
    private val stroke = (1 * resources.displayMetrics.density).toInt().coerceAtLeast(1)

    /**
     * Runs after radius and stroke are set, since they are declared above it, so setUnSelected can
     * use them.
     */
    init {
        gravity = Gravity.CENTER
        val padding = (10 * resources.displayMetrics.density).toInt()
        // Sides get 10 dp and top and bottom half of that; at density 3 that is 30 px and 15 px.
        setPadding(padding, padding / 2, padding, padding / 2)
        setUnSelected()
    }

    fun setSelected() {
        isSelected = true
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD
        background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(COLOR_ACCENT)
        }
    }

    fun setUnSelected() {
        isSelected = false
        setTextColor(COLOR_ACCENT)
        typeface = Typeface.DEFAULT
        background = GradientDrawable().apply {
            cornerRadius = radius
            setColor(Color.WHITE)
            setStroke(stroke, COLOR_ACCENT)
        }
    }

    private companion object {
        val COLOR_ACCENT = Color.parseColor("#FF5A7D")
    }
}
