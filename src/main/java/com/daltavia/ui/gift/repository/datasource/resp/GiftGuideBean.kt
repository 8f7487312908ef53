/*
 * Mutable holder of two nullable integers, gift_id and type, kept by @Keep.
 */
package com.daltavia.ui.gift.repository.datasource.resp

import androidx.annotation.Keep

@Keep
class GiftGuideBean {
    var gift_id: Int? = null
    var type: Int? = null
}
