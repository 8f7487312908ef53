package com.daltavia.ui.message.bean

import mf.BaseBean

/**
 * 曝光数据
 */
class ExposeBean(var ids: List<String>? = null) : BaseBean()
