/*
 * Holds a tag's name and two integer ids, defaulting to an empty name and zeros.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class NewTag : BaseBean() {
    var name: String = ""

    var tag_type_id = 0

    var tag_id = 0
}
