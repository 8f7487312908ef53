/*
 * Relays GiftRepeatClickView callbacks to a backpack gift holder. A repeat trigger replays the
 * layout's click, and hiding the count hides the repeat view.
 */
package com.daltavia.business.gift.view.panel.subpanel.adapter

import android.view.View
import com.daltavia.business.gift.common.widget.GiftRepeatClickView
import com.daltavia.business.gift.view.panel.subpanel.adapter.GiftRuckAdapter.GiftHolderRuck

internal class RuckRepeatClickListener constructor(private val holder: GiftHolderRuck) :
    GiftRepeatClickView.Listener {

    override fun onRepeatTriggered() {
        holder.layout.performClick()
    }

    override fun onHideCount() {
        holder.repeatClickView.visibility = View.GONE
    }

}
