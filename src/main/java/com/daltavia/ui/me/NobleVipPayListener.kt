/*
 * Receives the payment type chosen in a tier fragment and stores it, together with that tier item,
 * on the activity.
 */
package com.daltavia.ui.me

import com.daltavia.ui.me.bean.ProductsNobleVipBean
import ui.vip.PlayType

class NobleVipPayListener(private val activity: NobleVipActivity) : NobleVipFragment.PayTypeCallback {
    override fun onPayTypeSelected(noblePlayType: PlayType, item: ProductsNobleVipBean.NobleBean?) {
        activity.playType = noblePlayType
        activity.nobelVip = item
        //支付方式改变
    }
}
