/*
 * Relays GiftRepeatClickView callbacks to a classic gift holder. A repeat trigger replays a click
 * on the item layout, and hiding the count hides the repeat view itself.
 */
package com.daltavia.business.gift.view.panel.subpanel.adapter

import android.view.View
import com.daltavia.business.gift.common.widget.GiftRepeatClickView
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftClassicAdapter.GiftHolder

internal class ClassicRepeatClickListener constructor(private val holder: GiftHolder) :
    GiftRepeatClickView.Listener {

    override fun onRepeatTriggered() {
        holder.layout.performClick()
    }

    override fun onHideCount() {
        holder.repeatClickView.visibility = View.GONE
    }
}
