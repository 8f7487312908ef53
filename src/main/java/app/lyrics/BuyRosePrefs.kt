/*
 * Keeps per-member purchase and guide flags in MmkvPrefs. Each key is the current member's id or
 * uid followed by a constant suffix. hasBoughtRose merges a server-side paid flag with the local
 * record. handlePayResult writes a qualifying payment to the local record and posts
 * EventBuyRoseSuccess while no earlier purchase is known.
 */
package app.lyrics

import app.InviteDialogGuard.getAppContext
import app.util5.GlobalConfigHolder
import app.util5.MmkvPrefs
import app.util5.logWarning
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.pay.EventBuyRoseSuccess
import com.daltavia.ui.pay.bean.Product

object BuyRosePrefs {

    private val TAG = BuyRosePrefs::class.java.simpleName

    private const val SHOW_BUY_ROSE_DIALOG_KEY = "has_show_buy_rose_dialog"
    private const val ZERO_PRODUCT_GUIDE_KEY = "showed_zero_product_guide"
    private const val CON_SELECT_MSG_KEY = "con_select_msg"

    private const val BTN_LIKE_KEY = "btn_like"
    
    private const val OPEN_APP_DAYS_KEY = "open_app_days"
    private const val DATE_DAYS_KEY = "date_days"
    
    /**
     * Reads a flag by its full key; pass a key from one of the getters below so it is scoped to
     * the current member.
     */
    fun hasShown(key: String): Boolean {
        return MmkvPrefs.getBoolean(getAppContext(), key)
    }
    
    /**
     * uid is the prefix here and in getConSelectMsgKey, while the other getters use id.
     */
    fun getBtnLikeKey() = "${ExtCurrentMember.mine(getAppContext()).uid}$BTN_LIKE_KEY"
    
    fun getShowBuyRoseDialogKey() = "${ExtCurrentMember.mine(getAppContext()).id}$SHOW_BUY_ROSE_DIALOG_KEY"

    private fun getHasBuyRoseKey() = "${ExtCurrentMember.mine(getAppContext()).id}pref_has_buy_rose"

    fun getOpenAppDaysKey() = "${ExtCurrentMember.mine(getAppContext()).id}$OPEN_APP_DAYS_KEY"
    
    fun getDateDaysKey() = "${ExtCurrentMember.mine(getAppContext()).id}$DATE_DAYS_KEY"
    
    fun getConSelectMsgKey() = "${ExtCurrentMember.mine(getAppContext()).uid}$CON_SELECT_MSG_KEY"

    fun getZeroProductGuideKey() = "${ExtCurrentMember.mine(getAppContext()).id}$ZERO_PRODUCT_GUIDE_KEY"

    /**
     * Acts only while hasBoughtRose is false. For sku_type 3 or 5 it records the purchase and
     * posts the event; a null product or any other type does nothing. Once the purchase is
     * recorded, later calls skip the event.
     */
    fun handlePayResult(product: Product?) {
        logWarning(TAG, "handlePayResult :: product = $product")
        if (!hasBoughtRose()) {
            if (product?.sku_type == 3 || product?.sku_type == 5) {
                recordPurchase(product)
                // 发送购买玫瑰成功事件
                EventBusManager.post(EventBuyRoseSuccess())
            }
        }
    }

    /**
     * 是否已购买过玫瑰（服务端记录或本地记录）
     */
    fun hasBoughtRose(): Boolean {
        // A missing product config counts as not paid.
        val remoteHasBuyRose = (GlobalConfigHolder.getProductConfig()?.paid) ?: false
        val localHasBuyRose = MmkvPrefs.getBoolean(getAppContext(), getHasBuyRoseKey())
        logWarning(TAG, "localHashBuyRose = $localHasBuyRose   remoteHasBuyRose = $remoteHasBuyRose")
        return remoteHasBuyRose || localHasBuyRose
    }

    fun setHasBoughtRose() {
        MmkvPrefs.putBoolean(getHasBuyRoseKey(), true)
    }

    /**
     * Only sku_type 3 or 5 sets the flag; other types and null leave it unchanged, and this method
     * never writes false.
     */
    fun recordPurchase(product: Product?) {
        product?.let {
            when (product.sku_type) {
                3, 5 -> {
                    MmkvPrefs.putBoolean(getHasBuyRoseKey(), true)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Writes the key exactly as given, so unlike the getters it adds no member prefix.
     */
    fun putFlag(key: String, value: Boolean) {
        MmkvPrefs.putBoolean(key, value)
    }
}
