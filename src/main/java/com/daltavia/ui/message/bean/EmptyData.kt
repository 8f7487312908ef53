package com.daltavia.ui.message.bean

import androidx.annotation.DrawableRes
import base.BaseBean

/**
 * 空数据实体类
 */
class EmptyData(
    @DrawableRes val iconDrawableResId: Int = 0,
    val iconWidth: Int = 0,
    val iconHeight: Int = 0,
    val descText: String? = null        // 空数据文字描述
) : BaseBean()
