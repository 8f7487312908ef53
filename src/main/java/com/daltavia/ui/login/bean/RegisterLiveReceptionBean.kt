/*
 * Holds reception fields with string-equality tests on group and new_group against the A–D
 * constants.
 */
package com.daltavia.ui.login.bean

import com.daltavia.ui.live.video.bean.VideoRoom
import base.BaseBean

class RegisterLiveReceptionBean : BaseBean() {

    var title: String? = null
    var group: String? = null
    var new_group: String? = null
    var in_register: Boolean = false
    var exp_id: Int = 0
    var button: String? = null
    var icon: String? = null
    var message: String? = null
    var from: String? = null
    var seconds: Int? = null
    var source_material: String? = null
    var video_room_info: VideoRoom? = null

    /**
     * True only for exactly A, B, C or D; null or lowercase gives false.
     */
    fun isNewReception() = group == GROUP_A || group == GROUP_B || group == GROUP_C || group == GROUP_D

    /**
     * checkGroup(null) is true when group is also null.
     */
    fun checkGroup(groupName: String?) = group == groupName

    /**
     * Reads new_group, not group; only B or D pass.
     */
    fun isNewAb() = new_group == GROUP_B || new_group == GROUP_D

    companion object {
        const val GROUP_A = "A"
        const val GROUP_B = "B"
        const val GROUP_C = "C"
        const val GROUP_D = "D"
    }
}
