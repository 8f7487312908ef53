/*
 * Draws a translucent overlay over the whole layout with one transparent hole cut into it, reports
 * each tap as inside or outside that hole, and places guide views next to the hole. The caller
 * sets mEraserGraph to a circle or a rounded rectangle. Each onDraw fills an offscreen bitmap with
 * maskColor, clears the shape out of it with a CLEAR-mode paint, copies the bitmap to the screen
 * and records the shape's bounding box in the four eraser edge fields. dispatchTouchEvent and
 * addGuideView both read those edges, so they reflect the shape only after a draw has run; until
 * then all four stay at -1.
 */
package com.daltavia.ui.message.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class MaskGuideView : RelativeLayout {

    private var TAG = MaskGuideView::class.java.simpleName

    private var mEraserBitmap: Bitmap? = null

    private var mEraserCanvas: Canvas? = null

    var mEraserGraph: EraserGraph? = null

    //---- 遮罩颜色
    var maskColor = Color.parseColor("#80000000")

    private var eraserContentWidth = 0

    private var eraserContentHeight = 0

    /**
     * Left edge of the hole's bounding box in view coordinates. It stays -1 until a draw with a
     * graph sets it, so every tap counts as outside, since no x is both above and below -1.
     */
    private var eraserLeft: Float = -1F

    private var eraserRight: Float = -1F

    private var eraserTop: Float = -1F

    private var eraserBottom: Float = -1F

    constructor(context: Context) : super(context) {
        // ViewGroups skip onDraw by default; without this call the mask would never be painted.
        setWillNotDraw(false)
        mEraserPaint = Paint()
        mEraserPaint?.color = Color.WHITE
        // CLEAR makes every pixel the paint touches fully transparent, so the paint's color has no
        // effect and the shape becomes a see-through hole in the mask.
        mEraserPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mEraserPaint?.flags = Paint.ANTI_ALIAS_FLAG
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setWillNotDraw(false)
        mEraserPaint = Paint()
        mEraserPaint?.color = Color.WHITE
        mEraserPaint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mEraserPaint?.flags = Paint.ANTI_ALIAS_FLAG

    }

    /**
     * Its null initializer runs before either constructor body, so the Paint assigned in the
     * constructors is the value that stays.
     */
    private var mEraserPaint: Paint? = null


    fun initEraserRange(eraserFrameWidth: Int, eraserFrameHeight: Int) {
        eraserContentWidth = eraserFrameWidth
        eraserContentHeight = eraserFrameHeight
        mEraserBitmap = Bitmap.createBitmap(eraserFrameWidth, eraserFrameHeight, Bitmap.Config.ARGB_8888)
        mEraserCanvas = Canvas(mEraserBitmap!!)

    }

    /**
     * Consumes every touch by returning true, so child views never receive the events, and acts
     * only on ACTION_UP. It tests strict inequality against the hole's bounding box, so for a
     * circle centred at (300, 400) with radius 50, a release at (340, 440) counts as an eraser
     * click even though it lies outside the circle itself.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_UP) {
                if (it.x > eraserLeft && it.x < eraserRight && it.y > eraserTop && it.y < eraserBottom) {
                    listener?.onEraserClick()
                } else {
                    listener?.onOutsideClick()
                }
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // On the first draw the bitmap takes the view's current size; Bitmap.createBitmap rejects
        // a zero width or height, so the view needs a non-zero size by then.
        if (mEraserBitmap == null) {
            initEraserRange(width, height)
        }
        // Clearing to transparent and then filling with maskColor on every frame removes the
        // previous hole, so a changed or moved graph leaves no trace.
        mEraserBitmap?.eraseColor(Color.TRANSPARENT)
        mEraserCanvas?.drawColor(maskColor)

        mEraserGraph?.let {
            if (it is EraserCircle) {
                //---画圆
                mEraserCanvas?.drawCircle(it.centerX, it.centerY, it.radius, mEraserPaint!!)
                eraserLeft = it.centerX - it.radius
                eraserRight = it.centerX + it.radius
                eraserTop = it.centerY - it.radius
                eraserBottom = it.centerY + it.radius

            } else if (it is EraserSquare) {
                //---画矩形
                mEraserCanvas?.drawRoundRect(RectF(it.left, it.top, it.right, it.bottom), it.rx, it.ry, mEraserPaint!!)
                eraserLeft = it.left
                eraserRight = it.right
                eraserTop = it.top
                eraserBottom = it.bottom
            }
        }
        // Copied after super.onDraw, so the mask covers the background; the layout draws its
        // children after onDraw, so guide views appear above the mask.
        canvas?.drawBitmap(mEraserBitmap!!, 0f, 0f, null)
    }


    var listener: EraserListener? = null

    interface EraserListener {

        fun onOutsideClick()

        fun onEraserClick()
    }

    abstract class EraserGraph
    class EraserSquare(val left: Float, val top: Float, val right: Float, val bottom: Float, val rx: Float, val ry: Float) : EraserGraph()

    class EraserCircle : EraserGraph() {
        var centerX: Float = 0f
        var centerY: Float = 0f
        var radius: Float = 0f
    }

    /**
     *    offsetX : 距离 focusView X轴 偏移
     *    offsetY : 距离 focusView y轴 偏移
     */
    fun addGuideView(view: View, viewWidth: Int, viewHeight: Int, gravity: Int, offsetX: Float = 0F, offsetY: Float = 0F) {
        // Deferred with post so the edges are read later on the UI thread rather than at call
        // time, which gives a pending draw the chance to record them first.
        post {
            var x = 0F
            var y = 0F
            // Only TOP, BOTTOM, LEFT and RIGHT are matched; any other gravity, including combined
            // flags, leaves the guide at (0, 0) with the offsets ignored.
            when (gravity) {
                Gravity.TOP -> {
                    // Centres the guide horizontally on the hole and puts its bottom at the hole's
                    // top. With edges 250 to 350 across and a top of 350, a 200 by 80 guide gets x
                    // = 250 + 50 - 100 = 200 and y = 350 - 80 = 270. viewWidth / 2 is integer
                    // division, so a width of 201 also subtracts 100.
                    x = eraserLeft + (eraserRight - eraserLeft) / 2 - viewWidth / 2 + offsetX
                    y = eraserTop.toInt() - viewHeight + offsetY
                }
                Gravity.BOTTOM -> {
                    x = eraserLeft + (eraserRight - eraserLeft) / 2 - viewWidth / 2 + offsetX
                    // Starts at the hole's bottom. For example, bottom 500 gives y = 500, so the
                    // guide's top meets the hole's bottom.
                    y = eraserBottom + offsetY
                }
                Gravity.LEFT -> {
                    x = eraserLeft - viewWidth + offsetX
                    y = eraserTop + (eraserBottom - eraserTop) / 2 - viewHeight / 2 + offsetY
                }
                Gravity.RIGHT -> {
                    // Starts at the hole's right edge, so the guide sits flush against it.
                    x = eraserRight + offsetX
                    y = eraserTop + (eraserBottom - eraserTop) / 2 - viewHeight / 2 + offsetY
                }
            }
            Log.i(TAG, "addGuideView,eraserLeft:$eraserLeft,eraserRight:$eraserRight,eraserTop:$eraserTop,eraserBottom:$eraserBottom,x:$x,y:$y")
            addGuideViewInner(view, x, y, viewWidth, viewHeight)
        }
    }

    fun addGuideViewInner(view: View, x: Float, y: Float, viewWidth: Int, viewHeight: Int) {
        addView(view, RelativeLayout.LayoutParams(viewWidth, viewHeight))
        view.x = x
        view.y = y
    }
}
