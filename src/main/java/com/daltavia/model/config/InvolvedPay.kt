package com.daltavia.model.config

import base.BaseBean

/**
 * 用户被邀约按钮文案配置
 */
class InvolvedPay : BaseBean() {
    /**
     * oneself_pay : 自己创建的无付费栏文案
     * onself_pay_title : 自己创建按钮文案
     * person_involved_pay : 被邀约的有付费栏文案
     * relation_ship_type : 被邀约按钮文案
     * update_content : 自己升级的无付费栏文案
     * update_title : 自己升级按钮文案
     * free_btn_title : 免费操作的按钮文案
     */
    var oneself_pay: String? = null
    /**
     * The name is spelled onself, not oneself, and the spelling must stay as it is for the field
     * to be filled.
     */
    var onself_pay_title: String? = null
    var person_involved_pay: String? = null
    var relation_ship_type: String? = null
    var update_content: String? = null
    var update_title: String? = null
    var free_btn_title: String? = null
}
