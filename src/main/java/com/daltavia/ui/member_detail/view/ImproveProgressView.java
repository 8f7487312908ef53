/*
 * Draws a horizontal progress line with a rounded outlined badge that shows the percentage and
 * slides along it. onMeasure caches the view size, the text bounds and how far the badge may
 * travel. onDraw uses those values to place the filled part to the left of the badge and the track
 * to the right of it, and setProgress stores the value and redraws.
 */
package com.daltavia.ui.member_detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比文字的进度条
 */
public class ImproveProgressView extends View {
    private Context context;
    /**
     * Progress stroke width in dp and text size in sp, converted to pixels once in initData.
     */
    private int paintProgressWidth = 4, paintTextSize = 12;
    private int paintLeftColor = 0xfff7b500, paintRightColor = 0xfff0f0f3;
    private int paintTextColor = 0xfff7b500;
    private Paint paintleft = new Paint();
    private Paint paintRight = new Paint();
    private Paint paintText = new Paint();
    private Paint paintTextBackground = new Paint();
    private int viewCenterY;
    private Rect rect = new Rect();
    private int viewWidth, textWidth;
    private int totalMovedLength;
    private float textBottomY;
    private int progress;
    private final RectF rectF = new RectF();
    private int textBgWidth = 0;
    private int textBgHeight = 0;


    public ImproveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    /**
     * Rounds to the nearest pixel; e.g. 36 dp at density 3 gives 108 px.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void getWidthAndHeight() {
        // Measured on the widest four-character label, so textWidth is the width of a three-digit
        // percentage.
        paintText.getTextBounds("000%", 0, 4, rect);
        textWidth = rect.width();
        int viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        viewCenterY = viewHeight / 2;
        // Puts the text baseline half the text height below the center, so the glyphs sit roughly
        // centered vertically.
        textBottomY = viewCenterY + rect.height() / 2;
        // The badge's left edge can travel over the width minus the badge width, so at 100 its
        // right edge meets the view's right edge.
        totalMovedLength = viewWidth - textBgWidth;
    }

    private void initData() {
        textBgWidth = dip2px(context, 36f);
        textBgHeight = dip2px(context, 18f);
        int paintWidth = dip2px(context, paintProgressWidth);
        int textSize = sp2px(context, paintTextSize);
        paintleft.setColor(paintLeftColor);
        paintleft.setStrokeWidth(paintWidth);
        paintleft.setAntiAlias(true);
        paintleft.setStyle(Paint.Style.FILL);
        paintRight.setColor(paintRightColor);
        paintRight.setStrokeWidth(paintWidth);
        paintRight.setAntiAlias(true);
        paintRight.setStyle(Paint.Style.FILL);
        paintText.setColor(paintTextColor);
        paintText.setTextSize(textSize);
        paintText.setAntiAlias(true);
        paintText.setTypeface(Typeface.DEFAULT_BOLD);
        paintTextBackground.setColor(0xfff7b500);
        paintTextBackground.setStrokeWidth(dip2px(context, 1f));
        paintTextBackground.setStyle(Paint.Style.STROKE);
    }

    private int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 1000 px and badge 108 px give a travel of 892; at progress 50 the
        // filled line ends at 446, the badge spans 446–554 and the track runs from 554 to 1000.
        float progressLength = totalMovedLength * (progress / 100F);
        canvas.drawLine(0, viewCenterY, progressLength, viewCenterY, paintleft);
        // Estimates the label width from its character count (2, 3 or 4 of the 4 measured
        // characters) so the text can be centered in the badge.
        float textBgLength1 = textWidth;
        if (progress < 10) {
            canvas.drawLine(progressLength + textBgWidth, viewCenterY, viewWidth, viewCenterY, paintRight);
            textBgLength1 = (float) (textWidth * 0.5);
        } else if (progress < 100) {
            canvas.drawLine(progressLength + textBgWidth, viewCenterY, viewWidth, viewCenterY, paintRight);
            textBgLength1 = (float) (textWidth * 0.75);
        } else {
            canvas.drawLine(progressLength + textBgWidth, viewCenterY, viewWidth, viewCenterY, paintRight);
        }
        //画字体背景
        int textBgWidthHalf = textBgWidth / 2;
        int textBgHeightHalf = textBgHeight / 2;
        float rectRadius = dip2px(context, 10f);
        float rectWhiteLeftPointX = progressLength + textBgWidthHalf;
        // Equal to viewCenterY up to integer rounding, so the badge is centered on the line.
        float rectTextY = textBottomY - rect.height() / 2;
        rectF.set(rectWhiteLeftPointX - textBgWidthHalf, rectTextY - textBgHeightHalf, rectWhiteLeftPointX + textBgWidthHalf, rectTextY + textBgHeightHalf);
        canvas.drawRoundRect(rectF, rectRadius, rectRadius, paintTextBackground);
        //画字体
        canvas.drawText(progress + "%", progressLength + (textBgWidth - textBgLength1) / 2, textBottomY, paintText);


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Geometry is recomputed on each measure, so onDraw relies on a measure pass having run
        // first.
        getWidthAndHeight();
    }

    public void setProgress(int progress) {
        // The value is not clamped; invalidate schedules onDraw with it.
        this.progress = progress;
        invalidate();
    }
}
