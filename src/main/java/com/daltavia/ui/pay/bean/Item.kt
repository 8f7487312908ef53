/*
 * Nullable image, name and count, with count kept as a string.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

data class Item(
    val image: String?=null,//图片地址
    val name: String?=null,//图片描述
    val count: String?=null,//个数
) : BaseBean()
