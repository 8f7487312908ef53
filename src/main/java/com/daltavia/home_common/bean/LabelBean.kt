/*
 * Serializable label with a type, a value and a nullable highlight flag.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable

class LabelBean(var type: String? = null, var value: String? = null, var is_hight_light: Boolean? = false):JsonSerializable()
