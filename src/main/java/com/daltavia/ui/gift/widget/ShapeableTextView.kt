package com.daltavia.ui.gift.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Text view drawn on a shape background (app:shapeAppearance / app:shapeAppearanceOverlay). A
 * background colour fills the shape instead of the whole bounds.
 */
class ShapeableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val shapeDrawable = MaterialShapeDrawable(
        ShapeAppearanceModel.builder(context, attrs, defStyleAttr, 0).build()
    )

    override fun setBackgroundColor(color: Int) {
        shapeDrawable.fillColor = ColorStateList.valueOf(color)
        if (background !== shapeDrawable) {
            background = shapeDrawable
        }
    }
}
