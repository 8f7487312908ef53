package com.daltavia.model.live.custom.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 桃花运上线消息
 */
@Keep
data class PeachOnlineMsg(
    /**
     * 标题
     */
    val title: String?,
    /**
     * 对象id
     */
    @SerializedName("target_id") val targetId: String?,
    /**
     * 头像
     */
    @SerializedName("avatar_url") val avatarUrl: String?,
)
