package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The strictly-selected guests entry of the home list: its banner picture.
 */
class StrictlySelectBean : BaseBean() {
    var pic_url: String? = null
}
