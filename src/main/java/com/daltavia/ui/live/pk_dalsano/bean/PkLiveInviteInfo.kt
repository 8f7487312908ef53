/*
 * Invite text with a rose count that defaults to zero when absent.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class PkLiveInviteInfo : BaseBean() {
    var content: String? = null
    var rose_count: Int = 0
}
