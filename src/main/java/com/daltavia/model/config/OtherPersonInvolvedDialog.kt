/*
 * Holds the dialog title and the send and refuse button texts for gifts involving other persons.
 */
package com.daltavia.model.config

import base.BaseBean

class OtherPersonInvolvedDialog : BaseBean() {
        /**
         * 让有其他人模块赠送的礼物显示不同的其他人相关的弹窗的title字段
         */
        var other_person_involved_title: String? = null

        var send_gift_btn: String? = null

        var refuse_gift_btn: String? = null

}
