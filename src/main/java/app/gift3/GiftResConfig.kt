package app.gift3

import app.InviteDialogGuard

/**
 * SVGA 礼物资源配置
 */
object GiftResConfig {

    /** SVGA 资源目录名 */
    val svgaResDir: String = "svga_res"

    /** 礼物资源 id 的 key 前缀 */
    private val GIFT_RES_ID_PREFIX = "gift_res_id"

    /**
     * Reading filesDir on first access of this object forces the files directory to exist before
     * resources are used.
     */
    init {
        // 访问应用 files 目录，确保其已创建
        InviteDialogGuard.appContext.filesDir.absolutePath
    }

    /**
     * 获取礼物对应的资源 id
     */
    fun getGiftResId(giftId: String?): Int {
        // The key is the prefix directly followed by the id, e.g. "gift_res_id42"; a null id gives
        // "gift_res_idnull".
        return InviteDialogGuard.getIntValue("$GIFT_RES_ID_PREFIX$giftId")
    }
}
