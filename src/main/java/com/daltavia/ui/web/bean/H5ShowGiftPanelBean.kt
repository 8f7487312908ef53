/*
 * Declares no fields of its own beyond what JsonSerializable provides.
 */
package com.daltavia.ui.web.bean

import app.serial.JsonSerializable

class H5ShowGiftPanelBean: JsonSerializable()
