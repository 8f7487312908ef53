/*
 * Builds a round button from an inflated data-binding layout. Every constructor calls init, which
 * attaches the layout to this view. The setTheme overloads set the container background and the
 * inner image, either from a drawable resource or from a string passed to the image loader.
 * repeatClickGift hands a count straight to the inner image view.
 */
package com.daltavia.ui.live.video.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;

import me.daltavia.databinding.DaltaviaViewCustomCircleButtonBinding;

import app.util5.ImageLoader;

public class CustomCircleButton extends RelativeLayout {
    /**
     * Non-null once any constructor returns, because each one calls init; callers reach the child
     * views through it.
     */
    public DaltaviaViewCustomCircleButtonBinding binding;

    private void init() {
        this.binding = (DaltaviaViewCustomCircleButtonBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_custom_circle_button, this, true);
    }

    public void repeatClickGift(int repeatCount) {
        this.binding.buttonImg.showRepeatClick(repeatCount);
    }


    public void setTheme(int itemResId, int resId) {
        this.binding.buttonContainer.setBackgroundResource(itemResId);
        this.binding.buttonImg.getImageView().setImageResource(resId);
    }

    public void setTheme(int itemResId, String resId) {
        this.binding.buttonContainer.setBackgroundResource(itemResId);
        // An empty string leaves the current image in place, and only the background is replaced.
        if (!StringUtils.isEmptyString(resId)) {
            ImageLoader.getInstance().loadPlaceholder(getContext(), this.binding.buttonImg.getImageView(), resId, 0);
        }
    }

    public CustomCircleButton(Context context) {
        super(context);
        init();
    }

    public CustomCircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomCircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
