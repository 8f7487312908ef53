package com.daltavia.business.gift.common.bean;

import android.graphics.drawable.Drawable;

/**
 * What falls in a flower (petal, feather) effect: the pictures, how long it lasts, how often a new
 * one appears and how large they are against their own size.
 */
public class EffectFlowerBean extends EffectBaseBean {
    private Drawable[] drawableArr;
    private long durationMillis;
    private long rateMillis;
    private float sizeRatio;
    private boolean isAnimationSet;

    public Drawable[] getDrawableArr() {
        return drawableArr;
    }

    public void setDrawableArr(Drawable[] drawableArr) {
        this.drawableArr = drawableArr;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getRateMillis() {
        return rateMillis;
    }

    public void setRateMillis(long rateMillis) {
        this.rateMillis = rateMillis;
    }

    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    public boolean isAnimationSet() {
        return isAnimationSet;
    }

    public void setAnimationSet(boolean animationSet) {
        isAnimationSet = animationSet;
    }
}
