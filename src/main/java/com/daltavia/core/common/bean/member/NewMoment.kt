/*
 * Serializable latest moment: its text, image list and count, with content starting as "" and
 * image as an empty list.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import java.util.ArrayList

class NewMoment : JsonSerializable() {
    var content: String? = ""
    var image: ArrayList<MomentImage> = ArrayList()
    var count = 0
}
