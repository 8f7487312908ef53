/*
 * Pairs one nullable Gift with a nullable ArrayList of GuestRoom entries.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

data class UserRecallBean(
    var gift: Gift?,
    var list: ArrayList<GuestRoom>?
) : JsonSerializable()
