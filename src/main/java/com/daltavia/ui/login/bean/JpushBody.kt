/*
 * Wraps a nullable loginToken inside a nested JpushPostBody held in the nullable jiguang field.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class JpushBody : BaseBean() {

    var jiguang : JpushPostBody? = null

    class JpushPostBody: BaseBean() {
        var loginToken: String? = null
    }

}
