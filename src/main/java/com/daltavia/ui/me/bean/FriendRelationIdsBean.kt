/*
 * Carries a nullable list of id strings as JSON-serializable data.
 */
package com.daltavia.ui.me.bean

import app.serial.JsonSerializable

import java.util.ArrayList

class FriendRelationIdsBean : JsonSerializable() {
    var ids: ArrayList<String>? = null
}
