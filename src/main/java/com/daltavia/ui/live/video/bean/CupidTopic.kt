/*
 * Topic list with its relation text; isOpenTopic starts true.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class CupidTopic : BaseBean() {
    var topic: List<String>? = null   //话题
    var relation_desc: String? = null    //话题关系
    var isOpenTopic = true
}
