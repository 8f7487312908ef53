/*
 * Hosts the gift send panel and the gift effect views in one inflated layout and hands them to the
 * base class through the overridden getters. The binding is public and is set only in
 * inflateGiftSendAndEffect, so every getter depends on that method having run. Detaching the view
 * from the window stops the running gift effects.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import cn.iyidui.R;

import me.daltavia.databinding.DaltaviaViewGiftSendEffectBinding;

public class GiftSendAndEffectView extends BaseGiftSendAndEffectView {

    public DaltaviaViewGiftSendEffectBinding binding;

    public GiftSendAndEffectView(Context context) {
        super(context);
    }

    public GiftSendAndEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateGiftSendAndEffect() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_gift_send_effect, this, true);
    }

    @Override
    public GuardianAngelEffectView getGuardianAngelEffectView() {
        return binding.guardianAngelEffectView;
    }

    @Override
    public SendGiftsView getSendGiftsView() {
        return binding.sendGiftsView;
    }

    @Override
    public ShowRoseEffectView getShowRoseEffectView() {
        return binding.showRoseEffectView;
    }

    @Override
    public SuperGiftView getSuperGiftView() {
        return binding.superGiftView;
    }

    @Override
    public SweetheartsEffectView getSweetheartsEffectView() {
        return binding.sweetheartsEffectView;
    }

    @Override
    public SweetheartsSuperEffectView getSweetheartsSuperEffectView() {
        return binding.sweetheartsSuperEffectView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls the base class's stopGiftEffect after the superclass detach handling, so the
        // effects stop once the view leaves the window.
        stopGiftEffect();
    }
}
