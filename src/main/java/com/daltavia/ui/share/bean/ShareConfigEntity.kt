/*
 * Holds a share type string and a nullable list of share configuration strings.
 */
package com.daltavia.ui.share.bean

import base.BaseBean

class ShareConfigEntity : BaseBean() {
    var type: String? = null
    var shareConfig: List<String>? = null
}
