/*
 * Holds two strings, rsaString and funcName, both empty by default.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class EncryptMethodEntity : BaseBean() {
    var rsaString: String = ""
    var funcName: String = ""
}
