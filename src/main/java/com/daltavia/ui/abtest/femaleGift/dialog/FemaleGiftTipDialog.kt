package com.daltavia.ui.abtest.femaleGift.dialog

import android.app.Dialog
import android.content.Context

/**
 * 女用户免费送礼提示弹窗
 */
class FemaleGiftTipDialog(context: Context) : Dialog(context) {

    interface OnPositiveClickListener {
        fun onPositiveClick()
    }
}
