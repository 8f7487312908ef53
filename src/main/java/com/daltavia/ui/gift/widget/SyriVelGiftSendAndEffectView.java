/*
 * Extends the shared gift effect container with a queue. showGiftEffect lets the base class play
 * and return the gift, then hands that gift to giftEffectQueue, whose listener is set through
 * setSyriVelDisplayGiftCall. stopGiftEffect clears the base effects and then the queue, and
 * detaching from the window calls it. The effect views that the base class asks for all come from
 * one data-bound layout inflated into this view.
 */
package com.daltavia.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.daltavia.model.live.custom.CustomMsg;
import com.daltavia.ui.gift.bean.Gift;

import me.daltavia.R;
import me.daltavia.databinding.DaltaviaViewGiftSendEffectBinding;

/**
 * Gift send and effect container of the small team room: besides the shared effects, each gift
 * shown is queued for the mic seats, which play one at a time through the display listener.
 */
public class SyriVelGiftSendAndEffectView extends BaseGiftSendAndEffectView {

    public static final String TAG = "SyriVelGiftSendAndEffectView";

    public DaltaviaViewGiftSendEffectBinding binding;

    /**
     * Built with a null listener, so setSyriVelDisplayGiftCall is how the queue gets someone to
     * hand gifts to.
     */
    private final GiftEffectQueue giftEffectQueue = new GiftEffectQueue(null);

    public SyriVelGiftSendAndEffectView(Context context) {
        super(context);
    }

    public SyriVelGiftSendAndEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateGiftSendAndEffect() {
        // The layout attaches straight into this view. The getters below read binding and so need
        // this to have run first.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.daltavia_view_gift_send_effect, this, true);
    }

    public void setSyriVelDisplayGiftCall(GiftSendListener listener) {
        giftEffectQueue.setListener(listener);
    }

    @Override
    public Gift showGiftEffect(CustomMsg customMsg, boolean effect, boolean forbidEffectMusic) {
        Gift gift = super.showGiftEffect(customMsg, effect, forbidEffectMusic);
        // Queued after the base class has shown it, so the queue receives gifts in the order they
        // were displayed.
        giftEffectQueue.enqueueGift(gift);
        return gift;
    }

    @Override
    public void stopGiftEffect() {
        super.stopGiftEffect();
        // The queue is cleared after the base effects stop, so no queued gift survives a stop.
        giftEffectQueue.clear();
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
        // Runs after the base detach, so the queue is also emptied when the view leaves the
        // window.
        stopGiftEffect();
    }
}
