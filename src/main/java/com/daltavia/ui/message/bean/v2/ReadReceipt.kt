/*
 * Holds read-receipt data for a chat target: the result flag, when the target read, and display
 * details such as online state, nameplate, rank and intimacy values.
 */
package com.daltavia.ui.message.bean.v2

import com.daltavia.ui.gift.bean.NamePlate
import base.BaseBean

open class ReadReceipt : BaseBean() {

    var result: Boolean = false

    var show_style: Int = 0

    var online: Int = 0

    var location: String? = null

    var is_vip: Boolean = false

    var target_id: String? = null

    /**
     * Read time kept as raw text, not parsed.
     */
    var target_read_at: String? = null

    var nameplate: NamePlate? = null

    // 亲密度等级
    var intimacy_level: Int? = 0

    // 亲密度数值
    var intimacy_score: Int? = 0

    // 亲密度称号url
    var intimacy_url: String? = null

    var rank: Int = 0

    // 是否开启头像上墙
    var is_avatar_open: Boolean? = null

    /**
     * Nullable, so a missing value stays distinct from false.
     */
    var is_block_chat: Boolean? = null

    var chat_score: Int? = 0
}
