/*
 * Sizes an ImageView so its height follows the drawable's aspect ratio at the width it is given.
 */
package com.daltavia.ui.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null){
            // keep the drawable's aspect ratio at the measured width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored. For example, width 1080 with a 750×1334 drawable gives
            // ceil(1080 × 1334 / 750) = ceil(1920.96) = 1921.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
}
