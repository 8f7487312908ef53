/*
 * A RecyclerView that keeps its latest width and height from onSizeChanged and holds a prepared
 * fade paint. draw defers entirely to RecyclerView.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.common.utils.DisplayUtils

class FilterRecyclerView : RecyclerView {

    private var paint = Paint()
    /**
     * 70 dp converted to pixels; it sets the height of the gradient.
     */
    private var offset = DisplayUtils.dp2px(70f)

    private var targetWidth = 0
    private var targetHeight = 0

    init {
        paint.apply {
            isAntiAlias = true
            // DST_IN keeps the pixels already drawn, scaled by this paint's alpha, so drawing with
            // it masks existing content instead of painting over it.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            // The gradient runs from y = offset, with alpha ff, up to y = 0, with alpha 00, and is
            // clamped beyond those points. Alpha therefore rises from none at the top edge to full
            // at offset pixels down.
            shader = LinearGradient(
                    0f, offset.toFloat(), 0f, 0f, intArrayOf(Color.parseColor("#ff060F41"), Color.parseColor("#00050E40")), floatArrayOf(0.0f, 1.0f), Shader.TileMode.CLAMP
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        targetWidth = w
        targetHeight = h
    }

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
