/*
 * Response bean holding an optional guard, list and mine, each null by default.
 */
package com.daltavia.ui.gift.bean

import base.BaseBean

data class V2GiftGivingResponse(
    var guard: GiftGivingTopGuard? = null,
    var list: List<GuradianGift>? = null,
    var mine: GiftGivingMine? = null
) : BaseBean() {
}
