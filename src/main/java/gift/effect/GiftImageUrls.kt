/*
 * Rewrites gift image URLs with image-processing suffixes. toCircleImageUrl appends an
 * x-oss-process circle crop as a query parameter. toResizedImageUrl replaces the @ suffix of
 * matching URLs with a size suffix, or with a blur suffix for checking images. Both keep only the
 * text before the first @ before appending.
 */
package gift.effect

import app.logging.Logger2
import text.isNullOrBlankLiteral
private const val TAG = "GiftImageUtil"

/**
 * 礼物图片 URL 处理类
 *
 * 提供礼物相关图片 URL 的格式化方法，包括：
 * - 圆形头像 URL
 * - 按尺寸裁剪的图片 URL
 */
object GiftImageUrls {

    /**
     * 获取圆形图片 URL（OSS 圆形裁剪，半径 400，png 格式）
     */
    @JvmStatic
    fun toCircleImageUrl(url: String?): String? {
        Logger2.error(TAG, "getImageUrlWithCircle :: url = $url")
        // Blank URLs and URLs already carrying x-oss-process come back unchanged. For example,
        // a.png@!s becomes a.png?x-oss-process=image/circle,r_400/format,png.
        if (!url.isNullOrBlankLiteral() && url != null && !url.contains("x-oss-process")) {
            // 去掉 @ 之后的样式参数
            val cleanUrl = if (url.contains("@")) {
                url.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            } else {
                url
            }
            return if (cleanUrl.contains("?")) { // 已有查询参数
                cleanUrl + "&x-oss-process=image/circle,r_400/format,png"
            } else {
                cleanUrl + "?x-oss-process=image/circle,r_400/format,png"
            }
        }
        return url
    }

    /**
     * 按宽高裁剪图片 URL
     *
     * 审核中（checking）的图片追加模糊处理参数。
     *
     * @param url     可能需要裁剪的图片 url
     * @param width   画面展示宽度，<=0 表示不含宽度描述
     * @param height  画面展示高度，<=0 表示不含高度描述
     * @return 返回裁剪后的图片 url
     */
    @JvmStatic
    fun toResizedImageUrl(url: String?, width: Int, height: Int): String? {
        var url = url
        if (url.isNullOrBlankLiteral()) return url
        if (url != null && (url.contains("imghost.example") || url.contains("@!normal")))
        {
            if (!url.contains("checking")) {
                // a.jpg@!normal at 200x100 gives a.jpg@1c_1e_200w_100h; with height 0 it gives
                // a.jpg@200w, and with both sizes <= 0 it gives plain a.jpg.
                val imgParts = url.split("@".toRegex()).dropLastWhile { it.isEmpty() }
                if (!imgParts.isNullOrEmpty()) {
                    val imgUrl = imgParts[0]
                    return if (height > 0) {
                        "${imgUrl}@1c_1e_${if (width > 0) "${width}w_" else ""}${height}h"
                    } else {
                        "${imgUrl}${if (width > 0) "@${width}w" else ""}"
                    }
                }
            }
            // Only URLs containing checking reach here, and they get a blur suffix:
            // a.jpg@!checking at 200x0 gives a.jpg@200w_1e_1c_25-25bl.
            if (url.contains("@!checking")) {
                val cleaned = url.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                url = if (height > 0) {
                    "${cleaned}@${if (width > 0) "${width}w_" else ""}${height}h_1e_1c_25-25bl"
                } else {
                    "${cleaned}@${if (width > 0) "${width}w_" else ""}1e_1c_25-25bl"
                }
            }
        }
        return url
    }
}
