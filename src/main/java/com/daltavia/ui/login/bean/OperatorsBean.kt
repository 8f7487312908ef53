/*
 * The only constructor takes all three strings, so none is ever null, mapping title to brandName,
 * name to clauseName and url to clauseUrl.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class OperatorsBean : BaseBean {
    var brandName: String = ""

    var clauseName: String = ""

    var clauseUrl: String = ""

    constructor(title: String, name: String, url: String) {
        this.brandName = title
        this.clauseName = name
        this.clauseUrl = url
    }
}
