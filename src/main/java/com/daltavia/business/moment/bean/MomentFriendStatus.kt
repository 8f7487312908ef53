/*
 * Carries one latest_id, a nullable Long that starts at 0 rather than null.
 */
package com.daltavia.business.moment.bean

import base.BaseBean

class MomentFriendStatus : BaseBean() {

    var latest_id: Long? = 0L

}
