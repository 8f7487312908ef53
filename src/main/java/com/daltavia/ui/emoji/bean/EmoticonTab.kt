/*
 * Holds a tab's id and its icon, both nullable strings.
 */
package com.daltavia.ui.emoji.bean

import base.BaseBean

class EmoticonTab : BaseBean() {
    var id: String? = null
    var icon: String? = null
}
