/*
 * Builds a two-state tab background from two chained Glide loads. The first target's bitmap
 * becomes the selected state, and the normal image starts loading only inside that callback. The
 * StateListDrawable comes in from the caller and is filled in place. The view receives it only
 * after both states exist, so the view keeps its old background if the second load never arrives.
 */
package com.daltavia.ui.gift.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives a gift panel tab's selected image, then loads its normal image, and sets both as the
 * tab's background selector once the normal one has arrived.
 */
public class SelectorDrawableTarget extends CustomTarget<Bitmap> {
    private final SendGiftsView host;
    private final StateListDrawable drawable;
    private final String normalUrl;
    private final TextView view;

    public SelectorDrawableTarget(SendGiftsView host, StateListDrawable drawable, String normalUrl, TextView view) {
        this.host = host;
        this.drawable = drawable;
        this.normalUrl = normalUrl;
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap selected, @Nullable Transition<? super Bitmap> transition) {
        // The selected state must be added before the empty-set state. StateListDrawable matches
        // states in order, and an empty set matches any state, so reversing the two adds would
        // hide the selected image.
        drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(host.getResources(), selected));
        // The load is tied to host, so the second request follows that view's lifecycle.
        Glide.with(host).asBitmap().load(normalUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap normal, @Nullable Transition<? super Bitmap> transition) {
                drawable.addState(new int[]{}, new BitmapDrawable(host.getResources(), normal));
                view.setBackground(drawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
