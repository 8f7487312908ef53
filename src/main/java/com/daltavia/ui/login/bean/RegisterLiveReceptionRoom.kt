/*
 * Groups a nullable room_id, room_type and sensorTitle, all strings starting null.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class RegisterLiveReceptionRoom : BaseBean() {
    var room_id: String? = null
    var room_type: String? = null
    var sensorTitle: String? = null
}
