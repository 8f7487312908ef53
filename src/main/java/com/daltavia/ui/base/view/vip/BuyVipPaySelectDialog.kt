/*
 * Presents a choice between two payment rows and keeps the pick in the public model field.
 * initDataAndView checks the box that matches the incoming model. Each row's click overwrites
 * model and dismisses the dialog. setUiBeforShow sets placement, animation, size and a white
 * background before display.
 */
package com.daltavia.ui.base.view.vip

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import cn.iyidui.R
import com.daltavia.core.uikit.component.UiKitBaseDialog
import me.daltavia.R.id

class BuyVipPaySelectDialog(mContext: Context, var model: Int) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    // model: 3 = WeChat pay, 1 = Alipay
    override fun initDataAndView() {
        // Only 3 selects the WeChat row; any other value, not just 1, shows the Alipay box as
        // checked.
        if (model == 3) {
            findViewById<ImageView>(id.iv_dialog_pay_wx).setImageResource(R.drawable.ic_common_checkbox_checked)
            findViewById<ImageView>(id.iv_dialog_pay_ali).setImageResource(R.drawable.ic_common_checkbox)
        } else {
            findViewById<ImageView>(id.iv_dialog_pay_ali).setImageResource(R.drawable.ic_common_checkbox_checked)
            findViewById<ImageView>(id.iv_dialog_pay_wx).setImageResource(R.drawable.ic_common_checkbox)
        }
        // The checkboxes are not redrawn on click, because the dialog closes right after model
        // changes.
        findViewById<LinearLayout>(id.ll_dialog_pay_wx).setOnClickListener {
            model = 3
            dismiss()
        }
        findViewById<LinearLayout>(id.ll_dialog_pay_ali).setOnClickListener {
            model = 1
            dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_buy_vip_pay_select
    }

    override fun setUiBeforShow() {
        setLocation(1)
        setAnimationType(5)
        setDialogSize(1.0, 0.0)
        setBackgroundColor(Color.WHITE)
    }
}
