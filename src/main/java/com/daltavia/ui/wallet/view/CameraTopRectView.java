/*
 * The constructor lays out a centred frame 80% of the screen width wide, draw dims the area around
 * it and writes the prompt, and the getters report the frame's edges for cropping the picture.
 * setText swaps the prompt and redraws.
 */
package com.daltavia.ui.wallet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Overlay of the ID-card camera: dims the screen outside a card-shaped frame and writes a prompt
 * above it. The frame is laid out from the screen size, so a copy that is never measured (as in
 * CameraSurfaceView) gives the same crop rect as the one on screen.
 */
public class CameraTopRectView extends View {
    /**
     * Width over height of the frame, about 1.585, as for an 85.6 by 54 mm card.
     */
    private static final float CARD_RATIO = 85.6f / 54f;

    private final int viewWidth;
    private final int viewHeight;
    private final Rect rect = new Rect();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public CameraTopRectView(Context context) {
        this(context, null);
    }

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        // For a 1080 by 1920 screen: width 864, height 864 / 1.585 = 545 after truncation, left
        // 108, top (1920 - 545) / 2 = 687, so the frame runs from 108, 687 to 972, 1232.
        int rectWidth = (int) (viewWidth * 0.8f);
        int rectHeight = (int) (rectWidth / CARD_RATIO);
        int left = (viewWidth - rectWidth) / 2;
        int top = (viewHeight - rectHeight) / 2;
        rect.set(left, top, left + rectWidth, top + rectHeight);

        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * metrics.density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * metrics.scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes empty so draw always has a string to pass to drawText.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The four strips tile the area around the frame without overlapping: top and bottom span
        // the full width, the sides only the frame's height, so no spot is dimmed twice.
        canvas.drawRect(0, 0, viewWidth, rect.top, maskPaint);
        canvas.drawRect(0, rect.bottom, viewWidth, viewHeight, maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, viewWidth, rect.bottom, maskPaint);
        canvas.drawRect(rect, framePaint);
        // The prompt's baseline sits one text size above the frame, centred on the screen width.
        canvas.drawText(text, viewWidth / 2f, rect.top - textPaint.getTextSize(), textPaint);
    }

    /**
     * Screen height in pixels, not the view's measured height.
     */
    public int getViewHeight() {
        return viewHeight;
    }

    public int getRectLeft() {
        return rect.left;
    }

    public int getRectTop() {
        return rect.top;
    }

    public int getRectRight() {
        return rect.right;
    }

    public int getRectBottom() {
        return rect.bottom;
    }
}
