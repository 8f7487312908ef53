/*
 * Draws a filled triangle pointing up, down, left or right across the view's full measured box.
 * The init block reads color, direction and corner radius from attributes and builds the Paint;
 * onMeasure falls back to 20dp by 10dp when the size is not exact, and onDraw rebuilds the path
 * from the measured size and direction on every frame. setDirection and setPaintColor only store
 * values and do not request a redraw, so the change shows on the next draw.
 */
package com.daltavia.ui.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.daltavia.common.utils.DisplayUtils
import me.daltavia.R
import app.util5.logWarning

/**
 *
 *          /\     上 0，下 1
 *         /  \    左 2，右 3
 *        /____\
 */
class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private val TAG = TriangleView::class.java.simpleName
    private var mColor = 0
    /**
     * 0 up, 1 down, 2 left, 3 right; any other value leaves the path empty and nothing is drawn.
     */
    private var mDirection = 0
    /**
     * In dp, converted to px once in initView; nothing here changes it later.
     */
    private var mCorner = 0f
    private var mPaint: Paint? = null
    private var mPath: Path? = null
    private var mMeasuredWidth = 0
    private var mMeasuredHeight = 0
    /**
     * Point order for 0 with a 20 by 10 box: (0,10), (10,0), (20,10); the midpoint uses integer
     * division, so a width of 21 still puts the apex at 10.
     */
    private fun initPath() {
        mPath = Path()
        when (mDirection) {
            0 -> {
                mPath!!.moveTo(0f, mMeasuredHeight.toFloat())
                mPath!!.lineTo((mMeasuredWidth / 2).toFloat(), 0f)
                mPath!!.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath!!.close()
            }

            1 -> {
                mPath!!.moveTo(0f, 0f)
                mPath!!.lineTo((mMeasuredWidth / 2).toFloat(), mMeasuredHeight.toFloat())
                mPath!!.lineTo(mMeasuredWidth.toFloat(), 0f)
                mPath!!.close()
            }

            2 -> {
                mPath!!.moveTo(mMeasuredWidth.toFloat(), 0f)
                mPath!!.lineTo(0f, (mMeasuredHeight / 2).toFloat())
                mPath!!.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath!!.close()
            }

            3 -> {
                mPath!!.moveTo(0f, 0f)
                mPath!!.lineTo(mMeasuredWidth.toFloat(), (mMeasuredHeight / 2).toFloat())
                mPath!!.lineTo(0f, mMeasuredHeight.toFloat())
                mPath!!.close()
            }

            else -> {
            }
        }
    }

    private fun initView() {
        logWarning(TAG, "initView ::")
        mPaint = Paint().apply {
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
            // A radius at or below 0.0001 dp adds no corner effect, leaving sharp corners.
            if (mCorner > 0.0001) {
                this.pathEffect = CornerPathEffect(DisplayUtils.dp2px(mCorner).toFloat())
            }
            this.color = mColor
            this.strokeWidth = 10f
        }
    }

    /**
     * EXACTLY keeps the given size, AT_MOST takes the smaller of 10dp and the limit, and
     * UNSPECIFIED uses 10dp; if 10dp were 30 px under an AT_MOST limit of 24, the height is 24.
     */
    private fun measureHeight(heightMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        if (mode != MeasureSpec.EXACTLY) {
            val defaultHeight = DisplayUtils.dp2px(10f)
            height = if (mode == MeasureSpec.AT_MOST) defaultHeight.coerceAtMost(height) else defaultHeight
        }
        return height
    }

    /**
     * Same rule as measureHeight with a 20dp default.
     */
    private fun measureWidth(widthMeasureSpec: Int): Int {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        var width = MeasureSpec.getSize(widthMeasureSpec)
        if (mode != MeasureSpec.EXACTLY) {
            val defaultWidth = DisplayUtils.dp2px(20f)
            width = if (mode == MeasureSpec.AT_MOST) defaultWidth.coerceAtMost(width) else defaultWidth
        }
        return width
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        logWarning(TAG, "onDraw ::")
        initPath()
        // mPaint is set in the init block and initPath always assigns mPath, so both are non-null
        // here.
        canvas.drawPath(mPath!!, mPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        logWarning(TAG, "onMeasure ::")
        mMeasuredWidth = measureWidth(widthMeasureSpec)
        mMeasuredHeight = measureHeight(heightMeasureSpec)
        // Overrides the size super.onMeasure set, and the stored values feed initPath.
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight)
    }

    /**
     * Takes effect at the next onDraw, since the path is rebuilt there.
     */
    fun setDirection(direction: Int) {
        mDirection = direction
    }

    /**
     * 设置颜色
     *
     * @param color Color
     */
    fun setPaintColor(@ColorInt color: Int) {
        logWarning(TAG, "setPaintColor :: mPaint = $mPaint")
        mColor = color
        // mPaint already exists after construction, so the new color reaches it right away.
        mPaint?.color = mColor
    }

    /**
     * Placed after the property initializers, so its assignments are not reset to their defaults.
     */
    init {
        // Values are read by their index in the IsoscelesTriangleView styleable: 0 color (white by
        // default), 1 corner (0), 2 direction (0, up).
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IsoscelesTriangleView)
        mColor = typedArray.getColor(0, Color.WHITE)
        mDirection = typedArray.getInt(2, 0)
        mCorner = typedArray.getFloat(1, 0f)
        typedArray.recycle()
        // Called after the attributes are read so the Paint gets their color and corner radius.
        initView()
    }
}
