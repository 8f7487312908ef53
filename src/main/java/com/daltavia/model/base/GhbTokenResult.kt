/*
 * Holds a result code, an optional error message and a ghb_token string.
 */
package com.daltavia.model.base

import base.BaseBean

class GhbTokenResult : BaseBean() {
    var code = 0
    var error: String? = null
    var ghb_token: String? = null
}
