/*
 * Two nullable notice strings, both null until assigned.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class SeventLiveRoomNoticeBean : BaseBean() {
    var sevent_one_notice: String? = null
    var sevent_two_notice: String? = null
}
