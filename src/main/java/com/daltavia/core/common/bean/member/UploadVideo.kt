/*
 * Declares UploadVideo, a JsonSerializable subclass adding no fields or methods.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class UploadVideo : JsonSerializable()
