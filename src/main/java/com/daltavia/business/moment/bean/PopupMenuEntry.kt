/*
 * Serializable pairing of a numeric item id with a display title.
 */
package com.daltavia.business.moment.bean

import app.serial.JsonSerializable

class PopupMenuEntry(var itemId: Int, var title: String) : JsonSerializable()
