/*
 * Drives one step of a four-digit password flow: setting a code, confirming it, entering it to
 * close the mode, or changing it by entering the old code and then the new code twice. Each step
 * is a new instance of this activity, started through startWithPasswords, with its step type and
 * the earlier codes carried in intent extras. The PhoneCodeView fills mCurrentInputPassword. The
 * next button then either launches the following step or calls the presenter. Presenter results
 * come back through onOpenSuccess and getMineInfoSuccess, and an OpenWelvoMexBean on the event bus
 * finishes every instance that is still open.
 */
package com.daltavia.ui.teen_mode

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.daltavia.event.EventBusManager
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.login.view.PhoneCodeView
import com.daltavia.ui.me.bean.V2Member
import com.daltavia.ui.teen_mode.base.BaseMvpActivity
import com.daltavia.ui.teen_mode.bean.OpenWelvoMexBean
import app.welvomex.WelvoMexPresenter
import app.welvomex.contract.WelvoMexSettingView
import app.common2.ToastUtil
import app.util5.logDebug
import me.daltavia.R
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelvoMexSettingPasswordActivity :
    BaseMvpActivity<WelvoMexPresenter>(), WelvoMexSettingView {
    companion object {
        /**
         * Passes blank codes, so a step started this way that compares input against
         * mFirstPassword (types 2 and 6) never matches a four-digit entry and only shows the
         * mismatch toast.
         */
        fun startWithType(context: Context, type: Int) {
            startWithPasswords(context, type, "", "")
        }

        fun startWithFirstPassword(context: Context, type: Int, firstPassword: String) {
            startWithPasswords(context, type, firstPassword, "")
        }

        /**
         * Every launch funnels through here and always writes all three extras, so the two string
         * extras are read back as non-null, possibly empty, strings. The caller is not finished
         * here, so successive steps pile up on the back stack.
         */
        fun startWithPasswords(
            context: Context,
            type: Int,
            firstPassword: String,
            originalPassword: String
        ) {
            context.startActivity(
                Intent(
                    context,
                    WelvoMexSettingPasswordActivity::class.java
                ).apply {
                    putExtra("welvoMexSetType", type)
                    putExtra("firstPassword", firstPassword)
                    putExtra("originalPassword", originalPassword)
                }
            )
        }
    }

    private val TAG = WelvoMexSettingPasswordActivity::class.java.simpleName

    // 1: set, 2: confirm, 3: close, 4: original password, 5: new password, 6: confirm new password
    private val mWelvoMexSetType by lazy { intent.getIntExtra("welvoMexSetType", -1) }
    /**
     * This is the code to compare against in the confirm steps. In type 2 it is the code chosen in
     * type 1. In type 6 it is the new code typed in type 5, not the old one. Being lazy, it reads
     * the intent on first use, after the activity is created.
     */
    private val mFirstPassword by lazy { intent.getStringExtra("firstPassword") }
    /**
     * This is the old code verified in type 4. It is carried unchanged through types 5 and 6 so
     * that type 6 can send both old and new codes to modifyPassword.
     */
    private val mOriginalPassword by lazy { intent.getStringExtra("originalPassword") }
    /**
     * This holds the last complete four-digit code from the input view. While it is null, each
     * next-button branch that needs it does nothing.
     */
    private var mCurrentInputPassword: String? = null

    /**
     * It only acts when some view holds focus, because the focused view's window token is needed
     * to dismiss the keyboard.
     */
    private fun hideSoftInput() {
        currentFocus?.let {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                it.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    /**
     * This handles the reply to the forgot-password link. A verified phone opens password recovery
     * with that number, falling back to a blank string. Otherwise the user is sent to bind a phone
     * first. A null member does nothing.
     */
    override fun getMineInfoSuccess(member: V2Member?) {
        member?.let {
            logDebug(TAG, it.toString())
            if (it.phone_validate) {
                WelvoMexForgetPasswordActivity.launch(this, it.phone ?: "")
            } else {
                WelvoMexBindPhoneActivity.start(this)
            }
        }
    }

    override fun createPresenter(): WelvoMexPresenter = WelvoMexPresenter()

    override fun getContentViewId(): Int = cn.iyidui.R.layout.activity_teen_mode_setting_password

    /**
     * Titles and the button label depend on the step type. A missing type reads as -1, matches no
     * branch and leaves the layout's own text. The forgot-password link is shown only in types 3
     * and 4, the steps that ask for the existing code.
     */
    override fun initViews() {
        when (mWelvoMexSetType) {
            1 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_setting_password)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mode_setting_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_next)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.GONE
            }
            2 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_setting_password)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mode_confirm_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_next)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.GONE
            }
            3 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_close)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mdoe_input_current_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_verify_password)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_original_password_title)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_original_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_next)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.VISIBLE
            }
            5 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_new_password_title)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_new_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_next)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.GONE
            }
            6 -> {
                findViewById<TextView>(R.id.tv_teen_mode_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_new_password_again)
                findViewById<TextView>(R.id.tv_set_password_sub_title).text =
                    getString(cn.iyidui.R.string.teen_mode_input_new_password)
                findViewById<Button>(R.id.btn_set_password_next).text =
                    getString(cn.iyidui.R.string.teen_mode_next)
                findViewById<TextView>(R.id.tv_teen_mode_forget_password).visibility = View.GONE
            }
        }
        // Registering here pairs with the unregister in onDestroy, so this screen can be closed by
        // a bus event while it is alive.
        EventBusManager.register(this)
    }

    override fun initListeners() {
        // The keyboard is hidden before finishing so it does not stay up over the previous step.
        findViewById<ImageButton>(R.id.daltavia_teen_mode_btn_back).setOnClickListener {
            hideSoftInput()
            finish()
        }
        findViewById<Button>(R.id.btn_set_password_next).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                when (mWelvoMexSetType) {
                    1 -> {
                        // Type 1 does not finish itself. It stays underneath type 2 until the bus
                        // event clears the whole flow.
                        mCurrentInputPassword?.let {
                            WelvoMexSettingPasswordActivity.startWithFirstPassword(this@WelvoMexSettingPasswordActivity, 2, it)
                        }
                    }
                    2 -> {
                        // Both values are nullable and compared by value. For example, a first
                        // code of "1234" and an entry of "1234" go on to the open request, while
                        // "1243" only shows the mismatch toast and keeps this screen.
                        if (mCurrentInputPassword == mFirstPassword) {
                            mCurrentInputPassword?.let {
                                mPresenter.openWelvoMex(it, "open", "-1")
                            }
                        } else {
                            ToastUtil.showText(getString(cn.iyidui.R.string.teen_mode_password_not_same))
                        }
                    }
                    3 -> {
                        mCurrentInputPassword?.let {
                            mPresenter.openWelvoMex(it, "close", "1")
                        }
                    }
                    4 -> {
                        mCurrentInputPassword?.let {
                            // A successful check arrives in onOpenSuccess under type 4, which
                            // starts type 5 with this code as the original.
                            mPresenter.validatePassword(it)
                        }
                    }
                    5 -> {
                        mCurrentInputPassword?.let {
                            // The new code becomes the first password of type 6, while the
                            // original is passed along untouched.
                            WelvoMexSettingPasswordActivity.startWithPasswords(this@WelvoMexSettingPasswordActivity, 6, it, mOriginalPassword ?: "")
                        }
                    }
                    6 -> {
                        // If type 5 entered "5678", type 6 must enter "5678" again. Then
                        // modifyPassword receives the original from type 4 and "5678".
                        if (mCurrentInputPassword == mFirstPassword) {
                            mCurrentInputPassword?.let {
                                mPresenter.modifyPassword(mOriginalPassword ?: "", it)
                            }
                        } else {
                            ToastUtil.showText(getString(cn.iyidui.R.string.teen_mode_password_not_same))
                        }
                    }
                }
            }
        })
        findViewById<TextView>(R.id.tv_teen_mode_forget_password).setOnClickListener(object :
            NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // The result of this lookup arrives in getMineInfoSuccess, which chooses between
                // recovery and phone binding.
                mPresenter.getMineInfo()
            }
        })
        findViewById<PhoneCodeView>(R.id.daltavia_phone_view).setOnInputListener(object :
            PhoneCodeView.OnInputListener {
            override fun onInput(code: String) {
                // The button is disabled on every edit, so it is only enabled again once onSuccess
                // accepts a complete code.
                findViewById<Button>(R.id.btn_set_password_next).isEnabled = false
                logDebug(TAG, "onInput code length = ${code.length}")
            }

            override fun onSuccess(code: String) {
                // Pattern.matches must match the whole input, so only exactly four digits pass.
                // For example, "1234" passes, while "123" and "12a4" do not. A rejected code
                // leaves the button disabled and the stored code unchanged.
                if (Pattern.matches("\\d{4}$", code)) {
                    mCurrentInputPassword = code
                    findViewById<Button>(R.id.btn_set_password_next).isEnabled = true
                    logDebug(TAG, "onSuccess code length = ${code.length}")
                }
            }
        })
    }

    /**
     * One callback serves open, close, check and modify results, so mWelvoMexSetType picks the
     * follow-up. Types 2 and 6 stay open here and are closed by receiveWelvoMexEvent; types 3 and
     * 4 finish themselves.
     */
    override fun onOpenSuccess(result: ApiResult?) {
        when (mWelvoMexSetType) {
            2 -> {
                result?.msg?.let { ToastUtil.showText(it) }
                // This screen stays open while the detail screen starts.
                WelvoMexDetailActivity.start(this, true)
            }
            3 -> {
                result?.msg?.let { ToastUtil.showText(it) }
                WelvoMexDetailActivity.start(this, false)
                finish()
            }
            4 -> {
                mCurrentInputPassword?.let {
                    // The verified code is passed as the original with a blank first password, and
                    // this step removes itself so that back skips it.
                    startWithPasswords(this, 5, "", it)
                    finish()
                }
            }
            6 -> {
                result?.msg?.let { ToastUtil.showText(it) }
                WelvoMexDetailActivity.start(this, true)
            }
        }
    }

    /**
     * Any OpenWelvoMexBean posted on the bus closes every open screen of this kind, which clears
     * the stacked steps of one flow at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveWelvoMexEvent(event: OpenWelvoMexBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The unregister follows super.onDestroy(), so bus delivery to this instance stops only as
        // it is torn down.
        EventBusManager.unregister(this)
    }
}
