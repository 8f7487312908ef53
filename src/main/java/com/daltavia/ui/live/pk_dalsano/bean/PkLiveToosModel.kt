package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

/**
 * 工具面板中的一项：图标与名称。
 */
class PkLiveToosModel(var resId: Int? = null, var desc: String? = null) : BaseBean()
