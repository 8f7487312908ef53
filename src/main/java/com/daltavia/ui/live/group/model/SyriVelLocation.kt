package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelLocation : BaseBean() {
    var city: String? = null
}
