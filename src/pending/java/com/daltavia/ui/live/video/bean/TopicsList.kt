package com.daltavia.ui.live.video.bean

import app.core.model.base.bean.BaseModel

class TopicsList: BaseModel() {
    var name: String? = null
    /**
     * Groups topics under one name for display.
     */
    var topics: List<TopicsBean>? = null
}
