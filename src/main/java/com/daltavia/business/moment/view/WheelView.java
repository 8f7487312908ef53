package com.daltavia.business.moment.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. offset blank rows pad the list above and below, so the middle one
 * of the 2 * offset + 1 visible rows is the selection; the positions given to the listener count
 * those blank rows. Tapping the selected row confirms it.
 */
public class WheelView extends ScrollView {

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }

        public void onConfirm() {
        }
    }

    private static final int SELECTED_COLOR = Color.parseColor("#303030");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private final LinearLayout container;
    private final List<String> data = new ArrayList<>();
    private final int itemHeight;
    private int offset = 1;
    private int itemEms;
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        int selected = selectedIndex - this.offset;
        this.offset = Math.max(0, offset);
        selectedIndex = selected + this.offset;
        buildRows();
    }

    public void setItems(List<String> items) {
        setItems(items, 0);
    }

    /**
     * itemEms gives every row the width of that many characters; 0 lets a row take its text's width.
     */
    public void setItems(List<String> items, int itemEms) {
        this.itemEms = itemEms;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        buildRows();
    }

    /**
     * Selects the item at position of the list given to setItems.
     */
    public void setSeletion(int position) {
        if (data.isEmpty()) {
            selectedIndex = offset;
            return;
        }
        final int index = Math.min(Math.max(position, 0), data.size() - 1);
        selectedIndex = index + offset;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settleTask);
            postDelayed(settleTask, 100);
        }
        return handled;
    }

    private void settle() {
        if (data.isEmpty()) {
            return;
        }
        int index = Math.round(getScrollY() / (float) itemHeight);
        index = Math.min(Math.max(index, 0), data.size() - 1);
        smoothScrollTo(0, index * itemHeight);
        select(index);
    }

    private void select(int index) {
        selectedIndex = index + offset;
        refreshColors();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, data.get(index));
        }
    }

    private void buildRows() {
        container.removeAllViews();
        int rows = data.size() + offset * 2;
        for (int i = 0; i < rows; i++) {
            container.addView(createRow(i));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = itemHeight * (offset * 2 + 1);
            setLayoutParams(params);
        }
        setSeletion(selectedIndex - offset);
    }

    private TextView createRow(final int row) {
        TextView text = new TextView(getContext());
        text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (itemEms > 0) {
            text.setEms(itemEms);
        }
        final int index = row - offset;
        boolean isItem = index >= 0 && index < data.size();
        text.setText(isItem ? data.get(index) : "");
        if (isItem) {
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (row == selectedIndex) {
                        if (onWheelViewListener != null) {
                            onWheelViewListener.onConfirm();
                        }
                    } else {
                        setSeletion(index);
                        select(index);
                    }
                }
            });
        }
        return text;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
