/*
 * Implements PayCallback with empty success and error handlers, while cancel falls through to the
 * interface's default onPayCancel.
 */
package com.daltavia.ui.pay.widget

import com.daltavia.ui.pay.module.bean.PayData
import app.paycallback.PayCallback

class WechatPayCallback : PayCallback {

    override fun onPaySuccess(data: PayData?) {

    }

    override fun onPayError(code: PayData.PayErrorCode) {

    }

    override fun onPayCancel() {
        super.onPayCancel()
    }
}
