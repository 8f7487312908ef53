/*
 * Serializable response that lists downloadable gift resources, each with a URL, id, md5, icon,
 * name, a force-download flag and a retry count.
 */
package com.daltavia.business.gift.download.bean

import app.serial.JsonSerializable

class GiftResResponse : JsonSerializable() {
    var count: Int = 0
    /**
     * Stays null when nothing is assigned, and count is a separate field that is not derived from
     * this list's size.
     */
    var resUrlList: List<GiftRes>? = null

    class GiftRes : JsonSerializable() {

        /**
         * 强制执行下载
         */
        var forceDownload: Boolean = false

        /**
         * 地址id
         */
        var id: String = ""

        /**
         * 地址链接
         */
        var url: String = ""

        /**
         * md5
         */
        var md5: String = ""

        /**
         * 图标
         */
        var icon: String = ""

        /**
         * 资源名
         */
        var name: String = ""
        /**
         * 重试次数
         */
        var retryCounts: Int = 10
    }
}
