/*
 * Lets the user verify a texted code for the given phone so that WelvoMex can be closed. loadData
 * requests the first code at once, and a successful send starts a 60-second countdown that locks
 * the resend button. A four-digit entry is checked by the presenter together with
 * jPushPhoneMember. On success the presenter closes WelvoMex, and then the screen opens the detail
 * page, posts an event and finishes. The countdown subscription is shared state that onDestroy
 * disposes.
 */
package com.daltavia.ui.teen_mode

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import cn.iyidui.R
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.common.utils.Md5Utils
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.login.view.PhoneCodeView
import com.daltavia.ui.teen_mode.base.BaseMvpActivity
import com.daltavia.ui.teen_mode.bean.OpenWelvoMexBean
import app.common2.ToastUtil
import app.welvomex.contract.WelvoMexVerifyView
import app.callback2.JPushLoginManager as JPushOneKeyManager
import kotlinx.android.synthetic.main.activity_teen_mode_forget_password.*
import app.welvomex.WelvoMexVerifyPresenter
import text.isNullOrBlankLiteral
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 青少年模式忘记密码页
 */
class WelvoMexForgetPasswordActivity : BaseMvpActivity<WelvoMexVerifyPresenter>(),
        WelvoMexVerifyView {
    private val TAG: String = WelvoMexForgetPasswordActivity::class.java.simpleName
    /**
     * Read lazily from the "phone" extra that launch sets. A missing extra becomes an empty
     * string, which is still passed to sendCaptcha.
     */
    private val mPhone by lazy {
        intent.getStringExtra("phone") ?: ""
    }
    /**
     * Kept so that onDestroy can stop a countdown that is still running.
     */
    private var mCountdownDisposable: io.reactivex.disposables.Disposable? = null
    private var mInputCaptcha = ""
    /**
     * Computed once in initViews and sent with every captcha validation.
     */
    private var jPushPhoneMember: String = ""

    companion object {

        /**
         * 忘记密码Activity 跳转
         */
        fun launch(context: Context, phone: String) {
            val intent = Intent(context, WelvoMexForgetPasswordActivity::class.java)
            intent.putExtra("phone", phone)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): WelvoMexVerifyPresenter = WelvoMexVerifyPresenter()

    override fun getContentViewId(): Int = R.layout.activity_teen_mode_forget_password

    override fun initViews() {
        // Only numbers longer than 10 characters, such as an 11-digit mobile number, are written
        // into the text. Shorter ones leave the layout's default text.
        if (!mPhone.isNullOrBlankLiteral() && mPhone.length > 10) {
            tv_forget_password_phone.text = String.format(getString(R.string.teen_mode_has_sent_phone), mPhone)
        }
        // With no securityNum the value is "1" if the device has a SIM and "0" if not. Otherwise
        // it is the lowercased Md5Utils.getSign of securityNum.
        val value = if (TextUtils.isEmpty(JPushOneKeyManager.securityNum))
            if (DeviceUtil.hasSim(this)) "1" else "0"
        else
            Md5Utils.getSign(JPushOneKeyManager.securityNum).toLowerCase()
        jPushPhoneMember = value
    }

    override fun initListeners() {
        daltavia_btn_back.setOnClickListener { finish() }
        btn_get_captcha.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Requests a new code, but this is only reachable when the button is enabled,
                // which is before the countdown starts or after it ends or fails.
                mPresenter.sendCaptcha(mPhone)
            }
        })
        daltavia_phone_view.setOnInputListener(object : PhoneCodeView.OnInputListener {
            override fun onError(code: String) {
            }

            override fun onSuccess(code: String) {
                // Pattern.matches must match the whole input, so only exactly four digits pass.
                // Input such as "12a4" or "12345" is ignored silently.
                if (Pattern.matches("\\d{4}\$", code)) {
                    mInputCaptcha = code
                    mPresenter.validateCaptcha(mInputCaptcha, jPushPhoneMember)
                }
            }
        })
    }

    override fun loadData() {
        // The first code is sent as soon as data loads, without a tap.
        mPresenter.sendCaptcha(mPhone)
    }

    override fun sendCaptchaSuccess() {
        startCountdown()
    }

    override fun sendCaptchaFail() {
        enabledGetCaptcha()
    }

    override fun closeWelvoMexSuccess() {
        WelvoMexDetailActivity.start(this, false)
        EventBusManager.post(OpenWelvoMexBean(getString(R.string.teen_mode_close)))
        ToastUtil.showText("关闭成功")
        finish()
    }

    override fun validCaptchaSuccess() {
        // Closing runs only after the code is validated, using the current member's id.
        mPresenter.closeWelvoMex("close", "2",ExtCurrentMember.mine(this).member_id)
    }

    private fun startCountdown() {
        btn_get_captcha.isEnabled = false
        // intervalRange(0, 60, 0, 1s) emits 0 to 59, once per second, starting immediately. With
        // 60 - it the label counts from 60 down to 1, and after the last tick the button is
        // re-enabled.
        mCountdownDisposable = io.reactivex.Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .onBackpressureBuffer()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext {
                    btn_get_captcha.text = String.format(getString(R.string.teen_mode_get_captcha), 60 - it)
                }.doOnComplete {
                    enabledGetCaptcha()
                }.subscribe()
    }

    private fun enabledGetCaptcha() {
        btn_get_captcha.isEnabled = true
        btn_get_captcha.text = getString(R.string.teen_mode_get_captcha_again)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the ticks from updating the button's views after the activity is
        // destroyed.
        if (mCountdownDisposable != null && !mCountdownDisposable!!.isDisposed()) mCountdownDisposable!!.dispose()
    }
}
