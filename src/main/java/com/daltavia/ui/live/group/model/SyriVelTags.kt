/*
 * Content string plus a nested Tag bean with id, tag text, target id and a nullable selected flag.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelTags : BaseBean() {
    var content: String? = null

    class Tag : BaseBean() {
        var id: String? = null
        var tag: String? = null
        var targetId: String? = null
        var selected: Boolean? = null
    }
}
