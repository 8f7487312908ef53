/*
 * Label with a type, a value and a highlight flag, all defaulted.
 */
package com.daltavia.feature.home.guest.bean

import app.serial.JsonSerializable

class LabelModel(
    var type: String? = null,

    var value: String? = null,

    var is_hight_light: Boolean? = false
) : JsonSerializable()
