/*
 * Mutable payment configuration: a paid flag, several string fields that default to empty, two
 * nullable FirstNewPayBannerBean entries and an optional nested PoPupLimit.
 */
package com.daltavia.ui.pay.bean

import com.daltavia.model.config.FirstNewPayBannerBean
import base.BaseBean

class ProductConfig : BaseBean() {


    var paid = false//是否首充
    var pay_entrance: String = ""
    var pay_banner: String = ""
    var first_pay_v2: FirstNewPayBannerBean? = null
    var first_new_pay_button_banner: FirstNewPayBannerBean? = null
    var zero_product: String = ""//0元充卡牌
    var zero_product_image: String = ""//0元充卡牌图片
    var zero_product_image_button: String = ""//0元充卡牌按钮
    var popup_limit: PoPupLimit? = null//首充弹窗限制
    var mine_rose_pay_banner: String = ""

    /**
     * Nested holder of three integer limit fields, each zero until assigned.
     */
    class PoPupLimit : BaseBean() {
        var live_more_day: Int = 0
        var live_show_second: Int = 0
        var msg_more_day: Int = 0
    }
}
