/*
 * A holder of two nullable strings with no logic of its own.
 */
package com.daltavia.model.net

import base.BaseBean

/**
 * 接口迁移配置：name 为接口名，url 为替换后的新路由。
 */
class Ruby2GoInfoModel : BaseBean() {
    var name: String? = null
    var url: String? = null
}
