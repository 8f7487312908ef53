/*
 * Waiting members with male and female counts; all three fields can be assigned only inside this
 * class.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

class WaitInviteList : BaseBean() {
    var members: List<V2Member>? = null
        private set
    var male_count: Int = 0
        private set
    var female_count: Int = 0
        private set
}
