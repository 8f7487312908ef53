/*
 * Card view whose height follows its width. onMeasure takes the width from the parent spec and
 * divides it by a ratio. The ratio defaults to the field value and can be overridden by the first
 * attribute of the CardViewWidthHeightRatio styleable when the view is inflated with attributes.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import me.daltavia.R;

public class FixedRatioCardView extends CardView {
    /**
     * Width divided by height, so a larger value gives a shorter card.
     */
    private float ratio = 0.9411765f;

    public FixedRatioCardView(@NonNull Context context) {
        super(context);
        initFromAttributes(context, null, 0, 0);
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Views created in code pass null attributes and keep the default ratio.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardViewWidthHeightRatio, defStyleAttr, defStyleRes);
            this.ratio = typedArray.getFloat(0, this.ratio);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For example, with a ratio of 2.0 and a width of 400 px, the height is 200 px; the cast
        // drops any fraction.
        int height = (int) (width / this.ratio);
        // Both sizes are forced EXACTLY, so the parent's height spec is ignored.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public FixedRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0, 0);
    }

    public FixedRatioCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }
}
