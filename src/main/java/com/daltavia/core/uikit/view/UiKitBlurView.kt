/*
 * Blurs by downsampling: a drawable that wraps a bitmap is swapped for an eighth-size copy held in
 * a BlurredDrawable. That drawable reports the original size, so the view scales it exactly as it
 * would the full picture. Drawables without a bitmap pass through unchanged.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that shows its picture blurred: a bitmap is scaled down by [BLUR_SCALE] and drawn
 * back at full size with filtering.
 */
class UiKitBlurView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun setImageDrawable(drawable: Drawable?) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        // A BlurredDrawable also wraps a bitmap, so this check keeps it from being shrunk a second
        // time when it comes back through.
        if (bitmap == null || drawable is BlurredDrawable) {
            super.setImageDrawable(drawable)
            return
        }
        // For example, 100x30 becomes 12x3; a 5-pixel side would become 0, which
        // createScaledBitmap rejects, so it is raised to 1.
        val width = (bitmap.width / BLUR_SCALE).coerceAtLeast(1)
        val height = (bitmap.height / BLUR_SCALE).coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        super.setImageDrawable(BlurredDrawable(small, bitmap.width, bitmap.height))
    }

    private inner class BlurredDrawable(bitmap: Bitmap, private val width: Int, private val height: Int) :
        BitmapDrawable(resources, bitmap) {
        init {
            isFilterBitmap = true
        }

        /**
         * Reporting the original size keeps CENTER_CROP scaling the same as for the unblurred
         * bitmap.
         */
        override fun getIntrinsicWidth(): Int = width

        override fun getIntrinsicHeight(): Int = height
    }

    companion object {
        private const val BLUR_SCALE = 8
    }
}
