/*
 * Draws a filled triangle whose color, apex side and corner rounding come from XML attributes. The
 * init block reads the attributes and builds the Paint. onMeasure stores the final size, and
 * onDraw rebuilds the Path from that size on every draw. The direction and color setters do not
 * call invalidate, so a change shows on the next redraw.
 */
package com.daltavia.core.uikit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.daltavia.core.uikit.R
import com.daltavia.common.utils.DensityUtils
import uikit.refresh.UiKitLogHolder

/**
 * a simple triangle View
 */
class UiKitTriangleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(
    context, attrs, defStyleAttr
) {
    /**
     * Log tag used for each lifecycle message sent to UiKitLogHolder.
     */
    private val TAG = UiKitTriangleView::class.java.simpleName

    // triangle color
    @ColorInt
    private var mColor: Int

    /**
     * 三角形脚朝向定义
     * 0->向下，1->向上，2->向右，3->向左
     */
    private var mDirection: Int = 0

    /**
     *  corner 半径
     */
    private var mCorner: Float = 0F

    /**
     * 默认相应宽度
     */
    private var mMeasuredWidth = 0

    /**
     * Holds the size chosen in onMeasure. initPath reads these, so a path built before measuring
     * would be empty.
     */
    private var mMeasuredHeight = 0

    private var mPaint: Paint? = null

    private var mPath: Path? = null

    /**
     * The attributes are read before initView so the Paint is created with the XML color and
     * corner.
     */
    init {
        @SuppressLint("Recycle") val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.UiKitTriangleView
        )
        // set a color or set default while be blank
        mColor = typedArray.getColor(R.styleable.UiKitTriangleView_uikit_backgroundColor, Color.WHITE)
        // set direction of Triangle
        mDirection = typedArray.getInt(R.styleable.UiKitTriangleView_uikit_vertex_direction, 0)
        // corner
        mCorner = typedArray.getFloat(R.styleable.UiKitTriangleView_uikit_corner_path, 0F)
        typedArray.recycle()
        initView()
    }

    /**
     * Each direction code puts the apex at the midpoint of one edge and the base along the
     * opposite edge. A code outside 0..3 matches no branch, so an empty path is drawn. Coordinates
     * use integer halves: for width 25 and height 10 in direction 0, the points are (0,10), (12,0)
     * and (25,10).
     */
    private fun initPath() {
        mPath = Path()
        when (mDirection) {
            // Base along the top edge, apex at the bottom center.
            1 -> {
                //向上
                mPath?.moveTo(0F, 0F)
                mPath?.lineTo((mMeasuredWidth / 2).toFloat(), mMeasuredHeight.toFloat())
                mPath?.lineTo(mMeasuredWidth.toFloat(), 0F)
                mPath?.close()
            }

            // Base along the right edge, apex at the middle of the left edge.
            2 -> {
                // 向右
                mPath?.moveTo(mMeasuredWidth.toFloat(), 0F)
                mPath?.lineTo(0F, (mMeasuredHeight / 2).toFloat())
                mPath?.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath?.close()
            }

            // Base along the left edge, apex at the middle of the right edge.
            3 -> {
                // 向左
                mPath?.moveTo(0F, 0F)
                mPath?.lineTo(mMeasuredWidth.toFloat(), (mMeasuredHeight / 2).toFloat())
                mPath?.lineTo(0F, mMeasuredHeight.toFloat())
                mPath?.close()
            }

            // Base along the bottom edge, apex at the top center.
            0 -> {
                // 默认向下
                mPath?.moveTo(0F, mMeasuredHeight.toFloat())
                mPath?.lineTo((mMeasuredWidth / 2).toFloat(), 0F)
                mPath?.lineTo(mMeasuredWidth.toFloat(), mMeasuredHeight.toFloat())
                mPath?.close()
            }
        }
    }

    private fun initView() {
        UiKitLogHolder.getLogger().info(TAG, "initView ::")
        mPaint = Paint()
        mPaint?.isAntiAlias = true
        mPaint?.style = Paint.Style.FILL
        // Only a corner clearly above zero adds a CornerPathEffect. The attribute value is passed
        // through DensityUtils.dp2px first.
        if (mCorner > 0.0001) {
            val corners: PathEffect = CornerPathEffect(DensityUtils.dp2px(mCorner).toFloat())
            mPaint?.pathEffect = corners
        }
        mPaint?.color = mColor
        mPaint?.strokeWidth = 10F
    }

    /**
     * The sizes from super.onMeasure are overwritten by the view's own rules below, and stored for
     * initPath.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        UiKitLogHolder.getLogger().info(TAG, "onMeasure ::")
        mMeasuredWidth = measureWidth(widthMeasureSpec)
        mMeasuredHeight = measureHeight(heightMeasureSpec)
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight)
    }

    /**
     * EXACTLY uses the given size. AT_MOST takes the smaller of dp2px(20F) and the limit, so with
     * a limit of 30 and a larger dp2px value the width is 30. UNSPECIFIED always uses dp2px(20F).
     */
    private fun measureWidth(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var result = 0
        when (specMode) {
            MeasureSpec.AT_MOST -> {
                result = specSize
                result =
                    DensityUtils.dp2px(20F).toInt().coerceAtMost(result)
            }
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = specSize
                result = DensityUtils.dp2px(20F).toInt()
            }
        }
        return result
    }

    /**
     * Same rules as measureWidth, with dp2px(10F) as the default height.
     */
    private fun measureHeight(measureSpec: Int): Int {
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        var result = 0
        when (specMode) {
            MeasureSpec.AT_MOST -> {
                result = specSize
                result = DensityUtils.dp2px(10F).toInt().coerceAtMost(result)
            }
            MeasureSpec.EXACTLY -> {
                result = specSize
            }
            MeasureSpec.UNSPECIFIED -> {
                result = specSize
                result = DensityUtils.dp2px(10F).toInt()
            }
        }
        return result
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        UiKitLogHolder.getLogger().info(TAG, "onDraw ::")
        // Rebuilt on every draw so the path always matches the latest measured size and direction.
        initPath()
        // Both objects are non-null here: initView creates the Paint in init, and initPath has
        // just created the Path.
        canvas.drawPath(mPath!!, mPaint!!)
    }

    /**
     * Expects the codes 0 to 3 that initPath handles. The new direction is used on the next
     * onDraw.
     */
    fun setDirection(mDirection: Int) {
        this.mDirection = mDirection
    }

    /**
     * 设置三角形颜色
     * @param mColor 颜色
     */
    fun setPaintColor(@ColorInt mColor: Int) {
        UiKitLogHolder.getLogger().info(TAG, "setPaintColor :: mPaint = $mPaint")
        this.mColor = mColor
        // The Paint already exists after init, so the new color is applied to it directly and used
        // on the next draw.
        mPaint?.color = this.mColor
    }
}
