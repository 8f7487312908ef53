/*
 * Drops a stream of flower images from above the screen to below it. Each tick of a self-reposting
 * Handler task picks a random drawable, puts it in an ImageView and starts either a plain fall
 * (showEffect) or a fall with sway and tilt (showSetEffect). Both entry points first run
 * setParamsAndDrawble, which sets the drawables and screen size that each tick reads. When a fall
 * ends, FlowerAnimationListener returns its view to imageViews, and the next tick reuses pooled
 * views before creating new ones. The task keeps posting itself every rateMillis until stopEffect
 * removes it along with all children.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.iyidui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 花爆
 */
public class FlowerEffectView extends RelativeLayout {

    /**
     * Set by setParamsAndDrawble, which both show methods call before the first tick reads it.
     */
    private Drawable[] drawables;
    private Random random = new Random();
    /**
     * Flipped on every fall, so consecutive flowers alternate between drifting left (when there is
     * room) and drifting right.
     */
    private boolean transLeft = true;
    private Handler handler = new Handler();
    private RelativeLayout.LayoutParams lp;
    private int screenWidth;
    private int screenHeight;

    /**
     * Pool of views whose animation has ended. They stay attached but invisible until a tick takes
     * one from the front.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    private long durationMillis = 3000; // 多久飘完
    private long rateMillis = 80; // 发射频率
    private float sizeRatio = 0.8f; // 大小比例

    // 默认 drawable
    private int[] resIds = new int[]{R.drawable.daltavia_img_effect_flower1, R.drawable.daltavia_img_effect_flower2,
            R.drawable.daltavia_img_effect_flower3, R.drawable.daltavia_img_effect_flower4,
            R.drawable.daltavia_img_effect_flower5, R.drawable.daltavia_img_effect_flower6,};


    public FlowerEffectView(Context context) {
        super(context);
    }

    public FlowerEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addViewAndStartAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable d = drawables[random.nextInt(drawables.length)];
                // Size is the drawable's intrinsic size, scaled and rounded to nearest. With
                // sizeRatio 0.8 and a 100 x 120 drawable, w = (int)(80 + 0.5) = 80 and h =
                // (int)(96 + 0.5) = 96.
                int w = (int) (sizeRatio * (d.getIntrinsicWidth()) + 0.5f);
                int h = (int) (sizeRatio * (d.getIntrinsicHeight()) + 0.5f);
                lp = new RelativeLayout.LayoutParams(w, h);
                ImageView imageView;
                // A pooled view is still a child, so it is removed and then re-added with the new
                // layout params and drawable.
                if (imageViews != null && imageViews.size() > 0) {
                    imageView = imageViews.remove(0);
                    removeView(imageView);
                } else {
                    imageView = new ImageView(getContext());
                }
                imageView.setImageDrawable(d);
                imageView.setLayoutParams(lp);
                // Added invisible. FlowerAnimationListener makes it visible when its animation
                // starts and hides it again when the animation ends.
                imageView.setVisibility(INVISIBLE);
                addView(imageView);
                TranslateAnimation translateAnimation = getTranslateAnimation(w, h);
                translateAnimation.setAnimationListener(new FlowerAnimationListener(imageView));
                imageView.startAnimation(translateAnimation);
                // Reposts this same runnable, so flowers keep launching every rateMillis until
                // stopEffect clears the handler.
                handler.postDelayed(this, rateMillis);
            }
        }, 0);
    }

    private void addViewAndStartAnimationSet() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Drawable d = drawables[random.nextInt(drawables.length)];
                int w = (int) (sizeRatio * (d.getIntrinsicWidth()) + 0.5f);
                int h = (int) (sizeRatio * (d.getIntrinsicHeight()) + 0.5f);
                lp = new RelativeLayout.LayoutParams(w, h);
                ImageView imageView;
                if (imageViews != null && imageViews.size() > 0) {
                    imageView = imageViews.remove(0);
                    removeView(imageView);
                } else {
                    imageView = new ImageView(getContext());
                }
                imageView.setImageDrawable(d);
                imageView.setLayoutParams(lp);
                imageView.setVisibility(INVISIBLE);
                addView(imageView);
                AnimationSet animationSet = getAnimationSet(w, h);
                animationSet.setAnimationListener(new FlowerAnimationListener(imageView));
                imageView.startAnimation(animationSet);
                handler.postDelayed(this, rateMillis);
            }
        }, 0);
    }

    /**
     * Builds one fall for a flower of size w x h. It combines the vertical drop with a horizontal
     * sway and a small rotation in a set created with false, so each child keeps its own timing
     * and interpolator.
     */
    private AnimationSet getAnimationSet(int w, int h) {
        // Start x is in [0, screenWidth - w), so screenWidth must exceed w or nextInt throws. With
        // screenWidth 1080 and w 80, a start of 300 gives an end of 220 when transLeft is set
        // (start > w) and 380 when it is not. A start of 50 with transLeft set gives 130, because
        // there is no room to move left.
        int start = random.nextInt(screenWidth - w);
        int end = transLeft ?
                (start > w ? start - w : start + w) :
                start + w;
        transLeft = !transLeft;
        // 移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(start, end, -h, screenHeight + h);
        // Y runs from -h to screenHeight + h, so the flower starts fully above the screen and ends
        // fully below it within durationMillis.
        translateAnimation.setDuration(durationMillis);
        //组合动画
        AnimationSet animationSet = new AnimationSet(false);
        // 水平摇动
        float f = random.nextInt(35) - 17f;
        // Each sway endpoint is random in [-17, 17] pixels.
        float f2 = random.nextInt(35) - 17f;
        TranslateAnimation translateAnimation2 = new TranslateAnimation(f, f2, 0, 0);
        translateAnimation2.setDuration(2000);
        // With the default 3000 ms, 3000 / 2000 gives one repeat. REVERSE plays that second pass
        // backwards, swinging the flower between f and f2.
        translateAnimation2.setRepeatCount((int) (durationMillis / 2000));
        translateAnimation2.setRepeatMode(Animation.REVERSE);//重复方式，逆转看起来像摇摆
        // 旋转
        float f3 = random.nextInt(15) - 7f;
        // Tilt angles are random in [-7, 7] degrees. The four-argument RotateAnimation takes its
        // pivot (50, 50) in absolute pixels from the view's left and top.
        float f4 = random.nextInt(15) - 7f;
        RotateAnimation rotateAnimation2 = new RotateAnimation(f3, f4, 50, 50);
        rotateAnimation2.setDuration(2000);
        rotateAnimation2.setRepeatCount((int) (durationMillis / 2000));
        rotateAnimation2.setRepeatMode(Animation.REVERSE);
        // The sway and tilt repeat only for about the fall's duration, so the set ends and the end
        // listener fires in this mode.
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(translateAnimation2);
        animationSet.addAnimation(rotateAnimation2);
        return animationSet;
    }

    /**
     * Uses the same start and end rule as getAnimationSet, without sway or tilt. It also flips
     * transLeft, so both modes share one alternation.
     */
    private TranslateAnimation getTranslateAnimation(int w, int h) {
        int start = random.nextInt(screenWidth - w);
        int end = transLeft ?
                (start > w ? start - w : start + w) :
                start + w;
        transLeft = !transLeft;
        TranslateAnimation translateAnimation = new TranslateAnimation(start, end, -h, screenHeight + h);
        translateAnimation.setDuration(durationMillis);
        return translateAnimation;
    }


    /**
     * Only a non-empty array replaces the drawables. A null or empty array loads the six defaults,
     * using the theme-aware getDrawable on API 21 and above. A duration, rate or ratio of zero or
     * less keeps the current value, which is either the field default or the value from an earlier
     * call.
     */
    public void setParamsAndDrawble(Drawable[] drawables, long durationMillis, long rateMillis, float sizeRatio) {
        // 图资源
        if (drawables != null && drawables.length != 0) {
            this.drawables = drawables;
        } else {
            this.drawables = new Drawable[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    this.drawables[i] = getResources().getDrawable(resIds[i], getContext().getTheme());
                } else {
                    this.drawables[i] = getResources().getDrawable(resIds[i]);
                }
            }
        }
        // 时长
        if (durationMillis > 0) {
            this.durationMillis = durationMillis;
        }
        // 发射频率
        if (rateMillis > 0) {
            this.rateMillis = rateMillis;
        }
        // 大小比例
        if (sizeRatio > 0) {
            this.sizeRatio = sizeRatio;
        }
        // Screen size is read again on each call; it bounds the start x and the length of the
        // fall.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 开始展示特效
     *
     * @param drawables     图资源
     * @param durationMillis 消失时长
     * @param rateMillis     发射频率
     * @param sizeRatio      图片大小比例
     */
    public void showEffect(Drawable[] drawables, long durationMillis, long rateMillis, float sizeRatio) {
        setParamsAndDrawble(drawables, durationMillis, rateMillis, sizeRatio);
        addViewAndStartAnimation();
    }

    /**
     * 开始展示特效
     *
     * @param drawables     图资源
     * @param durationMillis 消失时长
     * @param rateMillis     发射频率
     * @param sizeRatio      图片大小比例
     */
    public void showSetEffect(Drawable[] drawables, long durationMillis, long rateMillis, float sizeRatio) {
        setParamsAndDrawble(drawables, durationMillis, rateMillis, sizeRatio);
        addViewAndStartAnimationSet();
    }

    /**
     * 结束特效
     */
    public void stopEffect() {
        // Removing the queued task first stops new flowers. Running animations are then cleared,
        // and all children, pooled ones included, are detached.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.clearAnimation();
        }
        removeAllViews();
    }

    /**
     * Binds one flower view to its animation: the view is visible while the animation runs and
     * goes back to the pool when it ends.
     */
    public class FlowerAnimationListener implements Animation.AnimationListener {

        public ImageView view;

        public FlowerAnimationListener(ImageView animationEndRemoveView) {
            this.view = animationEndRemoveView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Clears the finished animation and hides the view, then puts it in the pool for the
            // next tick to reuse.
            view.clearAnimation();
            view.setVisibility(INVISIBLE);
            imageViews.add(view);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
