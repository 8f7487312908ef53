/*
 * Holds a gift id and its remaining count, both null until set.
 */
package com.daltavia.business.gift.common.bean

import app.serial.JsonSerializable

/**
 * 请求返回的礼物余额和ID合并
 */
class GiftAmountBean : JsonSerializable() {
    var id: Int? = null
    var rest_count: Int?= null
}
