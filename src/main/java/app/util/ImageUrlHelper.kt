/*
 * Rewrites image URLs that contain media.example or @!normal. It keeps the part before the first @
 * and appends a size suffix built from the width and height. URLs containing @!checking get a
 * different suffix, and all other URLs are returned unchanged.
 */
package app.util

import android.text.TextUtils

class ImageUrlHelper {


    companion object {

        /**
         * 获取图片地址后缀
         *
         * @param url 输入类型为 String 的 url。
         * @param width 元素的宽度。
         * @param height 元素的高度。
         * @return 返回字符串结果。
         */
        fun formatImageUrl(url: String?, width: Int, height: Int): String? {
            if (TextUtils.isEmpty(url)) {
                return url
            }
            url?.let {
                if (it.contains("media.example") || it.contains("@!normal")) {
                    // A URL with "checking" anywhere in it skips the plain resize; only one that
                    // contains @!checking is rewritten below.
                    if (!it.contains("checking")) {
                        val regex = "@".toRegex()
                        val res = regex.split(it.toString(), 0).dropLastWhile { sub -> sub.isEmpty() }
                        val arraySchemeEtc = res.toTypedArray()
                        if (arraySchemeEtc.isNotEmpty()) {
                            val requestDecoded = arraySchemeEtc[0]
                            // Example: a.jpg@!normal with width 200 and height 100 gives
                            // a.jpg@1c_1e_200w_100h; height 0 gives a.jpg@200w, and a zero width
                            // and height give a.jpg.
                            return if (height > 0) {
                                requestDecoded + "@1c_1e_" + (if (width > 0) "${width}w_" else "") + height.toString() + "h"
                            } else {
                                requestDecoded + (if (width > 0) "@${width}w" else "")
                            }
                        }
                    }
                    if (it.contains("@!checking")) {
                        val regex = "@".toRegex()
                        val res = regex.split(it.toString(), 0).dropLastWhile { sub -> sub.isEmpty() }
                        val arraySchemeEtc = res.toTypedArray()
                        val requestDecoded = arraySchemeEtc[0]
                        return if (height > 0) {
                            // Example: a.jpg@!checking with width 200 and height 100 gives
                            // a.jpg@200w_100h_1e_1c_25-25bl.
                            requestDecoded + '@' + (if (width > 0) "${width}w_" else "") + height.toString() + "h_1e_1c_25-25bl"
                        } else {
                            requestDecoded + '@' + (if (width > 0) "${width}w_" else "") + "1e_1c_25-25bl"
                        }
                    }
                }
                return it
            }
            return url
        }
    }
}
