/*
 * Draws a track with two thumbs, and a touch drags whichever thumb is nearer, keeping min at or
 * below max within 0 to totalValue. Values stay floats while dragging so the thumbs move smoothly.
 * On release both are rounded to whole steps and passed to Callback.onRangeChanged. On every move,
 * onDragging and OnRangeChangeListener get the unrounded values. Values map to pixels through
 * left, trackWidth, xOf and valueAt, which inset the track by half a thumb.
 */
package com.daltavia.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that picks a range of whole steps between 0 and {@link #getTotalValue()}
 * (by default 57, the ages 18 to 75 as offsets from 18).
 */
public class DoubleHeadedDragonBar extends View {

    /**
     * Told while a thumb moves and once it is let go with the whole-step range.
     */
    public abstract static class Callback {
        public void onDragging(float start, float end) {
        }

        public abstract void onRangeChanged(int lower, int upper);
    }

    public interface OnRangeChangeListener {
        void onRangeChange(float min, float max);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * No shown code changes this, so the range stays 0 to 57.
     */
    private int totalValue = 57;
    private float minValue = 0;
    private float maxValue = 57;
    private int buttonWidth;
    private int buttonHeight;
    private Bitmap buttonImg;
    private Callback callback;
    private OnRangeChangeListener rangeChangeListener;
    /**
     * 0 while no thumb is held, 1 for the lower thumb and 2 for the upper. It is chosen on
     * ACTION_DOWN, may switch in moveTo while the thumbs overlap, and is reset when the finger
     * lifts.
     */
    private int dragging = 0;

    public DoubleHeadedDragonBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are dp scaled by density. At density 3 the thumb is 60 px square and the lines are
        // 9 px wide.
        float density = getResources().getDisplayMetrics().density;
        buttonWidth = (int) (20 * density);
        buttonHeight = buttonWidth;
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(3 * density);
        valuePaint.setColor(Color.parseColor("#FF5A7D"));
        valuePaint.setStrokeWidth(3 * density);
        buttonPaint.setColor(Color.WHITE);
        buttonPaint.setShadowLayer(2 * density, 0, 0, Color.parseColor("#33000000"));
    }

    public Paint getValuePaint() {
        return valuePaint;
    }

    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        invalidate();
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
        invalidate();
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
        invalidate();
    }

    public Bitmap getButtonImg() {
        return buttonImg;
    }

    public void setButtonImg(Bitmap buttonImg) {
        this.buttonImg = buttonImg;
        invalidate();
    }

    public int getTotalValue() {
        return totalValue;
    }

    public int getMinValue() {
        return Math.round(minValue);
    }

    public void setMinValue(int value) {
        // Clamps into 0 up to the current max. With max 20, setMinValue(30) gives 20, so set the
        // max first when raising both ends.
        minValue = Math.max(0, Math.min(value, Math.round(maxValue)));
        invalidate();
    }

    public int getMaxValue() {
        return Math.round(maxValue);
    }

    public void setMaxValue(int value) {
        // Clamps into the current min up to totalValue. With min 10, setMaxValue(5) gives 10 and
        // setMaxValue(80) gives 57.
        maxValue = Math.min(totalValue, Math.max(value, Math.round(minValue)));
        invalidate();
    }

    public void setCallBack(Callback callback) {
        this.callback = callback;
    }

    /**
     * An overload by parameter type, so a Callback and a listener can both be registered, and both
     * are told on each move.
     */
    public void setCallBack(OnRangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    /**
     * The bitmap scaled to the given size, used as thumb picture.
     */
    public Bitmap setImgSize(Bitmap bitmap, int width, int height) {
        // A null bitmap or a size that is not positive returns the input unscaled instead of
        // calling createScaledBitmap, which rejects such sizes.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for one thumb plus the vertical padding. The width takes whatever the
        // parent offers.
        int height = resolveSize(buttonHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float left() {
        return getPaddingLeft() + buttonWidth / 2f;
    }

    private float trackWidth() {
        // At least 1, so xOf and valueAt never divide by zero before layout or in a view narrower
        // than a thumb.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - buttonWidth);
    }

    private float xOf(float value) {
        // With zero padding, a 1000 px width and a 60 px thumb, left is 30 and the track is 940,
        // so value 57 lands at x 970.
        return left() + trackWidth() * value / totalValue;
    }

    private float valueAt(float x) {
        // The inverse of xOf, clamped so that a finger past either end gives 0 or totalValue.
        float value = (x - left()) / trackWidth() * totalValue;
        return Math.max(0, Math.min(totalValue, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        canvas.drawLine(left(), cy, left() + trackWidth(), cy, linePaint);
        // The coloured span is drawn over the grey track, and the thumbs are drawn last so they
        // sit on top.
        canvas.drawLine(xOf(minValue), cy, xOf(maxValue), cy, valuePaint);
        drawButton(canvas, xOf(minValue), cy);
        drawButton(canvas, xOf(maxValue), cy);
    }

    private void drawButton(Canvas canvas, float cx, float cy) {
        if (buttonImg != null) {
            // A bitmap is drawn at its own size, centred on the point. buttonWidth and
            // buttonHeight only size the fallback circle.
            canvas.drawBitmap(buttonImg, cx - buttonImg.getWidth() / 2f, cy - buttonImg.getHeight() / 2f, null);
        } else {
            canvas.drawCircle(cx, cy, Math.min(buttonWidth, buttonHeight) / 2f, buttonPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the lower thumb. With min 10 and max 30, a touch at 20 picks thumb 1
                // and jumps it there at once.
                dragging = Math.abs(value - minValue) <= Math.abs(value - maxValue) ? 1 : 2;
                // Keeps the parent, such as a scroll container, from intercepting the rest of this
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(value);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release: the thumb moves to the cancel position and a
            // change is reported.
            case MotionEvent.ACTION_CANCEL:
                moveTo(value);
                dragging = 0;
                // Snaps both values to whole steps before the callback, so the drawn thumbs match
                // the integers reported.
                minValue = Math.round(minValue);
                maxValue = Math.round(maxValue);
                invalidate();
                if (callback != null) {
                    callback.onRangeChanged(Math.round(minValue), Math.round(maxValue));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float value) {
        // While the thumbs overlap, the direction of travel picks the thumb. With both at 20,
        // moving to 25 takes the upper thumb and moving to 15 takes the lower, so the pair can
        // always be pulled apart.
        if (dragging != 0 && minValue == maxValue) {
            dragging = value > maxValue ? 2 : 1;
        }
        if (dragging == 1) {
            // The lower thumb stops at maxValue instead of passing the upper one, and the upper
            // thumb likewise stops at minValue.
            minValue = Math.min(value, maxValue);
        } else if (dragging == 2) {
            maxValue = Math.max(value, minValue);
        }
        invalidate();
        if (callback != null) {
            callback.onDragging(minValue, maxValue);
        }
        if (rangeChangeListener != null) {
            rangeChangeListener.onRangeChange(minValue, maxValue);
        }
    }
}
