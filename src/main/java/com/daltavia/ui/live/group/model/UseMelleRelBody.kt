/*
 * Groups nullable ids, a room id and a scene string together.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class UseMelleRelBody : BaseBean() {
    var id:Int? = null
    var room_id:Int? = null
    var scene:String? = null
    var seven_angel_record_id:Int? = null
}
