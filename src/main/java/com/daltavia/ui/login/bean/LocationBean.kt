/*
 * Carries one location_id, a non-null Int that starts at 0 until assigned.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

class LocationBean : JsonSerializable() {
    var location_id = 0
}
