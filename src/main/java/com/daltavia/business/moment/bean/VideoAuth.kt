/*
 * Serializable video result with status, URL, width and height, cover image and an original song
 * id.
 */
package com.daltavia.business.moment.bean

import base.BaseBean
import java.io.Serializable

class VideoAuth : BaseBean(), Serializable {
    var status: String? = null
    var url: String? = null
    var width = 0
    var height = 0
    var image_url: String? = null
    @JvmField
    var song_original_id: String? = null
    /**
     * Prints status, url, width, height and image_url; song_original_id is left out.
     */
    override fun toString(): String {
        return "VideoAuth [status=$status,url=$url,width=$width,height=$height" + ",image_url=" + image_url + "]"
    }
}
