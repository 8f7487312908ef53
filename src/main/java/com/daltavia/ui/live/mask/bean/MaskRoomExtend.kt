/*
 * Serializable extension holding the room's current song, which isPlayerById reads.
 */
package com.daltavia.ui.live.mask.bean

import com.daltavia.business.moment.bean.Song
import base.BaseBean
import java.io.Serializable

/**
 * 房间外部参数
 */
class MaskRoomExtend : BaseBean(), Serializable {
    @JvmField var music: Song? = null
}
