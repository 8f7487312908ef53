/*
 * Parses a JSON challenge-gift description into ChallengeGiftDetail and asks the view to play it
 * as a custom super effect. Empty input, a null view and a null parse result do nothing, and any
 * exception is swallowed.
 */
package app.lyrics

import android.text.TextUtils
import app.message.SharedClientHolder
import com.daltavia.ui.gift.widget.BaseGiftSendAndEffectView
import com.daltavia.ui.me.bean.ChallengeGiftDetail

object GiftEffectHelper {

    fun showChallengeGiftEffect(giftAndEffectView: BaseGiftSendAndEffectView?, customGiftDetail: String?) {
        try {
            if (TextUtils.isEmpty(customGiftDetail)) {
                return
            }
            SharedClientHolder.getInstance().fromJson(customGiftDetail, ChallengeGiftDetail::class.java)?.let {
                giftAndEffectView?.showCustomSuperEffect(it.toGift())
            }
        } catch (e: Exception) {
            
        }
    }
    
}
