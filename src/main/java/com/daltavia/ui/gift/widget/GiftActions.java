/*
 * Exposes a static dispatch hook that takes a send-gift listener; its body is empty.
 */
package com.daltavia.ui.gift.widget;

public final class GiftActions {

    public static void dispatch(SendGiftsView.SendGiftListener sendGiftListener) {
    }

}
