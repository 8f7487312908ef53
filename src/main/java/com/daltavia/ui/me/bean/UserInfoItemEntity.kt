/*
 * Describes one row of a profile info list: label, content, hint and default texts, colors,
 * display flags, and int codes for row type, divider style, footer state and position. Each code
 * field starts at its group's zero constant, so a fresh row is a plain item with a thin divider, a
 * shrunk footer and the default position.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class UserInfoItemEntity : BaseBean() {

  var id: String? = null
  var position: Int = 0

  var isKey: Boolean = false
  var page: String? = null
  var onePostParams: String? = null
  var twoPostParams: String? = null

  var itemName: String? = null
  var content: String? = null
  var hintText: String? = null
  var splicingText: String? = null

  var defaultContent: String? = null
  var oneDefaultData: String? = null
  var twoDefaultData: String? = null
  var threeDefaultData: String? = null
  var notSelectText: String? = null

  var contentTextColor: Int = 0
  var hintTextColor: Int = 0
  var hintBottomLineColor: Int = 0

  var itemType: Int = TYPE_DEFAULT
  var lineType: Int = LINE_TYPE_THIN
  var footerStatus: Int = FOOTER_STATUS_SHRINK
  var itemLocation: Int = LOCATION_DEFAULT

  /**
   * The arrow shows by default, while the hint text and its bottom line stay hidden until set to
   * true.
   */
  var isShowArrow: Boolean = true
  var isShowHintText: Boolean = false
  var isShowHintBottomLine: Boolean = false

  /**
   * Every group of codes starts again at 0, so values overlap between groups; compare a field only
   * against the constants of its own group.
   */
  companion object {
    const val FOOTER_STATUS_SHRINK: Int = 0
    const val FOOTER_STATUS_EXPAND: Int = 1

    const val LOCATION_DEFAULT: Int = 0
    const val LOCATION_UP: Int = 1
    const val LOCATION_BOTTOM: Int = 2

    const val TYPE_DEFAULT: Int = 0
    const val TYPE_TITLE: Int = 1
    const val TYPE_FOOTER: Int = 2

    const val LINE_TYPE_THIN: Int = 0
    const val LINE_TYPE_THICK: Int = 1
  }
}
