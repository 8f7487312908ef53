package com.daltavia.ui.live.video.bean

import app.core.model.base.bean.BaseModel

class TopicsBean : BaseModel() {
    var topic: String? = null
    var name: List<String>? = null
    /**
     * Local selection state, false until the user picks the topic.
     */
    var selected = false
}
