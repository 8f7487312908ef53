/*
 * Holds a client's address parts, coordinates and display options, plus a helper that shortens
 * province names.
 */
package com.daltavia.ui.me.bean

import com.daltavia.common.utils.StringUtils
import base.BaseBean

class ClientLocation : BaseBean() {
  var country: String? = null
  var province: String? = null
  var city: String? = null
  var district: String? = null
  var street: String? = null
  var latitude = 0.0
  var longitude = 0.0
  var distance: String? = null
  var refresh = false
  var hide = false

  companion object {

    // 处理北京市、天津市等直辖市，如传进来的是“北京市”，经过处理会返回“北京”
    fun matchProvince(province: String?): String {
      return if (StringUtils.isEmpty(province)) {
        ""
      } else {
        // Inputs under two characters come back unchanged; "黑龙江省" keeps three characters ("黑龙江");
        // "广东省" keeps two ("广东").
        when {
          province!!.length < 2 -> {
            province
          }
          province.contains("黑龙江") || province.contains("内蒙古") -> {
            province.substring(0, 3)
          }
          else -> {
            province.substring(0, 2)
          }
        }
      }
    }
  }
}
