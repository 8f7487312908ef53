/*
 * Serializable draft of a moment: text, an image list, a tag, recommended members and an optional
 * video, with moment_type telling video from image.
 */
package com.daltavia.business.moment.publish.bean

import com.daltavia.core.account.bean.BaseMemberBean
import app.serial.JsonSerializable

class MomentSave : JsonSerializable() {
    var content: String? = null
    var moment_images: ArrayList<String> = ArrayList()
    var moment_tag_id: Int = 0
    var moment_recommend_member: ArrayList<BaseMemberBean>? = null

    /*视频部分*/
    var moment_video: String? = null
    /**
     * Stays null until a type is assigned.
     */
    var moment_type: MomentType2? = null

    enum class MomentType2 {
        VIDEO,
        IMAGE;
    }
}
