package com.daltavia.home_common.bean

import app.serial.JsonSerializable

/**
 * @Description:  公共标签类 用户兴趣等
 */
class InterestTag(var tag_id: Int = 0, var tag_name: String? = null, var selected:Boolean = false): JsonSerializable()
