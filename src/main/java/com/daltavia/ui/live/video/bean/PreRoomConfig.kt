/*
 * Two integer settings with defaults of five and zero until overwritten.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class PreRoomConfig : BaseBean() {
    var time_interval: Int = 5 // 直播间预载时间间隔（s）
    var android_open: Int = 0 // 0表示按服务端关闭的来，1 表示按服务端开启的来
}
