/*
 * Province, city and district strings, each nullable.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelLocation : BaseBean() {
    var province: String? = null
    var city: String? = null
    var district: String? = null
}
