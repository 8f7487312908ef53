/*
 * Holds two nullable lists of CoverFaceCreateInfoBean and one nullable list of RoomTypeBean.
 */
package com.daltavia.ui.live.group.bean

import base.BaseBean

class CoverFaceCreateInfoData : BaseBean() {
    var guidance_id1: ArrayList<CoverFaceCreateInfoBean>? = null
    var guidance_id1002: ArrayList<CoverFaceCreateInfoBean>? = null
    var live_mode: ArrayList<RoomTypeBean>? = null
}
