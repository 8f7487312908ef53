/*
 * Binds a phone number to the current member with an SMS captcha. initViews resolves the member
 * first, and both click listeners send its token and id, or empty strings if it is missing, with
 * the trimmed phone number to PhoneVerifyPresenter. The presenter reports back through
 * sendCaptchaSuccess, which may start a 60-second countdown that locks the captcha button, and
 * through validCaptchaSuccess, which marks the member as phone-validated, saves it, posts
 * EventPush and closes the screen. The countdown subscription lives in mCountdownDisposable until
 * onDestroy disposes it.
 */
package com.daltavia.ui.teen_mode

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import app.account.AccountInfoManager
import app.apm.config.ModuleConfigManager
import app.common2.ToastUtil
import app.welvomex.PhoneVerifyPresenter
import app.util5.PrefUtils
import cn.iyidui.R
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.login.bean.PhoneValidateResponse
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.teen_mode.base.BaseMvpActivity
import app.welvomex.contract.PhoneVerifyView
import event.EventPush
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WelvoMexBindPhoneActivity : PhoneVerifyView, BaseMvpActivity<PhoneVerifyPresenter>() {
    /**
     * Holds the running countdown; each startCountdown call overwrites it.
     */
    private var mCountdownDisposable: Disposable? = null
    /**
     * Null until initViews sets it, and may remain null; the listeners then send "" for both token
     * and id.
     */
    private var currentMember: CurrentMember? = null
    override fun initListeners() {
        findViewById<TextView>(R.id.daltavia_btn_captcha).setOnClickListener {
            // The predicate trims every character up to and including the space, so leading and
            // trailing control characters are removed too.
            val phone = findViewById<EditText>(R.id.daltavia_phone_number).text.toString().trim { it <= ' ' }
            if (mPresenter.checkPhoneNumber(phone)) {
                mPresenter.sendCaptcha(currentMember?.token
                        ?: "", currentMember?.id ?: "", phone)
            }
        }
        findViewById<TextView>(R.id.btn_register).setOnClickListener {
            val phone = findViewById<EditText>(R.id.daltavia_phone_number).text.toString().trim { it <= ' ' }
            val captcha = findViewById<EditText>(R.id.daltavia_edit_captcha).text.toString().trim { it <= ' ' }
            // Validation needs a phone number that passes the presenter's check and a non-empty
            // captcha; otherwise the click does nothing here.
            if (mPresenter.checkPhoneNumber(phone) && !TextUtils.isEmpty(captcha)) {
                mPresenter.validateCaptcha(currentMember?.token
                        ?: "", currentMember?.id ?: "", phone, captcha)
            }
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.mi_navi_title).text = getString(R.string.teen_mode_bind_phone)
        // With the account module on, a blank member id or a blank token causes the stored
        // "current_member" JSON to be saved back into AccountInfoManager before the member is read
        // from it.
        currentMember = if (ModuleConfigManager.isAccountEnabled()) {
            val id = AccountInfoManager.memberId
            if (id == null || id.isBlank()) {
                AccountInfoManager.saveUserInfoJson(PrefUtils.getString(this, "current_member"))
            } else {
                val token = AccountInfoManager.token
                if (token == null || token.isBlank()) {
                    AccountInfoManager.saveUserInfoJson(PrefUtils.getString(this, "current_member"))
                }
            }
            AccountInfoManager.getMemberInfoAs(CurrentMember::class.java)
        } else {
            ExtCurrentMember.mine(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the interval so later ticks don't update views of a destroyed activity.
        if (mCountdownDisposable != null && !mCountdownDisposable!!.isDisposed) {
            mCountdownDisposable!!.dispose()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_teen_mode_bind_phone
    }

    override fun createPresenter(): PhoneVerifyPresenter {
        return PhoneVerifyPresenter()
    }

    override fun sendCaptchaSuccess(response: PhoneValidateResponse?) {
        // Only an explicit "fail" message skips the countdown, so a null response still starts it;
        // the toast shows the result text or an empty string either way.
        if ("fail" != response?.msg) {
            startCountdown()
        }
        ToastUtil.showText(response?.result ?: "")
    }

    private fun startCountdown() {
        // The button is locked before the first tick so it cannot be pressed again mid-countdown.
        setCaptchaBtn(false)
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second, so the label counts 60 down to 1 and completion fires after the tick that
        // shows 1.
        mCountdownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .share()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { aLong: Long ->
                    val text = String.format(getString(R.string.teen_mode_get_captcha_phone), (60 - aLong))
                    // observeOn(mainThread) above is what lets this tick and the completion
                    // handler touch views.
                    findViewById<TextView>(R.id.daltavia_btn_captcha).text = text
                }
                .doOnComplete {
                    setCaptchaBtn(true)
                    findViewById<TextView>(R.id.daltavia_btn_captcha).text = getString(R.string.teen_mode_phone_captcha_get_again)
                }
                .subscribe()
    }

    /**
     * true restores a clickable button with the normal background; false disables clicks and shows
     * the counting background.
     */
    fun setCaptchaBtn(isNormal: Boolean) {
        if (isNormal) {
            findViewById<TextView>(R.id.daltavia_btn_captcha).apply {
                isClickable = true
                setBackgroundResource(R.drawable.shape_btn_login_countdown_normal)
            }
        } else {
            findViewById<TextView>(R.id.daltavia_btn_captcha).apply {
                isClickable = false
                setBackgroundResource(R.drawable.shape_btn_login_countdown_getting)
            }
        }
    }

    override fun validCaptchaSuccess() {
        // The member is updated, saved and announced only when one was resolved; the success toast
        // and finish happen regardless.
        currentMember?.let {
            it.phoneValidate = true
            ExtCurrentMember.save(this, it)
            EventBusManager.post(EventPush())
        }
        ToastUtil.showResId(R.string.mi_toast_validate_request_success)
        finish()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WelvoMexBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
