/*
 * Holds a remaining time value parsed from a server response.
 */
package com.daltavia.ui.live.love_video.bean

import base.BaseBean

class ElopeTime: BaseBean() {
    var time_remain:Long = 0
}
