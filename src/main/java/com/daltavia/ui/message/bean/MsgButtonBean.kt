/*
 * Button display data: an optional drawable and label, and a red-point flag that defaults to
 * false.
 */
package com.daltavia.ui.message.bean

import android.graphics.drawable.Drawable
import base.BaseBean

class MsgButtonBean constructor(
    var drawable: Drawable? = null,
    var textName: String? = null,
    var isShowRedPoint: Boolean = false
) : BaseBean()
