/*
 * Wraps a single gift id, fixed at construction, as a JsonSerializable value.
 */
package com.daltavia.ui.web.bean

import app.serial.JsonSerializable

class RenewBrandBean(val mGiftId: Int) : JsonSerializable()
