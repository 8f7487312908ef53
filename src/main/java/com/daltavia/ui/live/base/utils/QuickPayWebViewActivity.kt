/*
 * Reuses the cashier web page but has setPayResult select PrintToast result handling. launch opens
 * it with the url extra and does nothing for a null context or one that is no longer alive.
 */
package com.daltavia.ui.live.base.utils

import android.content.Context
import android.content.Intent
import com.daltavia.ui.pay.CashierWebViewActivity
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.common.utils.ActivityUtils
import app.util5.logVerbose

class QuickPayWebViewActivity : CashierWebViewActivity() {

    override fun setPayResult() {
        webFunManager?.setPayResultType(PayData.PayResultType.PrintToast)
    }

    companion object {
        fun launch(context: Context?, url: String) {
            if (context == null || !ActivityUtils.isActivityAlive(context)) return
            logVerbose("QuickPayWebViewActivity", "onClickUpgradeSingleTeam::url = $url")
            Intent(context, QuickPayWebViewActivity::class.java).apply {
                putExtra("url", url)
                context.startActivity(this)
            }
        }

    }


    private val TAG = QuickPayWebViewActivity::class.java.simpleName

}
