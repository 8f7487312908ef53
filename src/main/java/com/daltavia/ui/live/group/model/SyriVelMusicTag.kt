/*
 * Nullable category id, name and image strings.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelMusicTag : BaseBean() {
    var category_id: String? = null
    var name: String? = null
    var image: String? = null
}
