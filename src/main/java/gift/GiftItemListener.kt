package gift

import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.widget.RepeatClickView

/**
 * Clicks on a gift of the panel's lists; repeatView is the combo button of a gift that can be sent
 * again in a row, else null.
 */
interface GiftItemListener {
    fun onGiftClick(gift: Gift, position: Int, repeatView: RepeatClickView?)

    fun onGiftLongClick(gift: Gift, position: Int)
}
