/*
 * Wraps an optional array of AbGroup records as one JSON-serializable value.
 */
package com.daltavia.abtest.bean

import app.serial.JsonSerializable

data class AbGroups(var group: Array<AbGroup>? = null) : JsonSerializable()
