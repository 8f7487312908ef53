/*
 * Response model that carries one message string on top of BaseBean.
 */
package com.daltavia.ui.teen_mode.bean

import base.BaseBean

data class OpenWelvoMexBean(
    val msg: String
) : BaseBean()
