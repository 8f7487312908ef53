/*
 * Current KTV program plus selected_count, which defaults to 0.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelKTV : BaseBean() {
    var program: KTVProgram? = null
    var selected_count: Int = 0
}
