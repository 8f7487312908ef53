/*
 * Titled group of AgeChooseBean entries that starts out empty.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

class AgeRangeBean(var title: String = "") : JsonSerializable() {

    var ages: ArrayList<AgeChooseBean> = arrayListOf()

}
