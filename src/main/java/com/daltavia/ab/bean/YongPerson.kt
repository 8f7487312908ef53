/*
 * Bean holding a nullable list of integer age values.
 */
package com.daltavia.ab.bean

import base.BaseBean

class YongPerson : BaseBean() {
    var age: List<Int>? = null
}
