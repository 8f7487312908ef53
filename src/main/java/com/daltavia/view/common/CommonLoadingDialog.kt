/*
 * Only code can dismiss it, since back presses and outside touches are both turned off.
 */
package com.daltavia.view.common

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * 请求进行中的加载框：透明背景上的转圈，不可取消。
 */
class CommonLoadingDialog(context: Context) : Dialog(context) {

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(ProgressBar(context))
        // window is nullable from Kotlin, hence the safe call.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
