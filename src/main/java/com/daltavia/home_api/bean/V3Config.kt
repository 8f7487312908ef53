/*
 * Maps string keys to OfficialUser entries, each holding a member id and a description.
 */
package com.daltavia.home_api.bean

import app.serial.JsonSerializable

class V3Config : JsonSerializable() {
    var police_mark: Map<String, OfficialUser>? = null

    class OfficialUser(var member_id: String? = null, var desc: String? = null) : JsonSerializable()
}
