// Stand-in for the Android-PickerView wheel (com.contrarywind), not served: a wheel of a fixed number of rows with its selected item centred between two dividers; a drag turns it and a tap chooses the item drawn where the finger lands.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed here: this stub has no setters for the text colours or the line spacing, which the
     * library lets callers change.
     */
    private final int textColorOut = 0xFF666666;
    private final int textColorCenter = 0xFF222222;
    private final float lineSpacingMultiplier = 1.6f;
    private final int touchSlop;
    private WheelAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic = true;
    private int itemsVisibleCount = 11;
    private DividerType dividerType = DividerType.FILL;
    private OnItemSelectedListener onItemSelectedListener;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setColor(0xFFD5D5D5);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        dividerPaint.setStyle(Paint.Style.STROKE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int visibleCount) {
        itemsVisibleCount = visibleCount;
        requestLayout();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    // One row: the text's height spaced by the line spacing.
    private float itemHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    // The rows shown, an odd number so that the selected one has a middle row.
    private int rows() {
        int rows = Math.max(1, itemsVisibleCount);
        return rows % 2 == 0 ? rows + 1 : rows;
    }

    // The top of the first row: the rows stand in the middle of the view.
    private float rowsTop() {
        return (getHeight() - itemHeight() * rows()) / 2f;
    }

    // The adapter index of the item that is n rows below the selected one, or -1 where the wheel ends.
    private int itemAt(int n) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = currentItem + n;
        if (cyclic) {
            return Math.floorMod(index, count);
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = (int) Math.ceil(widest + itemHeight()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(itemHeight() * rows()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = itemHeight();
        float centreTop = rowsTop() + rowHeight * (rows() / 2);
        float centreBottom = centreTop + rowHeight;
        float left = 0;
        float right = getWidth();
        if (dividerType != DividerType.FILL && itemAt(0) >= 0) {
            float half = (textPaint.measureText(String.valueOf(adapter.getItem(itemAt(0)))) + rowHeight) / 2f;
            left = getWidth() / 2f - half;
            right = getWidth() / 2f + half;
        }
        if (dividerType == DividerType.CIRCLE) {
            canvas.drawCircle(getWidth() / 2f, (centreTop + centreBottom) / 2f, Math.max(right - left, rowHeight) / 2f, dividerPaint);
        } else {
            canvas.drawLine(left, centreTop, right, centreTop, dividerPaint);
            canvas.drawLine(left, centreBottom, right, centreBottom, dividerPaint);
        }
        // The items around the selected one, moved by a drag that is under way.
        int reach = rows() / 2 + 1 + (int) Math.ceil(Math.abs(dragOffset) / rowHeight);
        float baseline = -(textPaint.descent() + textPaint.ascent()) / 2f;
        for (int n = -reach; n <= reach; n++) {
            int index = itemAt(n);
            if (index < 0) {
                continue;
            }
            // Rows are drawn flat and at full size, unlike the library's wheel, which squeezes
            // rows toward its edges so that it looks like a turning drum.
            float middle = centreTop + rowHeight / 2f + n * rowHeight + dragOffset;
            textPaint.setColor(Math.abs(middle - (centreTop + centreBottom) / 2f) < rowHeight / 2f ? textColorCenter : textColorOut);
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, middle + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = event.getY() - downY;
                    invalidate();
                }
                return true;
            // Release snaps at once to the row the drag reached, with no fling or easing. The
            // library's wheel keeps turning after a quick flick and eases into place.
            case MotionEvent.ACTION_UP:
                float rowHeight = itemHeight();
                int target;
                if (dragging) {
                    // A drag turns the wheel by the rows it moved; past an end it stops at that end.
                    target = itemAt(-Math.round(dragOffset / rowHeight));
                    if (target < 0) {
                        target = dragOffset > 0 ? 0 : adapter.getItemsCount() - 1;
                    }
                } else {
                    // A tap chooses the item drawn in the row under the finger.
                    target = itemAt((int) Math.floor((event.getY() - rowsTop()) / rowHeight) - rows() / 2);
                    performClick();
                }
                dragging = false;
                dragOffset = 0;
                invalidate();
                if (target >= 0 && target != currentItem) {
                    currentItem = target;
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(currentItem);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
