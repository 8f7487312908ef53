/*
 * Data record of description, image URL, index and properies string, all required.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class PrizeBoxGift(
        var desc: String,
        var image_url: String,
        var index: Int,
        var properies: String
) : BaseBean()
