package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * 首充礼包
 */
data class FirstPayInfoBean(
    val activity_info: String? = null,//活动信息
    val activity_page: String? = null,
    val card_count: Int = 0,//卡牌组合数量
    val card_info: List<CardInfo>?=null,//卡牌信息
    val paid: Boolean? = null,
    val pay_banner: String? = null,
    val pays_info: List<PaysInfo>? = null,//充值奖励提示
    val products: List<ProductInfoBean>? = null,
    val product_list: List<ProductInfoBean>? = null,
    var ali_btn: String? = null,
    var wechat_btn: String? = null,
    var reception_test: Boolean = false

) : BaseBean()
