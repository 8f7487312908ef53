/*
 * Pairs a nullable push_id with a nullable extra string, both starting null.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class PushIdUpload : BaseBean() {
    var extra: String? = null

    var push_id: String? = null
}
