/*
 * Pairs an announcement title with its text; both are null when absent.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class PKRoomAnnouncementBean : BaseBean() {
    var title: String? = null
    var text: String? = null
}
