/*
 * Titled list of age strings; selectIndex defaults to -1, outside any valid index.
 */
package com.daltavia.ui.login.bean

import base.BaseBean

class AgeOption : BaseBean() {

    var title: String? = null

    var ages: ArrayList<String> = arrayListOf()

    var selectIndex: Int? = -1  // 选项索引
}
