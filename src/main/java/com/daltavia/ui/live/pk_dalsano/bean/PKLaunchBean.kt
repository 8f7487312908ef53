/*
 * Describes one host a PK can be started with. The boolean getters match status and mode against
 * the companion constants.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean
import com.daltavia.ui.me.bean.V2Member

/**
 * 可发起 PK 的主播：status 为开播状态，mode 为直播间模式。
 */
class PKLaunchBean : BaseBean() {
    var room_id: String? = null
    var mode: String? = null
    /**
     * Defaults to STATUS_NO_LIVING, so a missing status reads as isNoLiving. A value outside the
     * four constants makes every status getter false.
     */
    var status: Int = STATUS_NO_LIVING
    var member: V2Member? = null
    var room_in_people_num: Int = 0
    var is_recommend: Boolean? = null
    var label_url: String? = null
    var avatar_url_list: ArrayList<String>? = null

    val isNoLiving: Boolean get() = status == STATUS_NO_LIVING
    val isLiving: Boolean get() = status == STATUS_LIVING
    val isConnecting: Boolean get() = status == STATUS_CONNECTING
    val isBattling: Boolean get() = status == STATUS_BATTLING
    /**
     * Plain string equality, so a null or any other mode makes both isVideo and isAudio false.
     */
    val isVideo: Boolean get() = mode == VIDEO_MODE
    val isAudio: Boolean get() = mode == AUDIO_MODE

    /**
     * Gives at most the first six links: ten links give six, and four give four. It is null when
     * the list is null.
     */
    fun getAvatarSixList(): List<String>? = avatar_url_list?.take(6)

    companion object {
        const val STATUS_NO_LIVING = 0
        const val STATUS_LIVING = 1
        const val STATUS_CONNECTING = 2
        const val STATUS_BATTLING = 3
        const val VIDEO_MODE = "110"
        const val AUDIO_MODE = "111"
    }
}
