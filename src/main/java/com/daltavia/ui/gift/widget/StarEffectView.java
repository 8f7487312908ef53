/*
 * Shows a star burst overlay. Each constructor inflates the star layout into this RelativeLayout,
 * startEffect shows the container and starts a star animation on each of the five images, and
 * stopEffect hides the container again.
 */
package com.daltavia.ui.gift.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import me.daltavia.databinding.ViewSuperGift999StarBinding;

public class StarEffectView extends RelativeLayout {

    private ViewSuperGift999StarBinding binding;

    public StarEffectView(Context context) {
        super(context);
        init(context);
    }

    public StarEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StarEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This constructor calls init like the others, so binding is set before startEffect or
     * stopEffect is used on a view built this way.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarEffectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with no parent and then added to fill this view, so its root size
        // comes from MATCH_PARENT here rather than from the layout's own params.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_super_gift999_star, null, false);
        addView(binding.getRoot(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void startEffect() {
        // Animations are loaded anew on every call, so calling startEffect again restarts all
        // five; images two and three share star3, and four and five share star2.
        binding.firstRelativeLayout.setVisibility(View.VISIBLE);
        binding.firstImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_car_star));
        binding.secondImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_car_star3));
        binding.thirdImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_car_star3));
        binding.fourthImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_car_star2));
        binding.fifthImageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_car_star2));
    }

    public void stopEffect() {
        // Only hides the container; the started animations are not cleared from the images.
        binding.firstRelativeLayout.setVisibility(View.GONE);
    }
}
