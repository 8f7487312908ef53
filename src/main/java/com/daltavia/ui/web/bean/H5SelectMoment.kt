/*
 * Holds a moment's id, text, tag, video and images as picked on a web page; images start as an
 * empty list, not null.
 */
package com.daltavia.ui.web.bean

import base.BaseBean
import com.daltavia.feature.moment.common.bean.MomentImage
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.business.moment.bean.VideoAuth

class H5SelectMoment : BaseBean() {

    var id: String? = null

    var content: String? = null

    var moment_tag: RecommendEntity? = null

    var moment_video: VideoAuth? = null

    var moment_images: ArrayList<MomentImage>? = arrayListOf()
}
