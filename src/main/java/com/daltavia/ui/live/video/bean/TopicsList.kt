/*
 * A named group holding an optional list of TopicsBean entries.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean as BaseModel

class TopicsList: BaseModel() {
    var name: String? = null
    var topics: List<TopicsBean>? = null
}
