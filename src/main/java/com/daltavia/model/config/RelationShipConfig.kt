/*
 * Groups the other-person dialog texts with two InvolvedPay payment reminders; any of the three
 * may be null when absent.
 */
package com.daltavia.model.config

import base.BaseBean

class RelationShipConfig : BaseBean() {
        var other_person_involved_dialog: OtherPersonInvolvedDialog? = null
        /**
         * 独立配置赠送礼物前，其他人模块付费提醒
         */
        var other_involved_pay: InvolvedPay? = null

        /**
         * 独立配置修改其他人前，其他人模块付费提醒
         */
        var update_other_pay: InvolvedPay? = null
}
