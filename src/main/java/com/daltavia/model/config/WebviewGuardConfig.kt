/*
 * Holds the WebView allow-rule strings; @JvmField exposes the list as a public Java field.
 */
package com.daltavia.model.config

import base.BaseBean

class WebviewGuardConfig: BaseBean() {
    @JvmField
    var allow_rules: List<String>? = null
}
