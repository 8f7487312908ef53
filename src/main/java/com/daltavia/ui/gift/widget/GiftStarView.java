/*
 * Sends a stream of star images up from the bottom centre, fanning out left and right under a
 * translation and an alpha animation loaded from resources. showEffect starts a Handler task that
 * adds one new star every 200 ms. Each star uses the drawable passed to showEffect, or, when that
 * is null, one of two built-in drawables picked at random. Stars are never reused: they stay as
 * children until stopEffect cancels the task and removes every child.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.iyidui.R;

import java.util.Random;

public class GiftStarView extends RelativeLayout {

    public Drawable[] drawables;
    private Random random = new Random();
    private boolean transLeft = true;
    private Handler handler = new Handler();
    private RelativeLayout.LayoutParams lp;
    private Drawable drawable;
    private int screenWidth;
    private int dWidth;
    private int dHeight;

    public GiftStarView(Context context) {
        super(context);
        init();
    }

    public GiftStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 图资源
        int[] resIds = new int[]{R.drawable.daltavia_img_gift18888_star1, R.drawable.daltavia_img_gift18888_star2};
        drawables = new Drawable[2];
        for (int i = 0; i < resIds.length; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawables[i] = getResources().getDrawable(resIds[i], getContext().getTheme());
            } else {
                drawables[i] = getResources().getDrawable(resIds[i]);
            }
        }
        // Star size is four fifths of the first drawable's intrinsic size, using integer division,
        // so 50 x 40 becomes 40 x 32. Every star uses this size, including a drawable passed to
        // showEffect.
        dHeight = drawables[0].getIntrinsicHeight() * 4 / 5;
        dWidth = drawables[0].getIntrinsicWidth() * 4 / 5;
        // All stars share this one LayoutParams instance, so each one starts anchored at bottom
        // centre before its translation.
        lp = new RelativeLayout.LayoutParams(dWidth, dHeight);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private void addViewAndStartAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = new ImageView(getContext());
                Drawable d = drawable != null ? drawable : drawables[random.nextInt(drawables.length)];
                imageView.setImageDrawable(d);
                imageView.setLayoutParams(lp);
                addView(imageView);
                // true makes the set share one interpolator, so the linear interpolator set next
                // applies to both the move and the alpha animation.
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.setInterpolator(new LinearInterpolator());
                animationSet.addAnimation(getTranslateAnimation());
                animationSet.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.super_gift_star_alpha_anim));
                imageView.startAnimation(animationSet);
                handler.postDelayed(this, 200);
            }
        }, 0);
    }


    private TranslateAnimation getTranslateAnimation() {
        // The horizontal end is random in [0, screenWidth) pixels and is negated on alternate
        // stars, so they fan out to both sides.
        float end = random.nextInt(screenWidth);
        end = transLeft ? -end : end;
        transLeft = !transLeft;
        // The rise distance is the view height minus a star's height, so a star's top ends at the
        // view's top. Before layout, when getHeight() is 0, the height is taken from two dimension
        // resources instead.
        float up = getHeight() != 0 ? (getHeight() - dHeight) : (getResources().getDimension(R.dimen.super_gift18888_layout_height) -
                getResources().getDimension(R.dimen.super_gift18888_star_layout_bottom) - dHeight);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, end, 0, -up);
        translateAnimation.setDuration(3000);
        return translateAnimation;
    }

    /**
     * 开始展示特效
     */
    public void showEffect(Drawable drawable) {
        // Stored before the task starts and read on every tick, so a later call changes the image
        // for all following stars.
        this.drawable = drawable;
        addViewAndStartAnimation();
    }

    /**
     * 结束特效
     */
    public void stopEffect() {
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

}
