/*
 * Response with nullable lists of avatar options and nickname options, each entry carrying its own
 * id. All three classes are Serializable, and @JvmField exposes their fields to Java as plain
 * fields.
 */
package com.daltavia.ui.live.mask.bean

import base.BaseBean
import java.io.Serializable

class GetAvatarResponseBody : BaseBean(), Serializable {
    @JvmField var avatar_list: ArrayList<AvatarInfo>? = null
    @JvmField var nickname_list: ArrayList<NicknameInfo>? = null

    class AvatarInfo : BaseBean(), Serializable {
        @JvmField var avatar_url: String? = null
        @JvmField var id: String? = null
        @JvmField var name: String? = null
    }

    class NicknameInfo:BaseBean(),Serializable{
        @JvmField var id: String? = null
        @JvmField var nickname: String? = null
    }
}
