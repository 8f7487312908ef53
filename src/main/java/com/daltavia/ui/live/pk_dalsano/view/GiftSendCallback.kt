/*
 * Runs after a gift is sent to a member. It asks the listener to play the gift effect and hides
 * the rockets notice. It then swaps the rockets image to the disabled free-gift icon, hides the
 * count label and restarts the rockets countdown.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.view.View
import android.widget.ImageView
import com.daltavia.core.uikit.view.stateview.StateTextView
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftConsumeRecord
import com.daltavia.ui.me.bean.V2Member
import app.util5.ImageLoader
import me.daltavia.R

class GiftSendCallback(
    private val member: V2Member,
    private val topView: PkLiveTopView,
) : Function2<GiftConsumeRecord?, Gift?, Unit> {

    override fun invoke(giftConsumeRecord: GiftConsumeRecord?, gift: Gift?) {
        // The effect is skipped when the member has no id.
        member.id?.let { topView.listener?.showGiftEffect(it, giftConsumeRecord, gift) }
        topView.hideRocketsNotice(false)
        ImageLoader.getInstance().loadCircle(topView.context, topView.binding?.findViewById<ImageView>(R.id.image_rockets), topView.v3Configuration?.pk_v2_setting?.pk_free_gift?.disable_icon_url, cn.iyidui.R.drawable.daltavia_img_avatar_bg)
        topView.binding?.findViewById<StateTextView>(R.id.text_rockets_num)?.visibility = View.GONE
        // Removing before posting leaves exactly one pending copy of the countdown on the handler,
        // even if one was already queued.
        topView.mHandler?.removeCallbacks(topView.rocketsCountRunnable)
        topView.mHandler?.post(topView.rocketsCountRunnable)
    }

}
