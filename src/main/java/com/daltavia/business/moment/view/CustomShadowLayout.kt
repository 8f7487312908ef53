/*
 * Draws a rounded-rectangle shadow behind its children as a bitmap background. The constructors
 * read the size and colour attributes once. refreshPadding then pads each side by the blur plus
 * that side's shadow padding, so the children sit inside the shadow. The bitmap is rebuilt in
 * onSizeChanged, and also in onLayout after invalidateShadow sets the force flag. After changing
 * any of the public fields, call refreshPadding and then invalidateShadow to apply them.
 */
package com.daltavia.business.moment.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.daltavia.business.moment.R
import app.moment.core.EventTracker
import kotlin.math.abs

class CustomShadowLayout : FrameLayout {

    private val TAG: String = "CustomShadowLayout"

    @ColorInt
    var mShadowColor = 0
    @ColorInt
    var mBackgroundColor = 0
    var mCornerRadius = 0f
    var mDx = 0f
    var mDy = 0f
    var mShadowRadius = 0f
    var mShadowPaddingTop = 0f
    var mShadowPaddingRight = 0f
    var mShadowPaddingBottom = 0f
    var mShadowPaddingLeft = 0f
    /**
     * Set by invalidateShadow and cleared by whichever of onLayout or onSizeChanged rebuilds the
     * bitmap first.
     */
    private var mForceInvalidateShadow = false
    /**
     * While true, every size change rebuilds the bitmap. While false, a rebuild happens only when
     * there is no background or a rebuild is forced.
     */
    private var mInvalidateShadowOnSizeChanged = true

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    /**
     * Returns the tallest child's measured height plus its top and bottom margins, raised to at
     * least minimumHeight. With no children the loop does not run and the result is 0. The cast
     * holds because FrameLayout children carry MarginLayoutParams.
     */
    private fun computeHeight(): Int {
        var maxHeight = 0
        val childCount = childCount
        for (childNumber in 0 until childCount) {
            val child = getChildAt(childNumber)
            val childHeight = child.measuredHeight
            val layoutParams = child.layoutParams as MarginLayoutParams
            maxHeight = Math.max(maxHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin)
            maxHeight = Math.max(maxHeight, minimumHeight)
        }
        return maxHeight
    }

    /**
     * 创建和背景相同大小的阴影bitmap
     *
     * @param w             背景宽度
     * @param h             背景高度
     * @param cornerRadius  圆角大小
     * @param blur          模糊范围
     * @param dx            阴影x偏移
     * @param dy            阴影y偏移
     * @param shadowColor   阴影颜色
     * @param fillColor     填充颜色
     * @return 阴影bitamp
     */
    private fun createShadowBitmap(
        w: Int, h: Int, cornerRadius: Float, blur: Float, dx: Float, dy: Float,
        @ColorInt shadowColor: Int, @ColorInt fillColor: Int
    ): Bitmap {
        // The bitmap is the full view size, so it covers the padding area as well as the children.
        val dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dest)

        //产生背景
        val rect = RectF(blur, blur, w - blur, h - blur)
        if (dy > 0) {
            rect.top += dy
            rect.bottom -= dy
        } else if (dy < 0) {
            rect.top += abs(dy)
            rect.bottom -= abs(dy)
        }
        if (dx > 0) {
            rect.left += dx
            rect.right -= dx
        } else if (dx < 0) {
            rect.left += abs(dx)
            rect.right -= abs(dx)
        }
        val shadowPaint = Paint()
        shadowPaint.isAntiAlias = true
        shadowPaint.color = fillColor
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.setShadowLayer(blur, dx, dy, shadowColor)
        // The shadow layer draws a blurred copy of the rounded rect shifted by dx and dy, beneath
        // the fill.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, shadowPaint)

        //绘制背景色层
        if (mBackgroundColor != Int.MIN_VALUE) {
            shadowPaint.clearShadowLayer()
            shadowPaint.color = mBackgroundColor
            // This layer uses the view's current width, height and padding, so it covers only the
            // content area inside the shadow.
            val backgroundRect = RectF(
                paddingLeft.toFloat(), paddingTop.toFloat(),
                (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
            )
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, shadowPaint)
        }
        return dest
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        val attr = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomShadowLayout
        )
        with(attr) {
            // Every dimension is read in pixels and defaults to 0 when absent.
            mCornerRadius = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_radius, 0f)
            mShadowRadius = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_blur, 0f)
            mDx = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_offsetX, 0f)
            mDy = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_offsetY, 0f)
            mShadowPaddingLeft = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_paddingLeft, 0f)
            mShadowPaddingTop = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_paddingTop, 0f)
            mShadowPaddingRight = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_paddingRight, 0f)
            mShadowPaddingBottom = getDimension(R.styleable.CustomShadowLayout_ShadowLayout_paddingBottom, 0f)

            mShadowColor = getColor(R.styleable.CustomShadowLayout_ShadowLayout_color, Color.parseColor("#22000000"))
            mBackgroundColor = getColor(R.styleable.CustomShadowLayout_ShadowLayout_bg_color, Int.MIN_VALUE)
        }
        // The TypedArray must be recycled after its values are copied into the fields.
        attr.recycle()
    }

    private fun initView(context: Context, attributeSet: AttributeSet?) {
        initAttributes(context, attributeSet)
        // Padding depends on the attributes just read, so it must be set after initAttributes.
        refreshPadding()
    }

    private fun setBackgroundCompat(w: Int, h: Int) {
        val background = createShadowBitmap(
            w, h, mCornerRadius,
            mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT
        )
        val drawable: Drawable = BitmapDrawable(resources, background)
        setBackground(drawable)
    }

    fun invalidateShadow() {
        mForceInvalidateShadow = true
        // Clearing the background first means onSizeChanged's background == null check also
        // triggers a rebuild.
        setBackground(null)
        // A layout pass reaches onLayout even when the size is unchanged, which is when
        // onSizeChanged would not run.
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val logger = EventTracker.logger
        logger.d(TAG, "onLayout:: changed=$changed  top = $top bottom=$bottom")
        // Zero-sized bounds are skipped because Bitmap.createBitmap rejects a width or height of
        // 0. The force flag then stays set for a later pass.
        if (mForceInvalidateShadow && right - left > 0 && bottom - top > 0) {
            mForceInvalidateShadow = false
            setBackgroundCompat(right - left, bottom - top)
            logger.d(TAG, "onLayout:: setBackgroundCompat")
        }
    }

    /**
     * Width is always the spec size, whatever the mode. Height is the spec size when exact, else the
     * tallest child plus its margins and the vertical padding.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured first, because computeHeight reads their measuredHeight.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize else computeHeight() + paddingTop + paddingBottom

        setMeasuredDimension(widthSize, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val logger = EventTracker.logger
        logger.d(TAG, "onSizeChanged:: w= $w h=$h")
        if (w > 0 && h > 0) {
            // A missing background forces the first bitmap even when rebuilding on every size
            // change is turned off.
            if (background == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow) {
                mForceInvalidateShadow = false
                setBackgroundCompat(w, h)
                logger.d(TAG, "onSizeChanged:: setBackgroundCompat")
            }
        }
    }

    fun refreshPadding() {
        // Each side gets the blur plus the absolute shadow padding, truncated to whole pixels. For
        // example, blur 10.6 with paddingLeft -4 gives a left padding of 14.
        setPadding(
            (mShadowRadius + abs(mShadowPaddingLeft)).toInt(),
            (mShadowRadius + abs(mShadowPaddingTop)).toInt(),
            (mShadowRadius + abs(mShadowPaddingRight)).toInt(),
            (mShadowRadius + abs(mShadowPaddingBottom)).toInt()
        )
    }

    fun setInvalidateShadowOnSizeChanged(invalidateShadowOnSizeChanged: Boolean) {
        // Read only by onSizeChanged; it has no effect on onLayout or invalidateShadow.
        mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged
    }
}
