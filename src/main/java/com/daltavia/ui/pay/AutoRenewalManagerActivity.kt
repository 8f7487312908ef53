/*
 * Shows the user's auto-renewal state and lets them turn it off. onCreate sets the layout and back
 * button, then asks the server for the agreement; its response sets the switch and the
 * payment-method label, and only then is the switch listener attached. Turning the switch off
 * reopens it and shows a confirmation dialog whose callbacks drive the loading view and the final
 * switch state. Turning it on only shows a toast telling the user where to go.
 */
package com.daltavia.ui.pay

import app.analytics2.SensorsTracker
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import api.ApiManager
import cn.iyidui.R
import com.daltavia.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.base.BaseActivity
import com.daltavia.ui.base.view.ThrottleGate
import com.daltavia.ui.live.group.view.SwitchButton
import com.daltavia.ui.pay.bean.AutoRenewalStatus
import com.daltavia.ui.pay.widget.AutoRenewalConfirmDialog
import app.common2.ToastUtil
import kotlinx.android.synthetic.main.activity_auto_renewal_manager.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AutoRenewalManagerActivity : BaseActivity() {
    private val TAG = AutoRenewalManagerActivity::class.java.simpleName
    /**
     * Method id from the agreement response; it picks the label and toast text and must be
     * non-empty for the confirmation dialog to open.
     */
    private var autoRenewalMethod: String? = null
    /**
     * Read from the launch intent and handed to the confirmation dialog; null if the extra is
     * absent.
     */
    private var vipExpireTime: String? = null
    /**
     * Built on the first off-toggle and reused afterwards, so its method and expire time are the
     * ones current at that moment.
     */
    private var confirmDialog: AutoRenewalConfirmDialog? = null
    private val noDoubleManager = ThrottleGate(2_000)

    init {
        AsmActivityHelper.recordAtConstructor(this)
    }

    /**
     * Maps a server method id to its display text; an id outside these three gets no label.
     */
    enum class PayMethod2(private var methodId: String, private var methodDesc: String) {
        Ali("ali", "支付宝"),
        Wechat("wechat", "微信"),
        Ios("ios", "ApplePay");

        fun getMethodDesc(): String {
            return methodDesc
        }

        fun getMethodId(): String {
            return methodId
        }
    }

    private fun initData() {
        val intent = intent
        vipExpireTime = intent.getStringExtra("pref_vip_expire_time")
        // A network failure, an unsuccessful response or an empty body finishes the activity, so
        // the screen never stays open without a known state.
        ApiManager.getInstance().searchAgreement().enqueue(object : Callback<AutoRenewalStatus?> {
            override fun onFailure(call: Call<AutoRenewalStatus?>?, t: Throwable?) {
                finish()
            }

            override fun onResponse(call: Call<AutoRenewalStatus?>?, response: Response<AutoRenewalStatus?>?) {
                //Activity页面不存在
                if (!ActivityUtils.isActivityValid(this@AutoRenewalManagerActivity)) {
                    // Returns without finishing, since the activity is already gone.
                    return
                }
                if (response == null || !response.isSuccessful()) {
                    finish()
                    return
                }
                val body = response.body()
                if (body == null) {
                    finish()
                    return
                }
                autoRenewalMethod = body?.agreement_method

                // Status 0 closes the switch and hides the label; status 1 opens it and shows the
                // method name, e.g. "wechat" gives "微信" and an unknown id gives empty text. Any
                // other status leaves the switch untouched.
                if (body.status == 0) {
                    sb_auto_renewal_switch.setOpened(false)
                    tvAutoRenewalMethod.visibility = View.GONE
                } else if (body.status == 1) {
                    sb_auto_renewal_switch.setOpened(true)
                    tvAutoRenewalMethod.text =
                        when (autoRenewalMethod) {
                            PayMethod2.Ali.getMethodId() -> {
                                PayMethod2.Ali.getMethodDesc()
                            }
                            PayMethod2.Wechat.getMethodId() -> {
                                PayMethod2.Wechat.getMethodDesc()
                            }
                            PayMethod2.Ios.getMethodId() -> {
                                PayMethod2.Ios.getMethodDesc()
                            }
                            else -> ""
                        }
                }
                // Attached only after a usable response, so switch taps before that reach no
                // dialog or toast.
                initListener()
            }
        })

    }

    private fun initListener() {
        sb_auto_renewal_switch!!.setOnStateChangedListener(
            object : SwitchButton.OnStateChangedListener {
                override fun toggleToOff(view: SwitchButton) {
                    // The switch is forced back open; only onCancelSucceeded closes it, so
                    // dismissing or failing the dialog leaves it on.
                    sb_auto_renewal_switch!!.setOpened(true)
                    showConfirmDialog()
                }

                override fun toggleToOn(view: SwitchButton) {
                    // Repeated on taps within 2 seconds are dropped so the toast appears once;
                    // the switch stays closed.
                    if (!noDoubleManager.tryPass()) {
                        return
                    }
                    // "ios" gets the App Store message; every other method, null included, gets
                    // the member-center message.
                    val toastMessage = when (autoRenewalMethod) {
                        PayMethod2.Ios.getMethodId() -> {
                            "请前往App_Store退订自动续费"
                        }
                        else -> {
                            "请前往会员中心开通自动续费"
                        }
                    }
                    ToastUtil.showTextDefault(toastMessage)
                    // The same text is also passed to the dialog class's static showExpireToast.
                    AutoRenewalConfirmDialog.showExpireToast(toastMessage)
                }
            })
    }

    private fun initView() {
        // Lets the closed switch still receive clicks, so turning it on reaches toggleToOn.
        sb_auto_renewal_switch!!.responseClickWhenClose = true
        iv_auto_renewal_back!!.setOnClickListener { v: View? ->
            finish()
            com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    private fun showConfirmDialog() {
        // With no known method the dialog never opens and the switch stays open after the
        // off-toggle.
        if (TextUtils.isEmpty(autoRenewalMethod)) {
            return
        }
        //Activity页面不存在
        if (!ActivityUtils.isActivityValid(this)) {
            return
        }
        if (confirmDialog == null) {
            confirmDialog = AutoRenewalConfirmDialog(
                autoRenewalMethod,
                vipExpireTime, object : AutoRenewalConfirmDialog.AutoRenewalCancelListener {
                override fun onCancelSucceeded() {
                    // Confirmed cancellation closes the switch and hides the loading view shown by
                    // onConfirmClicked.
                    sb_auto_renewal_switch.setOpened(false)
                    loading.visibility = View.GONE
                }

                override fun onCancelled() {
                    loading.visibility = View.GONE
                }

                override fun onConfirmClicked() {
                    loading.visibility = View.VISIBLE
                }
            }, this)
        }
        // Prevents showing the dialog again while it is already visible.
        if (confirmDialog != null && !confirmDialog!!.isShowing) {
            confirmDialog!!.show()
        }
    }

    override fun getDataWithRefresh() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_renewal_manager)
        // initView runs before the request is sent, so the back button works while the agreement
        // query is pending.
        initView()
        initData()
        AsmActivityHelper.recordAtOnCreate(this)
    }

    override fun onResume() {
        super.onResume()
        SensorsTracker.trackPage("自动续费管理")
        AsmActivityHelper.recordAtOnResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AsmActivityHelper.recordAtOnDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        AsmActivityHelper.recordAtOnPause(this)
    }
}
