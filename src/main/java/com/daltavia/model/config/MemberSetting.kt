/*
 * Carries one integer style value, initialised to 0.
 */
package com.daltavia.model.config

import base.BaseBean

/**
 *推荐样式配置
 */
class MemberSetting : BaseBean() {
    var rec_style: Int = 0
}
