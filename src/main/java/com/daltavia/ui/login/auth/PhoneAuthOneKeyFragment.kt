/*
 * Shows a one-tap phone binding screen, filled from the JPushLoginManager singleton with the
 * operator brand, the security number and a clause link. A debounced bind tap checks the privacy
 * box and then calls loginAndBindPhone, which reports back through two callbacks. If the dialog is
 * agreed to, it ticks the box and re-fires the bind tap. A successful bind response marks the
 * stored member's phone as validated and finishes the host activity. Failure paths open
 * PhoneAuthActivity instead, and each async callback first checks that the activity is still
 * valid.
 */
package com.daltavia.ui.login.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import api.ApiManager
import app.callback2.JPushLoginManager
import app.callback2.ResultCallback
import app.util.ToastUtils
import app.analytics2.SensorsTracker
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.base.BaseFragment
import com.daltavia.ui.login.PhoneAuthActivity
import com.daltavia.ui.me.bean.Register
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.ClickSpanTextView
import kotlinx.android.synthetic.main.daltavia_fragment_phone_auth_one_key.*
import privacy.PrivacyManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PhoneAuthOneKeyFragment : BaseFragment() {
    private val TAG = "PhoneAuthOneKeyFragment"
    var noDoubleClickListener: NoDoubleClickListener? = null
    private var sensorTitle: String = ""

    override fun getLayoutId(): Int {
        return R.layout.daltavia_fragment_phone_auth_one_key
    }

    override fun initDataAndView() {
        // Analytics page title, which gets the "_AB" suffix only when the argument
        // key_phone_auth_from equals "main_page".
        sensorTitle = "一键绑定手机号码页" + if(arguments?.getString("key_phone_auth_from") == "main_page") "_AB" else ""
    }

    override fun onResume() {
        super.onResume()
        // Reports a page view on every resume, so coming back from the agreement page or
        // PhoneAuthActivity counts again.
        SensorsTracker.trackPage(sensorTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initOneKeyUI()
        initListener()
    }

    /**
     * Closes the whole host activity, not just this fragment; it does nothing unless mContext is a
     * valid Activity.
     */
    private fun finish() {
        if (!ActivityUtils.isActivityValid(mContext)) return
        if (mContext is Activity) {
            (mContext as? Activity)?.finish()
        }
    }

    /**
     * Opens the clause URL in DetailWebViewActivity with load_js false, and is skipped when the
     * URL is empty or the activity is gone.
     */
    private fun gotoAgreement(url: String?) {
        if (ActivityUtils.isActivityValid(mContext) && !StringUtils.isEmptyString(url)) {
            Intent().run {
                putExtra("url", url)
                putExtra("load_js", false)
                mContext?.let { setClass(it, DetailWebViewActivity::class.java) }
                startActivity(this)
            }
        }
    }

    private fun initListener() {
        // 绑定手机号码
        noDoubleClickListener = object : NoDoubleClickListener(1000L) {
            // Taps within 1000 ms of the last one are ignored. If the box is unticked, the
            // agreement dialog is shown and the method returns. On agreement the delay is lowered
            // to 0 so that performClick is not swallowed, then set back to 1000. On denial the box
            // stays unticked.
            override fun onNoDoubleClick(v: View?) {
                // Tracks the click with the button's label before the privacy check, so attempts
                // that end in a denial are tracked too.
                SensorsTracker.trackViewWithTitle(sensorTitle, tv_bind.text.toString())
                if (!cb_privacy.isChecked) {
                    mContext?.let {
                        //协议同意弹窗
                        PrivacyManager.showNewPrivacyDialog2(
                            it,
                            JPushLoginManager.instance.operator?.clauseName,
                            JPushLoginManager.instance.operator?.clauseUrl,
                            false,
                            onAgreed = {
                                cb_privacy.isChecked = true
                                noDoubleClickListener?.setMinClickDelayTime(0L)
                                tv_bind.performClick()
                                noDoubleClickListener?.setMinClickDelayTime(1000L)
                            },
                            onDenied = {
                                cb_privacy.isChecked = false
                            })
                    }
                    return
                }
                // Reached only when the privacy box is ticked.
                requestBindPhone()
            }

        }
        // The listener is kept in a field because the dialog's onAgreed callback changes its
        // delay.
        tv_bind.setOnClickListener(noDoubleClickListener)
        // The other-number button, debounced at 500 ms, always goes to the manual
        // PhoneAuthActivity flow.
        tv_other.setOnClickListener(object : NoDoubleClickListener(500L) {
            override fun onNoDoubleClick(v: View?) {
                goDefaultAuthPage() // 其他号码
            }

        })
    }

    /**
     * Runs again after the login step reports success, which refreshes the texts; a missing
     * operator leaves the slogan empty.
     */
    private fun initOneKeyUI() {
        tv_slogan.text = JPushLoginManager.instance.operator?.brandName ?: ""
        tv_num.text = JPushLoginManager.securityNum
        val clauseName = JPushLoginManager.instance.operator?.clauseName
        val clauseUrl = JPushLoginManager.instance.operator?.clauseUrl
        // With no clause name the agreement text is hidden entirely.
        if (StringUtils.isEmptyString(clauseName)) {
            tv_privacy.visibility = View.GONE
        } else {
            tv_privacy.visibility = View.VISIBLE
            // The name is wrapped in 《》 and the same string is given to setClickText, so only that
            // span opens clauseUrl; for example, name X gives 《X》 inside the
            // one_key_auth_agreement template.
            val agreementStr = "《$clauseName》"
            tv_privacy.text = resources.getString(R.string.one_key_auth_agreement, agreementStr)
            tv_privacy.setClickText(agreementStr)
            tv_privacy.setTextClickListener(object : ClickSpanTextView.TextClickListener {
                override fun onTextClick() {
                    gotoAgreement(clauseUrl)
                }

            })
        }
    }


    /**
     * 数据请求：绑定手机号码
     */
    fun requestBindPhone() {
        // Returns early if the activity is gone; the mContext!! below relies on this check.
        if (!ActivityUtils.isActivityValid(mContext)) return
        val securityNumValue = JPushLoginManager.securityNum
        // ResultCallback covers the one-key login step: success rebuilds the UI, and failure falls
        // back to PhoneAuthActivity. Callback<Register> covers the bind request.
        JPushLoginManager.instance.loginAndBindPhone(mContext!!, securityNumValue, object : ResultCallback {
            override fun success(securityNum: String) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                initOneKeyUI()
            }

            override fun fail(i: Int?) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                goDefaultAuthPage()
            }

        }, object : Callback<Register> {
            override fun onResponse(
                call: Call<Register>?,
                response: Response<Register>?
            ) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                // A successful response with a null body does nothing: no toast, no finish and no
                // fallback.
                if (response != null && response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // Marks the cached current member as phone-validated and saves it before
                        // the toast and finish.
                        val member = ExtCurrentMember.mine(mContext)
                        member.phoneValidate = true
                        ExtCurrentMember.save(mContext, member)
                        ToastUtils.showResId(R.string.mi_toast_validate_request_success)
                        finish() // 销毁当前页面，返回到对应的页面中
                    }
                } else {
                    //请求失败的逻辑
                    val result = ApiManager.parseResponse(response)
                    // For a null or unsuccessful response, the parsed error is shown if there is
                    // one, and the manual page opens either way.
                    if (!StringUtils.isEmptyString(result?.error)) {
                        ToastUtils.showTextDefault(result?.error)
                    }
                    goDefaultAuthPage()
                }
            }

            override fun onFailure(
                call: Call<Register>?,
                t: Throwable?
            ) {
                if (!ActivityUtils.isActivityValid(mContext)) return
                // A network failure shows no message, only the fallback page.
                goDefaultAuthPage()

            }

        })
    }

    /**
     * Starts PhoneAuthActivity without finishing the current activity, and does nothing when
     * mContext is null.
     */
    fun goDefaultAuthPage() {
        mContext?.run {
            startActivity(
                Intent(
                    this,
                    PhoneAuthActivity::class.java
                )
            )

        }
    }
}
