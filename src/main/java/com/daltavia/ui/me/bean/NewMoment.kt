/*
 * Holds a moment's images, count and text, defaulting to an empty list and an empty string.
 */
package com.daltavia.ui.me.bean

import com.daltavia.feature.moment.common.bean.MomentImage
import base.BaseBean

class NewMoment : BaseBean() {
    var image: java.util.ArrayList<MomentImage> = java.util.ArrayList<MomentImage>()

    var count = 0

    var content: String? = ""
}
