/*
 * Draws a pill-shaped track with a white knob and turns taps into requests to a listener. On a
 * finger release, performClick asks the listener to move to the opposite of opened. The default
 * listener applies that at once. A listener set by the host decides for itself, and the look
 * changes only when it calls toggleSwitch or setOpened.
 */
package com.daltavia.ui.live.group.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. A tap asks the listener to turn it on or off; without a listener the switch
 * turns itself.
 */
public class SwitchButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Changes only through setOpened, which redraws. Both drawing and clicks read it.
     */
    private boolean opened;
    /** Lets a disabled switch still take taps while it is closed. */
    public boolean responseClickWhenClose;

    /**
     * The default listener flips the switch directly. setOnStateChangedListener rejects null, so
     * this field is never null when performClick uses it.
     */
    private OnStateChangedListener listener = new OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchButton view) {
            toggleSwitch(true);
        }

        @Override
        public void toggleToOff(SwitchButton view) {
            toggleSwitch(false);
        }
    };

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 50 by 30 dp; for example, a density of 2 gives 100 by 60 px. resolveSize
        // lets the parent's exact size, or a smaller at-most size, win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch to the parent.
        if (!isEnabled() && !(responseClickWhenClose && !opened)) {
            return false;
        }
        // Only the release clicks. Returning true for the earlier events keeps the rest of the
        // gesture coming here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The superclass call plays the click sound, sends the accessibility event and calls any
        // OnClickListener before the state request.
        super.performClick();
        if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height gives round ends.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is inset by 8 percent of the height. With h = 60 its radius is 25.2, centred r
        // from the left when off and w - r when on.
        float inset = h * 0.08f;
        canvas.drawCircle(opened ? w - r : r, r, r - inset, paint);
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchButton view);

        void toggleToOff(SwitchButton view);
    }
}
