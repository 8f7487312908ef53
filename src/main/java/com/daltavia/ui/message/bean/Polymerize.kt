/*
 * Carries one nullable string, recent_visitor_show, and no other data.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

class Polymerize : JsonSerializable() {
    var recent_visitor_show: String? = null
}
