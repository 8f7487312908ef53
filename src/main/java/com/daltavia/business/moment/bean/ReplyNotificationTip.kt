/*
 * Serializable carrier of a single read-only unread count.
 */
package com.daltavia.business.moment.bean

import app.serial.JsonSerializable

class ReplyNotificationTip(val unReadCount: Int) : JsonSerializable()
