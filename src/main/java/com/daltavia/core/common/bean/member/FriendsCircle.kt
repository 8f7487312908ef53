/*
 * Serializable container for a member's list of pictures; Member uses it for both friends_circle
 * and album.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable
import java.util.ArrayList

open class FriendsCircle : JsonSerializable() {
    @JvmField
    var pictures: ArrayList<Picture>? = null
}
