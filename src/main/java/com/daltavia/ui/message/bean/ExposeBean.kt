package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * 曝光数据
 */
class ExposeBean(var ids: List<String>? = null) : BaseBean()
