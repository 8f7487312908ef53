/*
 * Describes one attraction animation: its category, an optional member and the rank details.
 * svgaEffectPath builds the cached SVGA file path by joining the gift download directory, a prefix
 * chosen by category and the rank value. The companion object holds those prefixes, two text
 * colors and a helper that shortens display strings.
 */
package com.daltavia.ui.live.audio.seven.bean

import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.gift.GiftDownloadManager
import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class AttractionEffectBean(
    var category: AttractionCategory,
    var member: V2Member?,
    var attractionBean: AttractionBean
) : BaseBean() {

    /**
     *获取缓存svga文件路径
     */
    fun svgaEffectPath() =
        if (attractionBean.rank != null) GiftDownloadManager.svgaDirName.toString() + when (category) {
            // For ENTER with rank THREE, the path ends in /enter_attraction_rank_3.svga.
            AttractionCategory.ENTER -> "/$enter_attraction_path${attractionBean.rank?.value}.svga"
            AttractionCategory.UPGRADE -> "/$upgrade_attraction_rank${attractionBean.rank?.value}.svga"
        } else ""

    companion object {
        //硬编码字符串
        const val enter_attraction_path = "enter_attraction_rank_"
        const val upgrade_attraction_rank = "upgrade_attraction_rank_"

        const val enter_attraction_txt_color = "#b3322250"
        const val upgrade_attraction_txt_color = "#fffff5"

        //限制字符个数
        @JvmStatic
        fun limitStringLen(source: String?, limit_len: Int): String? {
            if (StringUtils.isEmptyString(source)) {
                return ""
            }
            // Keeps the first limit_len characters and appends "...". For example, "abcdef" with a
            // limit of 4 gives "abcd...". A string no longer than the limit is returned unchanged,
            // and a null or empty source returns "".
            return if ((source?.length ?: 0) > limit_len) "${source?.subSequence(0, limit_len)}..." else source
        }
    }
}
