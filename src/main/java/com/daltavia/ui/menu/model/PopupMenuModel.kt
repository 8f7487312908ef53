/*
 * Holds one menu entry's integer id and its title, both set at construction.
 */
package com.daltavia.ui.menu.model

import base.BaseBean

class PopupMenuModel : BaseBean {
    var itemId: Int
    var title: String

    constructor(itemId: Int, title: String) {
        this.itemId = itemId
        this.title = title
    }
}
