/*
 * Carries one nullable integer flag for reporting, which stays null until it is assigned.
 */
package com.daltavia.core.common.bean.event

import app.serial.JsonSerializable

/**
 * 通用上报模型
 */
class CommonEventBean : JsonSerializable() {
        var personalized_recommend: Int? = null //个性化推荐开关
}
