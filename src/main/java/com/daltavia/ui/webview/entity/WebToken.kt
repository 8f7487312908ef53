/*
 * Holds two nullable token strings that start as empty strings, not null.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class WebToken : BaseBean() {
    var webUmidToken: String? = ""
    var uaToken: String? = ""
}
