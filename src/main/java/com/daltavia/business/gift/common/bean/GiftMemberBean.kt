/*
 * Member bean extended with nested activity data holding one integer apply value.
 */
package com.daltavia.business.gift.common.bean

import com.daltavia.core.account.bean.BaseMemberBean

class GiftMemberBean : BaseMemberBean() {
    var activity: Activity? = null

    class Activity {
        var ksong: Ksong? = null
    }

    class Ksong {
        var apply: Int = 0
    }
}
