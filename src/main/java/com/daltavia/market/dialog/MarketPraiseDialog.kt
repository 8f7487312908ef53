/*
 * Shows a fixed-size rating prompt with two image buttons. Each click closes the prompt, reports
 * the choice code to the server and records a click event, and the second button also opens this
 * app's store page. PraiseCallback only logs the result of the report.
 */
package com.daltavia.market.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import app.analytics2.SensorsTracker
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.base.view.BaseDialog
import app.util5.logWarning

class MarketPraiseDialog(val mContext: Context, private val marketPackage: String?) :
    BaseDialog(mContext) {

    companion object {
        private const val TAG = "MarketPraiseDialog"
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_market_praise
    }

    override fun setUiBeforShow() {
        val dialogWidth = 280
        val dialogHeight = 396
        setDialogSize(dialogWidth, dialogHeight)
    }

    override fun initDataAndView() {
        // Outside taps are ignored, so only the two buttons close the prompt.
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(me.daltavia.R.id.image_next_time).setOnClickListener {
            dismiss()
            reportPraiseType(0)
            SensorsTracker.instance.trackClickEvent("华为好评弹窗", "center", "下次再说")
        }
        findViewById<ImageView>(me.daltavia.R.id.image_goto_comment).setOnClickListener {
            dismiss()
            reportPraiseType(1)
            launchAppDetail()
            SensorsTracker.instance.trackClickEvent("华为好评弹窗", "center", "去评价")
        }
        SensorsTracker.instance.trackLiveSpecificElementExpose("华为好评弹窗", "center")
    }

    private fun launchAppDetail() {
        try {
            // The page opened is always for the running app's own package.
            val url = "market://details?id=" + mContext.packageName
            if (StringUtils.isEmptyString(url)) return
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!StringUtils.isEmptyString(marketPackage)) {
                // With a null or empty marketPackage, the system picks any handler of market URIs.
                intent.setPackage(marketPackage)
            }
            // Required when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            // Errors such as no app handling market URIs are only printed.
            e.printStackTrace()
        }
    }

    /**
     * 0:下次再说;1:去评价
     */
    private fun reportPraiseType(actionType: Int) {
        logWarning(TAG, "reportPraiseType :: actionType $actionType")
        // Asynchronous: the dialog is already dismissed and nothing waits for the result.
        ApiManager.getInstance().reportMarketPraise(actionType)
            .enqueue(PraiseCallback())
    }
}
