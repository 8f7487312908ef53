/*
 * One moment's id, image URL and image type, each defaulting to "".
 */
package com.daltavia.feature.home.guest.bean

import app.serial.JsonSerializable

class MomentItemInfo : JsonSerializable() {

    var moment_id: String? = ""

    var image_url: String? = ""

    var image_type: String? = ""
}
