/*
 * Holds a single nullable token string, null until set.
 */
package com.daltavia.core.im.bean

import app.serial.JsonSerializable

class RongTokenBean : JsonSerializable() {

    var token: String? = null
}
