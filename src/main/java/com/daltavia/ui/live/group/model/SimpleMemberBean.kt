/*
 * BaseBean carrying only an optional avatar string.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SimpleMemberBean : BaseBean() {
    var avatar: String? = null
}
