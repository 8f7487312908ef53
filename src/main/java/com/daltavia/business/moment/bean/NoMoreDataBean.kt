/*
 * Serializable holder for an end-of-list message, with a fixed default text.
 */
package com.daltavia.business.moment.bean

import app.serial.JsonSerializable

class NoMoreDataBean(
    var text: String = "已显示全部内容"
) : JsonSerializable()
