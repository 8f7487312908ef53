/*
 * Both flags are computed once, at construction. compliant_auto_paid is 1 only when the V3
 * config's setting has enable true, so a null config gives 0. block_auto_product_paid mirrors
 * AutoProductChannelsSetting.isBlockAutoPay().
 */
package com.daltavia.model.net

import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.settings.AutoProductChannelsSetting

/**
 * 自动续费配置，也以 json 交给 H5：1 为开启。
 */
class AutoPaidConfigInfo(v3Config: V3Configuration?) {
    private val compliant_auto_paid: Int = if (v3Config?.compliant_auto_product_setting?.enable == true) 1 else 0
    private val block_auto_product_paid: Int = if (AutoProductChannelsSetting.isBlockAutoPay()) 1 else 0

    fun getCompliantAutoPaid(): Int = compliant_auto_paid

    fun getBlockAutoProductPaid(): Int = block_auto_product_paid
}
