/*
 * Holds the gift resource list as parsed, where each entry pairs an id with its download URLs.
 */
package com.daltavia.ui.gift.bean

import base.BaseBean

/**
 * 礼物特效资源表
 */
class GiftDownloadRes : BaseBean() {
    var resUrlList: List<GiftRes>? = null

    /** 一个礼物的资源包：new_url 有值时优先下载它 */
    class GiftRes : BaseBean() {
        var id: String? = null
        var url: String? = null
        var new_url: String? = null
    }
}
