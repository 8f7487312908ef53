/*
 * One age string with a selection flag, which defaults to false.
 */
package com.daltavia.ui.login.bean

import app.serial.JsonSerializable

class AgeChooseBean(var age: String, var select: Boolean = false) : JsonSerializable()
