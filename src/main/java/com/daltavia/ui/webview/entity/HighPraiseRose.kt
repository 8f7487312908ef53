/*
 * Carries category and created_at strings, both empty by default.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class HighPraiseRose: BaseBean() {
    var category:String = ""
    var created_at:String = ""
}
