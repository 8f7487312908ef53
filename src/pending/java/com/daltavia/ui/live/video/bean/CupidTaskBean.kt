package com.daltavia.ui.live.video.bean

import base.BaseBean

class CupidTaskBean : BaseBean() {
    /**
     * Read-only properties that all default to null.
     */
    val data: Data? = null

    val tip: String? = null
    val popup: Boolean? = null
}
