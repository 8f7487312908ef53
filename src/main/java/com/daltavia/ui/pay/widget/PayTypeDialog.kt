/*
 * Bottom-sheet picker that lets the user choose Alipay or WeChat Pay for one product and then
 * starts payment through a new PayManager. Callers pass two optional strings, the product id and
 * product info through setData before show. Those values are saved in onSaveInstanceState and read
 * back in onViewStateRestored. The chosen method is kept in current: it defaults to WeChat, is
 * forced to Alipay when WeChat is not installed, and is changed by the row listeners. The pay
 * button runs doPay with that method. After a WeChat payment has started, the next onResume calls
 * handleWxPayResult and closes the dialog.
 */
package com.daltavia.ui.pay.widget

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.analytics.Analytics
import app.apm.ApmSdk
import cn.iyidui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daltavia.common.utils.DensityUtils
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtPayMethod
import com.daltavia.ui.pay.bean.ProductInfoBean
import com.daltavia.ui.pay.module.bean.PayData
import app.common3.DeviceUtils
import me.daltavia.databinding.DialogTypeItemBinding
import app.analytics3.AnalyticsSdk
import app.pay.PayManager
import app.analytics2.SensorsTracker
class PayTypeDialog : BottomSheetDialogFragment() {

    /**
     * Captured in onCreateDialog and used only in onStart to lock and expand the sheet.
     */
    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null
    private var mBinding: DialogTypeItemBinding? = null
    /**
     * Kept as fields so that onDestroy and onResume can reach the manager of the last payment
     * started.
     */
    private var alipayManager: PayManager? = null
    /**
     * Stays null until a WeChat payment starts; onResume uses that null check to tell whether it
     * is returning from one.
     */
    private var wxPayManager: PayManager? = null
    /**
     * Holds an ExtPayMethod key; a value matching neither alipay nor wxpay makes doPay do nothing.
     */
    private var current = ExtPayMethod.wxpay.key
    private var ali_btn: String? = null
    private var wechat_btn: String? = null
    private var product_id: String? = null
    private var productInfoBean: ProductInfoBean? = null

    /**
     * Each press builds a fresh PayManager, replacing the previous one. Alipay is started with 0
     * and "alipay", WeChat with 1 and "weixin"; both use PrintToast result checking, no sensor
     * report, and a callback whose success and error handlers are empty.
     */
    private fun doPay() {
        if (current == ExtPayMethod.alipay.key) {
            alipayManager = PayManager(activity)
            alipayManager?.startPay(0,
                PayData().product_id(product_id)
                    .checkResult(PayData.PayResultType.PrintToast)
                    .payMethodKey("alipay")
                    .reportSensor(false)
                    .callback(AlipayPayCallback())
            )
            // Only the Alipay path checks whether the host activity is still alive right after
            // starting; if it is not, the sheet closes without a state check.
            if (!ActivityUtils.isActivityAlive(activity)) {
                dismissAllowingStateLoss()
            }
        } else if (current == ExtPayMethod.wxpay.key) {
            wxPayManager = PayManager(activity)
            // This branch does not dismiss; the dialog is closed in onResume when the user comes
            // back.
            wxPayManager?.startPay(1,
                PayData().product_id(product_id)
                    .checkResult(PayData.PayResultType.PrintToast)
                    .payMethodKey("weixin")
                    .reportSensor(false)
                    .callback(WechatPayCallback())
            )
        }
    }

    /**
     * Tapping either row swaps the highlighted icon and records the method; only current affects
     * which payment doPay starts.
     */
    private fun initListener() {
        mBinding?.aliLayout?.setOnClickListener {
            mBinding?.aliIcon?.setImageResource(R.drawable.mi_shape_hollow_circle_yellow)
            mBinding?.wechatIcon?.setImageResource(R.drawable.mi_shape_hollow_circle)
            onPayMethodSelect(ExtPayMethod.alipay.key)
        }

        mBinding?.wechatLayout?.setOnClickListener {
            mBinding?.aliIcon?.setImageResource(R.drawable.mi_shape_hollow_circle)
            mBinding?.wechatIcon?.setImageResource(R.drawable.mi_shape_hollow_circle_yellow)
            onPayMethodSelect(ExtPayMethod.wxpay.key)
        }

        mBinding?.payButton?.setOnClickListener(object : NoDoubleClickListener(2000) {
            override fun onNoDoubleClick(v: View?) {
                doPay()
            }
        })

        mBinding?.closeIcon?.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    /**
     * Runs once per binding from onCreateView, so it sees whatever setData stored before the view
     * was built.
     */
    private fun initView() {
        // Without WeChat installed only Alipay is offered
        val installWeChat = DeviceUtils.isWeChatInstalled(context)
        // Hiding the WeChat row and forcing Alipay keeps doPay off the WeChat path on devices
        // without the app.
        if (!installWeChat) {
            mBinding?.wechatLayout?.visibility = View.GONE
            current = ExtPayMethod.alipay.key
        }

        if (current == ExtPayMethod.alipay.key) {
            mBinding?.aliIcon?.setImageResource(R.drawable.mi_shape_hollow_circle_yellow)
            mBinding?.wechatIcon?.setImageResource(R.drawable.mi_shape_hollow_circle)
        } else if (current == ExtPayMethod.wxpay.key) {
            mBinding?.aliIcon?.setImageResource(R.drawable.mi_shape_hollow_circle)
            mBinding?.wechatIcon?.setImageResource(R.drawable.mi_shape_hollow_circle_yellow)
        }

        // discount_price is divided by 100 as an integer, so the remainder is dropped: 1990 shows
        // as "19", and a missing product or price shows "0".
        mBinding?.payText?.text = ((productInfoBean?.discount_price ?: 0) / 100).toString()

        // The note texts are shown only when their strings are non-empty; their content is not set
        // here.
        if (!StringUtils.isEmptyString(wechat_btn)) {
            mBinding?.wechatLeaveText?.visibility = View.VISIBLE
        } else {
            mBinding?.wechatLeaveText?.visibility = View.GONE
        }
        if (!StringUtils.isEmptyString(ali_btn)) {
            mBinding?.aliLeaveText?.visibility = View.VISIBLE
        } else {
            mBinding?.aliLeaveText?.visibility = View.GONE
        }
    }


    /**
     * Must be called before show for initView to use the values; all parameters default to null,
     * and it returns this so it can be chained.
     */
    fun setData(ali_btn: String? = null, wechat_btn: String? = null, product_id: String? = null, productInfoBean: ProductInfoBean? = null): PayTypeDialog {
        this.ali_btn = ali_btn
        this.wechat_btn = wechat_btn
        this.product_id = product_id
        this.productInfoBean = productInfoBean
        return this
    }

    /**
     * Clearing the dismiss listener before closing stops the dialog from calling back into the
     * fragment's own dismiss handling. The fragment is then removed with state loss allowed, so
     * this also works after state has been saved.
     */
    override fun dismiss() {
        DensityUtils.hideKeyboard(activity)
        if (dialog != null && dialog!!.isShowing) {
            dialog?.setOnDismissListener(null)
            dialog?.dismiss()
        }
        if (isAdded) {
            // requireFragmentManager throws when the fragment is detached, which the isAdded check
            // prevents.
            val fragmentTransaction = requireFragmentManager().beginTransaction()
            fragmentTransaction.remove(this)
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Touching outside the sheet cancels it; the behavior is kept for onStart.
        val dialog = BottomSheetDialog(requireContext(), R.style.DialogFullScreen2)
        dialog.setCanceledOnTouchOutside(true)
        mBehavior = dialog.behavior
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created once and reused if the view is rebuilt, so initView and
        // initListener do not run again and the selection icons keep their state.
        if (mBinding == null) {
            mBinding = DialogTypeItemBinding.inflate(inflater, container, false)
            initView()
            initListener()
        }
        return mBinding?.root
    }

    override fun onDestroy() {
        // Called on every destroy, whether or not an Alipay payment was started, because of the
        // safe call.
        alipayManager?.cancelAliPay()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        // Paired with the onResumeContext call in onResume, and the stay duration is reported
        // under the same page name that onResume tracks.
        analytics?.onPause(activity)
        // 埋点上报
        SensorsTracker.trackScreenStayDuration(SensorsTracker.getEventCount("选择支付方式"))
    }

    /**
     * Changes only current, so calling it from outside leaves the highlighted icons unchanged.
     */
    fun onPayMethodSelect(key: String) {
        current = key
    }

    override fun onResume() {
        super.onResume()
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onResumeContext(activity)
        // On the first resume this is null and nothing happens; after a WeChat payment was
        // started, returning to the app handles the result and closes the sheet.
        wxPayManager?.let {
            it.handleWxPayResult()
            dismissAllowingStateLoss()
        }

        SensorsTracker.trackPage("选择支付方式")
        SensorsTracker.trackEvent("选择支付方式")

        val extraHashMap = hashMapOf<String, String>()
        extraHashMap["tag"] = "PayRoseProductActivity"
        ApmSdk.getCache().record("/action/open_product", extraHashMap)
    }

    /**
     * current is not saved, so after recreation the selection falls back to WeChat, or to Alipay
     * when WeChat is missing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("ali_btn", ali_btn)
        outState.putString("wechat_btn", wechat_btn)
        outState.putString("product_id", product_id)
        outState.putSerializable("productInfoBean", productInfoBean)
    }

    override fun onStart() {
        super.onStart()
        val bottomSheetDialog = dialog as? BottomSheetDialog
        val bottomSheet = bottomSheetDialog?.window?.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            // Size the sheet to the measured content height
            view?.measure(0, 0)
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = view?.measuredHeight ?: 0
            bottomSheet.layoutParams = layoutParams

            // The sheet cannot be swiped away, and state 3 is BottomSheetBehavior's expanded
            // state.
            mBehavior?.setHideable(false)
            mBehavior?.setState(3)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // This is null on a first creation, so the values from setData are kept.
        if (savedInstanceState == null) return
        ali_btn = savedInstanceState.getString("ali_btn")
        wechat_btn = savedInstanceState.getString("wechat_btn")
        product_id = savedInstanceState.getString("product_id")
        productInfoBean = savedInstanceState.getSerializable("productInfoBean") as? ProductInfoBean
    }

    /**
     * dismiss runs first to close any earlier showing. The add is then skipped while the fragment
     * is still added or still has a dialog, which avoids adding it twice. The add is committed
     * allowing state loss.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        dismiss()
        // 防止出现 IllegalStateException: Fragment already added 异常
        if (isAdded || dialog != null) {
            return
        }
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
