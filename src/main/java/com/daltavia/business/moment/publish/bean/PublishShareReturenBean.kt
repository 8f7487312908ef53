/*
 * Response model for a shared link: text content, typed resource urls, and the downloaded local
 * media or video path added after download.
 */
package com.daltavia.business.moment.publish.bean

import base.BaseBean
import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable

class PublishShareReturenBean : BaseBean(), Serializable {

    var content: String? = null

    var localMedia: List<LocalMedia>? = null

    var resource: List<Resource>? = null

    var videoPath: String? = null

    class Resource : BaseBean(), Serializable {

        var type: Int = -1
        var url: String? = null
    }
}
