/*
 * Shows a tag as a text view in one of four bordered styles, each pairing a background drawable
 * with a text colour. setColorIndex applies the style together with the stored padding and sp text
 * size, so setPaddingSize and setTExtSize only take effect if they are called before it.
 */
package com.daltavia.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.iyidui.R;

/**
 * 标签view
 */
public class TagTextView extends AppCompatTextView {
    private int bgRes;
    private int color;
    private int textSize = 18;
    private int top = 10;
    private int left = 14;

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagTextView(Context context) {
        super(context);
        // With no attrs, setColorIndex is not run, so the default padding and text size stay
        // unapplied until it is called.
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        color = ContextCompat.getColor(context, R.color.mi_stroke_tag1_color);
        bgRes = R.drawable.shape_border_tag1_bg;
        setBackgroundResource(R.drawable.shape_border_tag1_bg);
        setTextColor(color);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, me.daltavia.R.styleable.TagTextView);
            // Index 0 is the style number, with default 1. The array is recycled first because
            // setColorIndex does not need it.
            int aInt = a.getInteger(0, 1);
            a.recycle();
            setColorIndex(aInt);
        }
    }

    //设置标签样式
    public void setColorIndex(int colorIndex) {
        // Reset to style 1 first, so any index other than 2, 3 or 4 gives the style 1 look.
        // Example: setPaddingSize(20, 8) then setColorIndex(3) gives pixel padding 20, 8, 20, 8
        // with the tag3 background and colour.
        color = ContextCompat.getColor(getContext(), R.color.mi_stroke_tag1_color);
        bgRes = R.drawable.shape_border_tag1_bg;
        setPadding(left, top, left, top);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if (colorIndex == 2) {
            bgRes = R.drawable.shape_border_tag2_bg;
            color = ContextCompat.getColor(getContext(), R.color.mi_stroke_tag2_color);
        } else if (colorIndex == 3) {
            bgRes = R.drawable.shape_border_tag3_bg;
            color = ContextCompat.getColor(getContext(), R.color.mi_stroke_tag3_color);
        } else if (colorIndex == 4) {
            bgRes = R.drawable.shape_border_tag4_bg;
            color = ContextCompat.getColor(getContext(), R.color.mi_stroke_tag4_color);
        }
        setBackgroundResource(bgRes);
        setTextColor(color);
    }

    //设置padding
    public void setPaddingSize(int left, int top) {
        this.left = left;
        this.top = top;
    }

    //设置字体大小---sp
    public void setTExtSize(int textSize) {
        this.textSize = textSize;
    }
}
