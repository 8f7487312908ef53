/*
 * Immutable result of the expiry fetch, passed from ExceedTimeViewModel to the dialog inside a
 * Bundle.
 */
package com.daltavia.ui.live.brand

import app.serial.JsonSerializable

data class ExceedRepoBean(
    val mGiftId: Int,// 自定义的ID，区别gift_id
    val content: String,//文案
    val price: Int,
    val expireTime: Long,
    val svgName: String,
    val decorate: String,
    val giftName: String,
) : JsonSerializable()
