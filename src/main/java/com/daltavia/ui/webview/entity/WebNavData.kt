/*
 * Describes a web page's navigation bar: a title, title and background colors, and left and right
 * text and icon slots. Each slot has a normal color and a change color, and each text slot also
 * has a JS field. isLeftBack defaults to true; every other field is null until set.
 */
package com.daltavia.ui.webview.entity

import base.BaseBean

class WebNavData : BaseBean(){
    var isLeftBack: Boolean = true
    var title: String? = null
    var titleColor: String? = null
    var bgColor: String? = null
    var leftText: String? = null
    var leftTextJs: String? = null
    var leftTextNormalColor: String? = null
    var leftTextChangeColor: String? = null
    var rightText: String? = null
    var rightTextJs: String? = null
    var rightTextNormalColor: String? = null
    var rightTextChangeColor: String? = null
    var leftIcon: String? = null
    var leftIconNormalColor: String? = null
    var leftIconChangeColor: String? = null
    var rightIcon: String? = null
    var rightIconNormalColor: String? = null
    var rightIconChangeColor: String? = null
}
