/*
 * Holds one room setting, kickOutTime, which defaults to 0.
 */
package com.daltavia.model.config

import base.BaseBean

class commonRoomConfig : BaseBean() {

    var kickOutTime = 0L

}
