/*
 * Shows a red-envelope popup in one of three states, all driven through one inflated layout
 * binding. setOpenBeforeView shows the closed envelope and wires the tap on its image, either
 * straight to the caller's callback or through a flip animation first. setOpenAfterView swaps to
 * the opened state with title, amount and message. setUp reshapes the same layout into a variant
 * where a second image is the tap target and the first image is hidden. Callers pick the state by
 * which method they call, and each call only changes the views it touches, so earlier settings can
 * carry over.
 */
package com.daltavia.ui.live.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import com.daltavia.common.utils.StringUtils;

import callback.ViewClickCallback;

import me.daltavia.databinding.LayoutSharePopupFemaleBinding;

import animation.Flip3DAnimation;

public class RedEnvelopeView extends RelativeLayout {

    /**
     * Created in init during construction and read by every other method, so none of them can run
     * before the constructor finishes.
     */
    private LayoutSharePopupFemaleBinding binding;

    public RedEnvelopeView(Context context) {
        super(context);
        init();
    }

    public RedEnvelopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // attachToRoot is true, so the inflated layout becomes this view's own child rather than a
        // separate tree.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_share_popup_female, this, true);
    }

    private void setOpenAnimation(final ViewClickCallback listener) {
        // Width and height are read when the tap happens, after layout, so the flip pivots on the
        // image's centre.
        final float centerX = binding.firstImageView.getWidth() / 2.0f;
        final float centerY = binding.firstImageView.getHeight() / 2.0f;
        final Flip3DAnimation rotation = new Flip3DAnimation(0, 360, centerX, centerY, 0, Flip3DAnimation.AXIS_Y, true);
        rotation.setDuration(1000);
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Steps run in order: clear the animation, release the animation's camera, hide
                // the image, then notify; the listener receives a null view here, unlike the
                // non-animated path.
                binding.firstImageView.clearAnimation();
                rotation.releaseCamera();
                binding.firstImageView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClick(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.firstImageView.startAnimation(rotation);
    }

    public void setOpenAfterView(CharSequence headTitle, CharSequence diamond, CharSequence message) {
        binding.linearLayout.setVisibility(View.VISIBLE);
        binding.firstTextView.setVisibility(View.VISIBLE);
        binding.firstImageView.setVisibility(View.GONE);
        // Empty or null values become "" for title and message and "0" for the amount, so a
        // missing amount reads as zero.
        binding.secondTextView.setText(StringUtils.isEmptyString(headTitle) ? "" : headTitle);
        binding.fourthTextView.setText(StringUtils.isEmptyString(diamond) ? "0" : diamond);
        binding.firstTextView.setText(StringUtils.isEmptyString(message) ? "" : message);
    }

    public void setOpenBeforeView(CharSequence headTitle, CharSequence tip, final boolean needOpenAnimatin, final ViewClickCallback listener) {
        // The tip decides three things: no tip hides the linearLayout, shows "0" in the amount
        // field and uses the open-envelope drawable; a tip shows the row and picks the other
        // image.
        binding.linearLayout.setVisibility(StringUtils.isEmptyString(tip) ? View.GONE : View.VISIBLE);
        binding.firstTextView.setVisibility(View.GONE);
        binding.firstImageView.setVisibility(View.VISIBLE);
        binding.secondTextView.setText(StringUtils.isEmptyString(headTitle) ? "" : headTitle);
        binding.fourthTextView.setText(StringUtils.isEmptyString(tip) ? "0" : tip);
        binding.firstImageView.setImageResource(StringUtils.isEmptyString(tip) ? R.drawable.daltavia_img_open_red_envelopes : R.drawable.share_popup_female_open);

        binding.firstImageView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // With animation the callback fires only after the 1000 ms flip ends; without it the
            // callback fires at once with the tapped view.
            if (needOpenAnimatin) {
              setOpenAnimation(listener);
            }
            else {
              if (listener != null) {
                listener.onClick(v);
              }
            }
          }
        });
    }

    public void setUp(final ViewClickCallback listener) {
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 70 top margin is not scaled for screen density.
        lp2.setMargins(0, 70, 0, 0);
        binding.secondTextView.setLayoutParams(lp2);
        binding.secondTextView.setText("接通视频");

        binding.fourthTextView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the view's space in the layout; the 4f text size keeps
        // that reserved space small.
        binding.thirdTextView.setVisibility(View.INVISIBLE);
        binding.thirdTextView.setTextSize(4f);

        binding.fifthTextView.setText("获得随机现金红包");
        binding.fifthTextView.setTextSize(16f);
        binding.firstImageView.setVisibility(View.GONE);
        binding.secondImageView.setVisibility(View.VISIBLE);

        // Only secondImageView gets a listener here, because the first image was just hidden.
        binding.secondImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

}
