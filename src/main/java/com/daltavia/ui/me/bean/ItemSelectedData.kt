package com.daltavia.ui.me.bean

/**
 * The item picked on one wheel of a picker: its index and its text.
 */
class ItemSelectedData {
    var position: Int = 0
    var content: String? = null
}
