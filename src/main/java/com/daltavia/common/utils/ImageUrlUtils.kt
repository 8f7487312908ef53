/*
 * Rewrites image URLs by appending processing parameters. The resize and circle variants drop any
 * "@" suffix and add an x-oss-process query, while getImageUrlWithSize rebuilds the "@" suffix
 * from width and height. resize and getAvatarUrl only delegate. Input that StringUtils treats as
 * empty comes back unchanged.
 */
package com.daltavia.common.utils

import app.logging.Logger

/**
 * ImageUrl 处理辅助类
 *
 */
class ImageUrlUtils {

    companion object {
        val tag: String = ImageUrlUtils::class.java.simpleName


        fun getImageUrlWithResize(url: String?): String? {
            var newUrl: String? = url
            Logger.e(tag, "getImageUrlWithResize :: url = $newUrl")
            if (!StringUtils.isEmptyString(newUrl)) {
                // The null check lets newUrl smart-cast; URLs already carrying x-oss-process are
                // skipped, so repeated calls don't stack parameters.
                if (newUrl != null && !newUrl.contains("x-oss-process")) {
                    if (newUrl.contains("@")) {
                        // Keeps the text before the first "@": "img.jpg@!normal" becomes
                        // "img.jpg", then "img.jpg?x-oss-process=image/resize,m_fill,h_300,w_300".
                        val strings = newUrl.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        newUrl = strings[0]
                    }

                    // Uses "&" when a query string already exists, else starts one with "?".
                    if (newUrl.contains("?")) {
                        newUrl += "&x-oss-process=image/resize,m_fill,h_300,w_300"
                    } else {
                        newUrl += "?x-oss-process=image/resize,m_fill,h_300,w_300"
                    }
                }
            }


            return newUrl
        }


        @JvmStatic
        fun getImageUrlWithCircle(url: String?): String? {

            var newUrl: String? = url

            Logger.e(tag, "getImageUrlWithCircle :: url = $newUrl")
            if (!StringUtils.isEmptyString(newUrl)) {
                if (newUrl != null && !newUrl.contains("x-oss-process")) {
                    // Same "@" stripping and "?"/"&" choice as getImageUrlWithResize, with a
                    // circle-and-PNG parameter.
                    if (newUrl.contains("@")) {
                        val strings = newUrl.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        newUrl = strings[0]
                    }
                    if (newUrl.contains("?")) {
                        newUrl += "&x-oss-process=image/circle,r_400/format,png"
                    } else {
                        newUrl += "?x-oss-process=image/circle,r_400/format,png"
                    }
                }
            }


            return newUrl
        }

        /**
         *
         * @param originUrl  OSS图片链接
         * @param width  重新编译的图片宽度（单位为像素） 0表示使用原图
         * @param height 重新编译的图片高度（单位为像素） 0表示使用原图
         * @return 新Url地址
         */
        @JvmStatic
        fun resize(originUrl: String?, width: Int, height: Int): String? = getImageUrlWithSize(originUrl, width, height)

        @JvmStatic
        fun getAvatarUrl(url: String?): String? = getImageUrlWithResize(url)

        @JvmStatic
        fun getImageUrlWithSize(originUrl: String?, width: Int, height: Int): String? {
            if (StringUtils.isEmptyString(originUrl)) {
                return originUrl
            }
            var newUrl: String? = originUrl


            // && binds tighter than ||, so this reads as (non-null and contains "daltavia.me") or
            // (non-null and contains "@!normal"); other URLs return unchanged.
            if (null != originUrl && originUrl.contains("daltavia.me") || null != originUrl && originUrl.contains("@!normal")) {
                if (!originUrl.contains("checking")) {
                    val strings =
                        originUrl.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    if (strings.isNotEmpty()) {
                        newUrl = strings[0]
                        // "img.jpg@!normal" with 200, 300 gives "img.jpg@1c_1e_200w_300h"; height
                        // 0 gives "img.jpg@200w"; both 0 give "img.jpg".
                        if (height > 0) {
                            newUrl +=
                                ("@1c_1e_" + (if (width > 0) width.toString() + "w_" else "") + height + "h")
                        } else {
                            newUrl += (if (width > 0) "@" + width + "w" else "")
                        }
                    }
                }

                // Handles "@!checking" URLs, which the branch above skipped: with 200, 300 the
                // result is "img.jpg@200w_300h_1e_1c_25-25bl". Other "checking" URLs return as is.
                if (originUrl.contains("@!checking")) {
                    val strings =
                        originUrl.split("@".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    newUrl = strings[0]
                    newUrl += if (height > 0) {
                        "@" + (if (width > 0) width.toString() + "w_" else "") + height + "h_1e_1c_25-25bl"
                    } else {
                        "@" + (if (width > 0) width.toString() + "w_" else "") + "1e_1c_25-25bl"
                    }
                }

            }
            return newUrl
        }
    }


}
